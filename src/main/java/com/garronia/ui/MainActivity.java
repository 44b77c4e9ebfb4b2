/*
 * Hosts the main screen: a toolbar with a navigation drawer, the HomeFragment and its tabs, an
 * earnings menu item, and launchers for several third-party offer walls. onCreate builds the views
 * and drawer, starts service tasks, runs pending APIs once onboarding was shown, installs
 * HomeFragment and asks for usage access when it isn't granted. onResume sets up NativeX and
 * SponsorPay again on every resume. Drawer items open a sub-activity by fragment class name,
 * switch a HomeFragment tab, open the store page or log out. Back presses pop the current tab
 * child's back stack before falling back to the default.
 */
package com.garronia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garronia.R;
import com.garronia.base_calsses.ThirdPartyOfferWallBaseClass;
import com.garronia.json_model.BannerResp;
import com.garronia.json_model.RewardResp;
import com.garronia.rest.APIUtils;
import com.garronia.services.AppUsageHelper;
import com.garronia.services.ServiceHelper;
import com.garronia.utilities.IntentHelper;
import com.garronia.utilities.SharedPrefUtils;
import com.fyber.requesters.OfferWallRequester;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.woobi.Woobi;

import ly.persona.sdk.PersonaSdk;

/**
 * context, menuRupee, txtMenu and the SDK listeners used below are inherited from
 * ThirdPartyOfferWallBaseClass, not declared here.
 */
public class MainActivity extends ThirdPartyOfferWallBaseClass {

