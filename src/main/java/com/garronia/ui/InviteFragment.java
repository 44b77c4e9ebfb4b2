/*
 * Shows the invite screen. The share message, link and currency symbol come from shared
 * preferences, a three-column grid lists every activity that accepts plain-text ACTION_SEND, and
 * the friend count and earnings are fetched from the server. onCreateView binds the views, then
 * onViewCreated fills them, builds the grid through getAppsList, sortList and setAdapter, and
 * starts the network call whose callback writes the counts. Tapping a grid cell goes through
 * onGridClick to launchAppFOrPackage, which sends the invite link to that exact activity, and the
 * copy button puts the link on the clipboard. showOnboarding highlights one cell chosen by the
 * adapter, once, and hideOnboarding dismisses it.
 */
package com.garronia.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronia.R;
import com.garronia.adapters.AppsGridAdapter;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json.IMobileCashAPI;
import com.garronia.json.InviteCountEarning;
import com.garronia.json_model.BaseError;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteFragment extends Fragment

{
    @Bind(R.id.invite_share_detail)
    TextView mTxtShareMessage;

    @Bind(R.id.txt_friends_joined_count)
    TextView mTxtFriendsInstalled;

    @Bind(R.id.txt_earned_from_invite)
    TextView mTxtTotalEarned;

    @Bind(R.id.grid_apps)
    RecyclerView mAppsGrid;

    @Bind(R.id.invite_edt_url)
    EditText mEdtShareUrl;

    /**
     * Created in setAdapter; showOnboarding does nothing until this exists and exposes a target
     * view.
     */
    private AppsGridAdapter mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    @Bind(R.id.txt_rs)
    TextView txtRs;

    /**
     * Onboarding overlay, null until showOnboarding builds it; hideOnboarding checks for null
     * before touching it.
     */
    private ShowcaseView sv;

    private View.OnClickListener onGridClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each grid cell carries its ResolveInfo as a view tag under R.id.app_name, and this
            // cast relies on the adapter having set that tag.
            ResolveInfo resolveInfo = (ResolveInfo) view.getTag(R.id.app_name);
            launchAppFOrPackage(resolveInfo);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite, container, false);
        // Binding must happen here, before onViewCreated reads the @Bind fields; the generated
        // ViewBinder fills them from v.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
                                           
        ((BaseActivity) getActivity()).showHideShareMenu(false);
        // The screen name sent is the fragment's class string, e.g. "class
        // com.garronia.ui.InviteFragment".
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
        mTxtShareMessage.setText(SharedPrefUtils.getInviteMessage(getActivity()));
        mEdtShareUrl.setText(SharedPrefUtils.getInviteURL(getActivity()));
        txtRs.setText(SharedPrefUtils.getCurrencySymbole(getActivity()));

        // The grid is built from installed-package data alone, so it appears even when the device
        // is offline.
        List<ResolveInfo> intentList = getAppsList();
        setAdapter(intentList);

        // With no network the counts are set to "0" straight away instead of waiting for a
        // response that cannot come.
        if(Utility.isNetworkAvailable(getActivity()))
        {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(getActivity(), GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                // The Callback form runs the request asynchronously, so the try block only covers
                // building and queuing the request, not the handling of the response.
                restAdap.create(IMobileCashAPI.class).getInviteEarningDetail(
                        SharedPrefUtils.getAccessToken(getActivity()), SharedPrefUtils.getAccessToken(getActivity()),
                        new Callback<InviteCountEarning>() {
                            @Override
                            public void success(InviteCountEarning inviteCountEarning, Response response) {
                                // The response can arrive after the fragment has detached, when
                                // getActivity() is null; the views are then left untouched.
                                if(InviteFragment.this.getActivity() != null) {
                                    // The response carries a token that replaces the stored one
                                    // for later calls.
                                    SharedPrefUtils.setAccessToken(getActivity(), inviteCountEarning.getoAuth());
                                    mTxtTotalEarned.setText(HelperClass.roundPriceValue(inviteCountEarning.getUserNetworkEarning()));
                                    mTxtFriendsInstalled.setText(inviteCountEarning.getUserNetworkCount());
                                }

                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                            }
                        });
            } catch (Exception e) {
                System.out.print(e);
            }
        }
        else
        {
            mTxtTotalEarned.setText("0");
            mTxtFriendsInstalled.setText("0");
        }
    }


    void setAdapter(List<ResolveInfo> intentList) {
        // A fixed size lets RecyclerView skip re-measuring the grid itself when the adapter's
        // contents change.
        mAppsGrid.setHasFixedSize(true);
        // Three columns: eight matching apps fill two full rows and two cells of a third.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mAppsGrid.setLayoutManager(mLayoutManager);
        mAdapter = new AppsGridAdapter(getActivity(), onGridClick, intentList);
        mAppsGrid.setAdapter(mAdapter);

    }

    private List<ResolveInfo> getAppsList() {
        PackageManager pm = getActivity().getPackageManager();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Flags of 0 apply no extra filtering, which gives one entry per activity that declares it
        // can receive plain text.
        List<ResolveInfo> resolveInfoLst = pm.queryIntentActivities(intent, 0);
        sortList(resolveInfoLst);
        return resolveInfoLst;
    }

    // Moves the preferred share targets to the front of the list, in this order.
    private void sortList(List<ResolveInfo> list) {
        // nextSwapIndex marks the first slot not yet taken by a preferred entry. Each pass scans
        // the whole list for one class name and swaps any match into that slot, so earlier passes
        // take the front. Example: [A, X, B] where X matches the first name becomes [X, A, B] with
        // the next index at 1; if B then matches a later name, it becomes [X, B, A].
        int nextSwapIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.whatsapp.ContactPicker")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.google.android.gm.ComposeActivityGmail")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.android.email.activity.MessageCompose")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }
        
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.android.mms.ui.ComposeMessageActivity")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.twitter.android.composer.ComposerActivity")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.twitter.android.DMActivity")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }

        // This is the last preferred name. Everything past nextSwapIndex keeps the order
        // queryIntentActivities returned, except entries that swaps pushed out of the front slots.
        for (int i = 0; i < list.size(); i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            if (activityInfo.name.equals("com.google.android.apps.docs.app.SendTextToClipboardActivity")) {
                swapPosition(list, nextSwapIndex, i);
                nextSwapIndex++;
            }
        }
    }

    /**
     * Swaps in place; when a equals b the list is unchanged.
     */
    private void swapPosition(List<ResolveInfo> list, int a, int b) {
        ResolveInfo temp = list.get(a);
        list.set(a, list.get(b));
        list.set(b, temp);
    }

    void launchAppFOrPackage(ResolveInfo resolveInfo) {
        // Any visible onboarding overlay is closed before the other app opens.
        hideOnboarding();
        try {
            // The event name is the app's visible label plus " Invite Click", e.g. "Messages
            // Invite Click".
            GoogleAnalyticsHelper.getInstance().sendEventAnalytics(getActivity(), resolveInfo.loadLabel(getActivity().getPackageManager()).toString() + " Invite Click");
            ComponentName name = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            // Setting the component sends the intent to that one activity and skips the system
            // chooser.
            i.setComponent(name);
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_subject));
            // Only the invite URL goes into the body; the share message shown in mTxtShareMessage
            // is not sent.
            i.putExtra(Intent.EXTRA_TEXT, SharedPrefUtils.getInviteURL(getActivity()));
            startActivity(i);
        } catch (ActivityNotFoundException ae) {
            ae.printStackTrace();
        }
    }

    @OnClick(R.id.invite_btn_copy)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_btn_copy:
                // Below API 11 only android.text.ClipboardManager is available; later versions use
                // ClipData through android.content.ClipboardManager.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(mEdtShareUrl.getText().toString().trim());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The trimmed URL serves as both the clip's label and its text.
                    ClipData clip = ClipData.newPlainText(mEdtShareUrl.getText().toString().trim(), mEdtShareUrl.getText().toString().trim());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getActivity(), getString(R.string.lbl_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public void showOnboarding(){
        // Shown only once. The adapter must have picked a target view, and the third-onboarding
        // flag must still be unset in shared preferences.
        if(mAdapter!=null && mAdapter.showCaseViewTarget != null && !SharedPrefUtils.isThirdOnboardingShown(getActivity())) {
                ((MainActivity) getActivity()).closeDrawer();
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                // Twelve density-independent pixels, e.g. 36 px at density 3.0.
                int margin = (int) (getResources().getDisplayMetrics().density * 12);
                lps.setMargins(margin, margin, margin, margin);

                ViewTarget target = new ViewTarget(mAdapter.showCaseViewTarget);
                sv = new ShowcaseView.Builder(getActivity())
                        .withMaterialShowcase()
                        .setTarget(target)
                        .setContentTitle(getString(R.string.get_paid_for_every_friend))
                        .setStyle(R.style.CustomShowcaseTheme2)
                        .setShowcaseEventListener(new OnShowcaseEventListener() {
                            @Override
                            public void onShowcaseViewHide(ShowcaseView showcaseView) {

                                // The shown flag is stored whenever the overlay hides, so it will
                                // not appear again however it was dismissed.
                                SharedPrefUtils.setThirdOnboardingShown(getActivity(), true);

                            }

                            @Override
                            public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                            }

                            @Override
                            public void onShowcaseViewShow(ShowcaseView showcaseView) {

                            }
                            @Override
                            public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

                            }
                        })
                        .build();
                // The overlay button both hides the overlay and switches the parent to its offer
                // tab, so this fragment must be a child of HomeFragment.
                sv.overrideButtonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideOnboarding();
                        ((HomeFragment)getParentFragment()).goToOfferTab();
                    }
                });
                sv.setButtonPosition(lps);
        }

    }
    private void hideOnboarding()
    {
        // The visibility check keeps hide from running on an overlay that is already gone.
        if (sv != null && sv.getVisibility() == View.VISIBLE) {
            sv.hide();
        }
    }
}
