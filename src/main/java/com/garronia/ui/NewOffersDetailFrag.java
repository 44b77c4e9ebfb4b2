/*
 * Shows one campaign's detail screen and lets the user start that campaign's offer. The campaign
 * id comes from the fragment arguments and is used to start a loader (id 2) on the activity. A
 * successful response is kept in a field and used to fill the header, the reward rows and the
 * clickable sub-offer rows. The start button either stores an AppDetails record and loads the
 * transaction URL in the embedded WebView, whose client sends store links to the store app, or
 * opens a web view fragment. A showcase points at the start button until a preference flag records
 * that it was dismissed.
 */
package com.garronia.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;
import com.garronia.base_calsses.BaseFragment;
import com.garronia.daogenerated.AppDetails;
import com.garronia.dbhelper.AppDetailsHelper;
import com.garronia.json.CampaignAPIDataLoader;
import com.garronia.json.IPoJo;
import com.garronia.json_model.new_campaign_api.CampaignDetailResp;
import com.garronia.json_model.new_campaign_api.Data;
import com.garronia.json_model.new_campaign_api.SubCampaign;
import com.garronia.services.AppUsageHelper;
import com.garronia.services.GoogleAnalyticsHelper;
import com.garronia.utilities.HelperClass;
import com.garronia.utilities.SharedPrefUtils;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

public class NewOffersDetailFrag extends BaseFragment {
    private ImageLoader imageLoader;
    private String campaignId;
    private ImageView imgIcon;
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout subItemsCont, subOfferCont;
    private Button btnStartOffer;
    private TextView textName, appSize, description, btnPriceUpto, footerDetails;
    /**
     * Set only in onLoadFinished; while this fragment instance lives on, a recreated view reuses
     * it in onViewCreated instead of loading again.
     */
    private CampaignDetailResp campaignDetailsResp;
    /**
     * Assigned in onViewCreated and used by both inflateView overloads, so setDetails must not run
     * before onViewCreated has set it.
     */
    private LayoutInflater inflater;
    /**
     * Stays null until showOnboarding builds a showcase, which is why hideOnboarding checks for
     * null.
     */
    private ShowcaseView sv;