    public DrawerLayout mDrawerLayout;
    public BannerResp bannerResp;
    /**
     * When non-null, onPrepareOptionsMenu shows its total earning in the menu.
     */
    public RewardResp rewardResp;
    public ProgressBar progressBarMain;
    private RecyclerView mDrawerList;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private boolean isSponsorPayAdAvailable = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Both SDKs are set up on every resume, not only once in onCreate.
        initNativeX(this);
        initSponsorPay(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the inherited context is already set during the base
        // class's onCreate.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before navigationDwarerSetting, which uses mDrawerLayout. The toolbar is also
        // looked up before it, because the drawer toggle is built with it.
        getAllIds();
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        navigationDwarerSetting();
        ServiceHelper.getInstance().initialTaskAndApis(this);
        // Reminders and the reward and banner requests are only started once the onboarding flag
        // is set.
        if (SharedPrefUtils.isFirstOnboardingShown(this)) {
            callPandingAPI();
        }
        // The lookups in onNewIntent, the drawer listener and onBackPressed all search for this
        // fragment by its class name as the tag.
        replaceFragmentwithAnimmationLeft(HomeFragment.class.getName(), null, false, null);
        if (!AppUsageHelper.getInstance().isAppUsageAccessAllowed(this)) {
            showAppAccessDialog();
        }
        Woobi.init(this, woobiEventListener);
        PersonaSdk.init(getApplicationContext(), "YOUR_PERSONALY_APP_HASH", SharedPrefUtils.getUserId(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The GO_TO_INVITE action switches an existing HomeFragment to tab 4; when no HomeFragment
        // is found, the intent is ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("GO_TO_INVITE")) {
            Fragment homeFrag = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            if (homeFrag != null) {
                ((HomeFragment) homeFrag).setCurrentTab(4);
            }
        }
    }

    private void getAllIds() {
        progressBarMain = (ProgressBar) findViewById(R.id.main_progress_Bar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        LinearLayout txtAccount = (LinearLayout) findViewById(R.id.account);
        LinearLayout txtRedeem = (LinearLayout) findViewById(R.id.redeem);
        LinearLayout txtProfile = (LinearLayout) findViewById(R.id.profile);
        LinearLayout txtInvite = (LinearLayout) findViewById(R.id.invite);
        LinearLayout txtSettings = (LinearLayout) findViewById(R.id.settings);
        LinearLayout txtHelp = (LinearLayout) findViewById(R.id.help);
        LinearLayout txtRatUs = (LinearLayout) findViewById(R.id.ratus);
        LinearLayout txtTour = (LinearLayout) findViewById(R.id.offers);
        LinearLayout txtSignOut = (LinearLayout) findViewById(R.id.sign_out);
        txtRedeem.setOnClickListener(onClick);
        txtAccount.setOnClickListener(onClick);
        txtProfile.setOnClickListener(onClick);
        txtInvite.setOnClickListener(onClick);
        txtSettings.setOnClickListener(onClick);
        txtHelp.setOnClickListener(onClick);
        txtRatUs.setOnClickListener(onClick);
        txtTour.setOnClickListener(onClick);
        txtSignOut.setOnClickListener(onClick);
    }

    /**
     * One listener is shared by all nine drawer rows and branches on the clicked view's id.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.account:
                    setFragmentFromDrawer(YourAccountFrag.class.getName(), null);
                    break;
                case R.id.profile:
                    setFragmentFromDrawer(ProfileFragment.class.getName(), null);
                    break;
                case R.id.invite:
                    setFragmentFromDrawer(InviteFragment.class.getName(), null);
                    break;
                case R.id.settings:
                    setFragmentFromDrawer(SettingsFrag.class.getName(), null);
                    break;
                case R.id.help:
                    setFragmentFromDrawer(WebViewFragment.class.getName(), WebViewFragment.getBundle(APIUtils.getHelpUrl(MainActivity.this)));
                    break;
                case R.id.ratus:
                    IntentHelper.getInstance().showAppInPlayStore(MainActivity.this);
                    break;
                case R.id.sign_out:
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    callLogoutAsyncTask(progressBarMain);
                    break;
                case R.id.offers:
                    // "offers" switches HomeFragment to tab 0 and "redeem" to tab 3. Both close
                    // the drawer even when the fragment isn't found.
                    Fragment homeFrag = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                    if (homeFrag != null) {
                        ((HomeFragment) homeFrag).setCurrentTab(0);
                    }
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    break;
                case R.id.redeem:
                    Fragment homeFrag1 = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                    if (homeFrag1 != null) {
                        ((HomeFragment) homeFrag1).setCurrentTab(3);
                    }
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The target fragment's class name goes into the bundle under "frag_name" for goToSubActivity.
     * A null bundle is replaced with a new one, so callers may pass null.
     */
    private void setFragmentFromDrawer(String tag, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("frag_name", tag);
        goToSubActivity(bundle);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * syncState at the end makes the toolbar's drawer indicator match the drawer's current open or
     * closed state.
     */
    private void navigationDwarerSetting() {
        // Set a Shadow that Overlays the Main Content when the Drawer Opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Declare the Drawer Open and Close Listeners
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            // Both overrides only call super.
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

    }

    // Creat Option Menu Button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The rupee item and its click listener are looked up again each time the menu is
        // prepared. Until then menuRupee is unset, and hideRuppeMenu does nothing, so the reward
        // reply kept meanwhile is applied here.
        menuRupee = menu.findItem(R.id.action_rupee);
        // The action view must contain a view with id menu_rupee. Tapping it opens the account
        // screen, the same as the drawer's account row.
        txtMenu = (TextView) menuRupee.getActionView().findViewById(R.id.menu_rupee);
        txtMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragmentFromDrawer(YourAccountFrag.class.getName(), null);
            }
        });
        if (rewardResp != null) {
            hideRuppeMenu();
            setRupeeMenuValue(rewardResp.getTotalEarning());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The null check covers the time before the menu is first prepared, when menuRupee is unset.
     */
    public void hideRuppeMenu() {
        if (menuRupee != null) {
            menuRupee.setVisible(false);
        }
    }

    // Handle Option Button Click.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; everything goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When HomeFragment is visible and its current child fragment has back-stack entries, one
        // entry is popped and the method returns. An IllegalStateException from the pop is printed
        // and falls through to the default back handling.
        Fragment homeFrag = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (homeFrag != null && homeFrag.isVisible()) {
            Fragment fragment = ((HomeFragment) homeFrag).getCurrentChildFragment();
            if (fragment != null) {
                int count = fragment.getChildFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    try {
                        fragment.getChildFragmentManager().popBackStack();
                        return;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Schedules the daily check-in reminder, then requests rewards and banners. onCreate calls it
     * only after onboarding was shown.
     */
    public void callPandingAPI() {
        ServiceHelper.getInstance().dailyCheckInReminder(this);
        callRewardAsyncTask();
        callBannerAsyncTask();
    }

    public void startNativexAdScreen() {
        // When no NativeX ad is ready for this placement, nothing is shown.
        if (MonetizationManager.isAdReady(NativeXAdPlacement.Main_Menu_Screen)) {
            MonetizationManager.showReadyAd(this, NativeXAdPlacement.Main_Menu_Screen, onAdEventListener);
        }
    }

    public void startSponsorPayAdScreen() {
        // The result of the offer-wall request goes to the inherited requestCallback.
        OfferWallRequester.create(requestCallback)
                .request(context);
    }

    public void startWoobiAdScreen() {

        // The stored user id is passed to Woobi along with the app id.
        Woobi.showOffers(this, "YOUR_WOOBI_APP_ID", SharedPrefUtils.getUserId(this));
    }

    public void startPersonaLy() {
        // PersonaSdk was set up in onCreate with the stored user id.
        PersonaSdk.showOffers();
    }
}
