package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.R;
import com.garronia.adapters.NewOffersAdapter;
import com.garronia.json_model.RewardResp;
import com.garronia.json_model.new_campaign_api.Data;
import com.garronia.utilities.SharedPrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Home: drawer, toolbar balance, account, banner, sign out, tour. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {

    static final String MOBILE = "9876500001";

    @Rule
    public final Backend backend = new Backend();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        backend.signUpAfterTour(app, MOBILE);
    }

    /** Pulls the offers grid down. */
    static void refresh() {
        SwipeRefreshLayout swipe = Host.shown("swipe_refresh");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    static String url(String webView) {
        return shadowOf((WebView) Host.shown(webView)).getLastLoadedUrl();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        Activity main = Host.launch(MainActivity.class);
        String token = SharedPrefUtils.getAccessToken(app);
        String[][] screens = {{"account", "txt_acc_total_balance"}, {"profile", "etName"},
                {"invite", "invite_edt_url"}, {"settings", "txt_click_add_new_phone"}, {"help", "webview"}};
        for (String[] screen : screens) {
            Host.drawer(screen[0]);
            Host.shown(screen[1]);
            assertTrue(screen[0], Host.top() instanceof SubActivity);
            if (screen[0].equals("help")) {
                assertTrue(url("webview").contains("/help/?user_id=" + token));
            }
            Host.top().onBackPressed();
            Host.until("home again", () -> Host.top() == main);
        }
        Host.drawer("redeem");
        assertTrue(url("webview").contains("/redeem/redeem.php?user_id=" + token + "&oauth=" + token));
        Host.drawer("offers");
        Host.showsText("Quick Notes");
    }

    @Test
    public void toolbarBalanceFromTheRewardsOpensTheAccount() {
        backend.server().offerWallReward(MOBILE, "Woobi", "w1", 7);
        Host.launch(MainActivity.class);
        Host.until("the balance in the toolbar", () -> Host.texts().contains("₹7"));
        // The rewards are fetched again after a check-in (2 more).
        Host.tapText("Check in");
        Host.until("the balance in the toolbar", () -> Host.texts().contains("₹9"));
        Host.tap("menu_rupee");
        Host.until("the account", () -> Host.top() instanceof SubActivity);
        TextView total = Host.shown("txt_acc_total_balance");
        Host.until("the balance", () -> total.getText().toString().equals("₹9"));
        Host.showsText("Offer wall reward");
        Host.showsText("Checked in");
    }

    @Test
    public void balanceShowsAfterAStartAtZeroAndACheckIn() {
        Host.launch(MainActivity.class);
        Host.loadersDone();
        Host.tapText("Check in");
        Host.until("the balance in the toolbar", () -> Host.texts().contains("₹2"));
    }

    @Test
    public void rewardsThatComeBeforeTheOffersHeaderWaitForIt() {
        // The header reads MainActivity.rewardResp when it is bound; until then nothing is shown.
        new NewOffersAdapter(app, null, new ArrayList<Data>()).setPoints(new RewardResp());
    }

    @Test
    public void bannerPopsUpAndShowsAtopTheOffers() {
        Host.launch(MainActivity.class);
        Host.shown("banner_image");
        refresh();
        Host.shown("banner");
    }

    @Test
    public void signOutEndsTheSession() {
        Host.launch(MainActivity.class);
        Host.showsText("Quick Notes");
        Host.loadersDone();
        Host.drawer("sign_out");
        assertSignedOut();
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOut() {
        SharedPrefUtils.setAccessToken(app, "ended-session");
        Host.launch(MainActivity.class);
        assertSignedOut();
    }

    /** The chooser shows, and neither the token nor the user id is kept. */
    private void assertSignedOut() {
        Host.shown("btn_login_choose");
        assertTrue(Host.top() instanceof LoginActivity);
        assertEquals("", SharedPrefUtils.getAccessToken(app));
        assertEquals("", SharedPrefUtils.getUserId(app));
    }

    @Test
    public void theFirstRunOffersShowThoughTheirLogosFail() {
        SharedPrefUtils.setFirstOnboardingShown(app, false);
        for (JsonElement offer : ReflectionHelpers.<JsonArray>getField(backend.server(), "offers")) {
            offer.getAsJsonObject().addProperty("logo", "missing.png");
        }
        Host.launch(MainActivity.class);
        Host.showsText("Quick Notes");
    }

    @Test
    public void theFirstRunTourShowsOffersOfferAndInvite() {
        SharedPrefUtils.setFirstOnboardingShown(app, false);
        SharedPrefUtils.setSecondOnboardingShown(app, false);
        SharedPrefUtils.setThirdOnboardingShown(app, false);
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "org.example.chat";
        chat.activityInfo.name = "org.example.chat.Share";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        Activity main = Host.launch(MainActivity.class);
        Host.tap("showcase_button");
        assertTrue(SharedPrefUtils.isFirstOnboardingShown(app));
        Host.until("the offer", () -> Host.top() instanceof SubActivity);
        Host.tap("showcase_button");
        assertTrue(SharedPrefUtils.isSecondOnboardingShown(app));
        // The offer's "next" goes to home's invite tab (GO_TO_INVITE).
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        Host.until("the invite tab", () -> Host.top() == main && tabs.getSelectedTabPosition() == 4);
        Host.tap("showcase_button");
        assertTrue(SharedPrefUtils.isThirdOnboardingShown(app));
        Host.showsText("Quick Notes");
    }
}