    /**
     * Builds the arguments this fragment expects: onCreate reads "campaign_id" back, and
     * "frag_name" carries this class's name.
     */
    protected static Bundle getBundle(String campaignId) {
        Bundle bundle = new Bundle();
        bundle.putString("campaign_id", campaignId);
        bundle.putString("frag_name", NewOffersDetailFrag.class.getName());
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, so callers must pass a bundle such
        // as the one getBundle returns.
        this.campaignId = getArguments().getString("campaign_id");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_offers_detail, container, false);
        // Views are bound here because onViewCreated uses webView and progressBar straight away.
        getAllIds(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).showHideShareMenu(true);
        GoogleAnalyticsHelper.getInstance().sendScreenAnalytics(getActivity(), getClass().toString());
        // The custom client decides for each navigation whether a URL stays in the WebView or goes
        // to the store.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A kept response is shown at once; otherwise the campaign is fetched and setDetails runs
        // when the loader delivers it.
        if (campaignDetailsResp == null)
            callCampaignAsyncTask(savedInstanceState);
        else
            setDetails();
    }


    private void setDetails() {
        // Does nothing if the fragment is detached or the response has no data, leaving the views
        // blank.
        if (getActivity() != null && campaignDetailsResp != null && campaignDetailsResp.getData() != null) {
            Data data = campaignDetailsResp.getData();
            textName.setText(Html.fromHtml(data.getTitle()));
            appSize.setText(data.getAppsize() + getString(R.string.mb));
            description.setText(data.getDescription());
            // A missing total shows as the currency symbol followed by "0" rather than a rounded
            // value.
            if (data.getTotalValue() != null)
                btnPriceUpto.setText(SharedPrefUtils.getCurrencySymbole(getActivity()) + HelperClass.roundPriceValue(String.valueOf(data.getTotalValue())));

            else
                btnPriceUpto.setText(SharedPrefUtils.getCurrencySymbole(getActivity()) + "0");
            footerDetails.setText(Html.fromHtml(data.getDetail()));
            imageLoader.displayImage(data.getLogo(), imgIcon);
            // Existing rows are cleared so each call rebuilds the list from the response instead
            // of appending to it.
            subItemsCont.removeAllViews();
            // The install row is always added; the daily-keep and daily-play rows are added only
            // when their status is exactly "Y", so rows appear in the order install, keep, play.
            inflateView(R.mipmap.install_app_icon, data.getInstallMessage(), data.getPricePerInstall());
            if (data.getDailyKeepStatus().equals("Y"))
                inflateView(R.mipmap.calender_icon, data.getDailyKeepMessage(), data.getPricePerDailyKeep());
            if (data.getDailyPlayStatus().equals("Y"))
                inflateView(R.mipmap.used_data_icon, data.getDailyPlayMessage(), data.getPricePerDailyPlay());

            btnStartOffer.setText(getString(R.string.start_this_offer));
            // Sub-campaign rows go after the reward rows, in list order, and only when the
            // sub-campaign status is "Y".
            if (data.getSubCampaignStatus() != null && data.getSubCampaignStatus().equals("Y")) {
                List<SubCampaign> subCampaigns = data.getSubCampaign();
                for (int i = 0; i < subCampaigns.size(); i++) {
                    inflateView(subCampaigns.get(i));
                }
            }
            // Called on every successful fill; showOnboarding itself decides from the preference
            // whether to show anything.
            showOnboarding();
        }
    }

    /**
     * Unlike the reward rows, a sub-offer row is clickable: its URL is stored as a tag on the
     * R.id.cont layout, and the shared onClick listener sends it to the store.
     */
    private void inflateView(SubCampaign subCampaign) {
        View linear = inflater.inflate(R.layout.row_sub_offers, null);
        LinearLayout layout = (LinearLayout) linear.findViewById(R.id.cont);
        layout.setTag(R.id.info, subCampaign.getSubtransurl());
        layout.setOnClickListener(onClick);
        ImageView subOfferImg = (ImageView) linear.findViewById(R.id.row_sub_offer_image);
        TextView offerTxt = (TextView) linear.findViewById(R.id.row_sub_offer_text);
        TextView priceTxt = (TextView) linear.findViewById(R.id.row_sub_offer_price);
        subOfferImg.setImageResource(R.mipmap.star_icon);
        offerTxt.setText(subCampaign.getTitle());
        priceTxt.setText(HelperClass.roundPriceValue(subCampaign.getAmount()));
        subItemsCont.addView(linear);
    }


    /**
     * Reward row: same layout as a sub-offer row, but with the given icon and no click listener.
     */
    private void inflateView(int icon, String message, String price) {
        View linear = inflater.inflate(R.layout.row_sub_offers, null);
        ImageView subOfferImg = (ImageView) linear.findViewById(R.id.row_sub_offer_image);
        TextView offerTxt = (TextView) linear.findViewById(R.id.row_sub_offer_text);
        TextView priceTxt = (TextView) linear.findViewById(R.id.row_sub_offer_price);
        subOfferImg.setImageResource(icon);
        offerTxt.setText(message);
        priceTxt.setText(HelperClass.roundPriceValue(price));
        subItemsCont.addView(linear);
    }


    /**
     * Must run before any other method touches these fields; it also attaches the shared click
     * listener to the start button.
     */
    private void getAllIds(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        subItemsCont = (LinearLayout) view.findViewById(R.id.sub_items_container);
        subOfferCont = (LinearLayout) view.findViewById(R.id.sub_offer_container);
        textName = (TextView) view.findViewById(R.id.row_offer_app_name);
        appSize = (TextView) view.findViewById(R.id.row_offer_app_size);
        footerDetails = (TextView) view.findViewById(R.id.footer_details);
        description = (TextView) view.findViewById(R.id.row_offer_app_discrp);
        imgIcon = (ImageView) view.findViewById(R.id.row_offer_app_image);
        btnPriceUpto = (TextView) view.findViewById(R.id.row_offer_earn_btn);
        btnStartOffer = (Button) view.findViewById(R.id.row_offer_install_btn);
        btnStartOffer.setOnClickListener(onClick);
    }


    /**
     * Handles the start button and each sub-offer row (R.id.cont), whose URL is stored under the
     * R.id.info tag.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dispatched by view id, so any other view given this listener is ignored.
            switch (v.getId()) {
                case R.id.row_offer_install_btn:
                    installApp();
                    break;
                case R.id.cont:
                    String subTransUrl = (String) v.getTag(R.id.info);
                    HelperClass.showAppInPlayStore(getActivity(), subTransUrl);
                    break;
            }
        }
    };


    /**
     * Hides the showcase first. For action "install" it checks for usage access; without it, the
     * access dialog is shown and nothing is saved or loaded. Any action containing "html" opens
     * WebViewFragment with the transaction URL, and any other action does nothing.
     */
    private void installApp() {
        hideOnboarding();
        if (campaignDetailsResp != null) {
            Data data = campaignDetailsResp.getData();
            if (data != null) {
                if (data.getAction().equals("install")) {
                    if (!AppUsageHelper.getInstance().isAppUsageAccessAllowed(getActivity())) {
                        ((BaseActivity) getActivity()).showAppAccessDialog();
                    } else {
                        GoogleAnalyticsHelper.getInstance().sendEventAnalytics(getActivity(), HelperClass.getAppName(getActivity(), data.getPackageName()) + " Install Click");
                        // The record is stored before the transaction URL starts loading.
                        saveToDb(data);
                        webView.loadUrl(data.getTranUrl());
                        // The progress bar stays visible until the WebView client hands a store
                        // link to the store and hides it.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else if (data.getAction().contains("html")) {
                    ((BaseActivity) getActivity()).replaceFragment(WebViewFragment.class.getName(), NewOffersDetailFrag.class.getName(), true, WebViewFragment.getBundle(data.getTranUrl()));
                }
            }
        }
    }

    /**
     * Builds a fresh AppDetails record with installed and every API-call flag false. Keep and data
     * tracking are switched on only for status "Y", and each gets a limit date counted from now.
     */
    private void saveToDb(Data data) {
        AppDetails newAppDetails = new AppDetails();
        newAppDetails.setAppId(data.getPackageName());
        newAppDetails.setCampaignId(data.getCampaignId());
        newAppDetails.setInstalled(false);
        newAppDetails.setTransactionId(data.getTranId());
        newAppDetails.setCallInstallApi(false);
        newAppDetails.setCallOpenAPi(false);
        newAppDetails.setCallUninstallApi(false);
        if (data.getDailyKeepStatus().equals("Y")) {
            newAppDetails.setIsKeepStatus(true);
            // The keep window is the day count from the response, e.g. "5" gives a limit of now
            // plus five days.
            newAppDetails.setKeepLimitDate(getDateAfterDays(Integer.parseInt(data.getDailyKeepDays())));
            newAppDetails.setLastTimeKeepApiCalledDate(0L);
        } else
            newAppDetails.setIsKeepStatus(false);

        if (data.getDailyPlayStatus().equals("Y")) {
            newAppDetails.setIsDataStatus(true);
            newAppDetails.setDataUsage(0L);
            // Data tracking starts at zero usage with the mode string "DATA_USAGE_REPLACE".
            newAppDetails.setAddSubReplaceData("DATA_USAGE_REPLACE");
            String times = data.getDailyPlayTimes();
            // Default window when the play times cannot be parsed, e.g. "abc" or "1,x" still give
            // one day.
            int day = 1;
            // For a comma list the last entry is the day count: "1,3,7" and "1,3, 7" give 7 days.
            if (times.contains(",")) {
                try {
                    day = Integer.parseInt(times.substring(times.lastIndexOf(",") + 1, times.length()).trim());
                } catch (Exception e) {
                }
            } else {
                // Without a comma the whole string is the day count; an empty string keeps the
                // default of 1.
                if (!times.equals("")) {
                    try {
                        day = Integer.parseInt(times);
                    } catch (Exception e) {
                    }
                }
            }

            newAppDetails.setDataLimitDate(getDateAfterDays(day));
            newAppDetails.setLastTimeDataUsageApiCalledDate(0L);
        } else
            newAppDetails.setIsDataStatus(false);

        // The record is handed to AppDetailsHelper.insertOrUpdate with the activity as context.
        AppDetailsHelper.insertOrUpdate(getActivity(), newAppDetails);
    }

    /**
     * Adds days to the current date and keeps the current time of day. Calendar is lenient by
     * default, so a day past the month's end rolls over: on the 30th of a 31-day month, adding 7
     * sets day 37, which becomes the 6th of the next month.
     */
    private long getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);
        return calendar.getTimeInMillis();
    }


    private class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String playStoreUrl = "https://play.google.com/store/apps/";
            String linkForPlayStore = "market://";
            if (url.startsWith(playStoreUrl)) {
                url = url.replace(playStoreUrl, linkForPlayStore);
            }
            // Store links hide the progress bar and open through HelperClass.showAppInPlayStore;
            // every other URL is loaded in the same WebView. Returning true tells the WebView not
            // to handle the URL itself.
            if (url.startsWith(linkForPlayStore)) {
                progressBar.setVisibility(View.GONE);
                HelperClass.showAppInPlayStore(getActivity(), url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    //============================================ callCampaignAsyncTask ===============================================

    public void callCampaignAsyncTask(Bundle savedInstanceState) {
        // The loader lives on the activity's LoaderManager under id 2. restartLoader drops any
        // loader already using that id, and forceLoad starts the fetch at once.
        progressBar.setVisibility(View.VISIBLE);
        getActivity().getSupportLoaderManager().restartLoader(
                2, savedInstanceState,
                getCampaignCallBack()).forceLoad();
    }


    public LoaderManager.LoaderCallbacks<IPoJo> getCampaignCallBack() {
        return new LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {

            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, IPoJo data) {
                // The progress bar is hidden before the detached check, so it is cleared even if
                // no result is shown.
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    if (data != null && data instanceof CampaignDetailResp) {
                        campaignDetailsResp = (CampaignDetailResp) data;
                        // The access token from every response is stored before the status code is
                        // checked.
                        SharedPrefUtils.setAccessToken(getActivity(), campaignDetailsResp.getoAuth());
                        // Status "429" logs the user out through the activity and returns early,
                        // so destroyLoader is skipped. "200" fills the views, and any other status
                        // shows the response message in a dialog.
                        if (campaignDetailsResp.getStatusCode().equals("429")) {
                            ((BaseApi) getActivity()).logout();
                            return;
                        } else if (campaignDetailsResp.getStatusCode().equals("200")) {
                            setDetails();
                        } else
                            HelperClass.showSimpleAlertDialog(getActivity(), campaignDetailsResp.getMessage(), null);

                    } else
                        Toast.makeText(getActivity(), getActivity().getString(R.string.response_error), Toast.LENGTH_SHORT).show();


                    // Destroying the finished loader stops the activity-level loader from
                    // delivering this result again.
                    if (getActivity() != null)
                        getActivity().getSupportLoaderManager().destroyLoader(2);
                }
            }

            @Override
            public Loader<IPoJo> onCreateLoader(int id, Bundle args) {
                // The loader is built with the campaign id read in onCreate.
                return new CampaignAPIDataLoader(getActivity(), campaignId);
            }
        };
    }

    //==================show the install button onboarding if it has not been shown yet================//

    private void showOnboarding() {
        // The showcase appears only while the preference flag is false; the flag is set in
        // onShowcaseViewHide.
        if (!SharedPrefUtils.isSecondOnboardingShown(getActivity())) {
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            // A 12dp margin is converted to pixels, e.g. 12 × 2.0 density = 24px on every side of
            // the centred button.
            int margin = (int) (12 * getResources().getDisplayMetrics().density);
            lps.setMargins(margin, margin, margin, margin);
            ViewTarget target = new ViewTarget(btnStartOffer);
            sv = new ShowcaseView.Builder(getActivity())
                    .withMaterialShowcase()
                    .setTarget(target)
                    .setContentTitle(getString(R.string.install_trending_apps))
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                            SharedPrefUtils.setSecondOnboardingShown(getActivity(), true);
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

            sv.setButtonText(getString(R.string.next));
            // The showcase button both hides the showcase and moves on to the invite screen
            // through the activity.
            sv.overrideButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideOnboarding();
                    ((BaseActivity) getActivity()).gotoInvite();
                }
            });
            sv.setButtonPosition(lps);
        }
    }

    /**
     * Only a visible showcase is hidden, so repeated calls, such as from installApp, do nothing
     * once it is gone.
     */
    private void hideOnboarding() {
        if (sv != null && sv.getVisibility() == View.VISIBLE)
            sv.hide();
    }


}
