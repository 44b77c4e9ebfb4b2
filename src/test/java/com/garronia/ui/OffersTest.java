/*
 * Checks the offers screens against the Backend rule's server data, on a screen 2000dp tall. It
 * covers the grid and pull-to-refresh, the empty-list text, an offer's detail page with its
 * install and sub-offers, the play-day limit, and the In progress and Completed tabs. Server data
 * is changed before launch, either in the server's fields read by reflection or through
 * reportInstall, which posts an install through the app's REST adapter. Links opened outside the
 * app are read from Host.external, and lastExternal returns the latest of them. Most tests end by
 * checking that the loader they used was destroyed.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.R;
import com.garronia.daogenerated.AppDetails;
import com.garronia.dbhelper.AppDetailsHelper;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/** Offers: the grid, an offer's detail and install, tabs 1 and 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OffersTest {

    @Rule
    public final Backend backend = new Backend();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        backend.signUpAfterTour(app, HomeTest.MOBILE);
    }

    /** Reports an install to the server, as the app's tracking service does. */
    private void reportInstall(String pkg) {
        HashMap<String, String> fields = new HashMap<>();
        // Both user_id and oauth carry the access token, and app_id carries the encrypted package
        // name; any status code other than "200" fails the calling test.
        fields.put("user_id", SharedPrefUtils.getAccessToken(app));
        fields.put("oauth", SharedPrefUtils.getAccessToken(app));
        fields.put("app_id", Encrypt.encrypt(pkg));
        assertEquals("200", RestAdaptorFactory.getRestAdapter(app).appInstall(fields).getStatusCode());
    }

    private static String lastExternal() {
        // Gives an empty string when nothing has been opened yet, so the polled startsWith and
        // contains checks return false instead of throwing.
        return Host.external.isEmpty() ? "" : Host.external.get(Host.external.size() - 1).getDataString();
    }

    @Test
    public void offersFromTheServerAndPullToRefresh() {
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        Host.showsText("City Bus Times");
        Host.showsText("Quick Notes");
        // After this install is reported, the refreshed list drops that offer and keeps the
        // others.
        reportInstall("org.example.citybus");
        HomeTest.refresh();
        Host.until("the new list", () -> !Host.texts().contains("City Bus Times"));
        Host.showsText("Quick Notes");
        assertNull(main.getSupportLoaderManager().getLoader(2));
    }

    @Test
    public void withNoOffersTheEmptyListTextShows() {
        // Emptying both server arrays in place leaves no offers and no wall tiles, so only the
        // empty-list text can show.
        ReflectionHelpers.<JsonArray>getField(backend.server(), "offers").asList().clear();
        ReflectionHelpers.<JsonArray>getField(backend.server(), "offerwalls").asList().clear();
        Host.launch(MainActivity.class);
        Host.showsText("No offers right now");
    }

    @Test
    public void offerDetailInstallAndSubOffers() throws Exception {
        Host.launch(MainActivity.class);
        Host.tapText("Word Puzzle");
        Host.until("the offer", () -> Host.top() instanceof SubActivity);
        SubActivity detail = (SubActivity) Host.top();
        Host.showsText("A daily word game for short breaks.");
        Host.showsText("Play on 3 days");
        // Install without usage access only asks for it.
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With usage-stats access set to ignored, install only shows the access prompt, and no app
        // details are stored.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Host.tap("row_offer_install_btn");
        Host.showsText(app.getString(R.string.appusage_access_message1));
        assertNull(AppDetailsHelper.getAppDetailsForAppId(app, "org.example.wordpuzzle"));
        // Access is granted before Allow is tapped, so the next install goes through and stores
        // its tracking record.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Host.tapText(app.getString(R.string.allow));
        Host.tap("row_offer_install_btn");
        AppDetails tracked = AppDetailsHelper.getAppDetailsForAppId(app, "org.example.wordpuzzle");
        assertEquals("102", tracked.getCampaignId());
        // The transaction id is the user id and the campaign id joined by a hyphen; for example,
        // user 7 and campaign 102 give "7-102".
        assertEquals(SharedPrefUtils.getUserId(app) + "-102", tracked.getTransactionId());
        // The tracking link redirects to the store; the WebView hands the store link on.
        WebView web = detail.findViewById(R.id.webview);
        HttpURLConnection tracking = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Not following redirects keeps the Location header, which holds the address the tracking
        // link sends the browser to.
        tracking.setInstanceFollowRedirects(false);
        // Handing that address to the WebViewClient acts out the redirect arriving, and the client
        // passes it out as a market link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tracking.getHeaderField("Location"));
        Host.until("the store", () -> lastExternal().startsWith("market://details?id=org.example.wordpuzzle"));
        Host.tapText("Reach level 5");
        // Tapping the task opens the sub-campaign link with this offer's transaction id and sub=1.
        Host.until("the sub-offer", () -> lastExternal().contains("/subcampaign/?tran=" + tracked.getTransactionId() + "&sub=1"));
        assertNull(detail.getSupportLoaderManager().getLoader(2));
    }

    @Test
    public void aPaddedPlayDayListStillSetsTheDays() {
        for (JsonElement offer : ReflectionHelpers.<JsonArray>getField(backend.server(), "offers")) {
            // Only daily-play offers get the padded "1, 3" list, which has a space after its
            // comma.
            if (offer.getAsJsonObject().get("daily_play_status").getAsString().equals("Y")) {
                offer.getAsJsonObject().addProperty("daily_play_times", "1, 3");
            }
        }
        Host.launch(MainActivity.class);
        Host.tapText("Word Puzzle");
        Host.until("the offer", () -> Host.top() instanceof SubActivity);
        Host.showsText("A daily word game for short breaks.");
        Host.tap("row_offer_install_btn");
        AppDetails tracked = AppDetailsHelper.getAppDetailsForAppId(app, "org.example.wordpuzzle");
        // Counts the days to the limit: for example, 259199990 ms left divided by 86400000 ms per
        // day is about 2.9999999 and rounds to 3, so the time between install and check does not
        // matter.
        assertEquals(3, Math.round((tracked.getDataLimitDate() - System.currentTimeMillis()) / 86400000.0));
    }

    @Test
    public void anInstalledOfferShowsInProgressWithItsDetail() {
        reportInstall("org.example.wordpuzzle");
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        Host.tapText("In progress");
        Host.showsText("Word Puzzle");
        Host.showsText("Installed");
        // None of the 3 days has been played yet right after the reported install.
        Host.showsText("0 of 3 days");
        // Loader 201, used by the In progress tab, must be gone.
        assertNull(main.getSupportLoaderManager().getLoader(201));
        Host.tapText("Word Puzzle");
        Host.until("the offer", () -> Host.top() instanceof SubActivity);
        SubActivity detail = (SubActivity) Host.top();
        Host.showsText("Reach level 5");
        // The start button opens the first task not yet done.
        Host.until("the start button", () -> "Sign in".equals(((TextView) Host.shown("row_offer_install_btn")).getText().toString()));
        Host.tap("row_offer_install_btn");
        // sub=0 is the Sign in task that the start button named.
        Host.until("the task", () -> lastExternal().contains("/subcampaign/?tran=") && lastExternal().endsWith("&sub=0"));
        assertNull(detail.getSupportLoaderManager().getLoader(2));
    }

    @Test
    public void creditsShowInCompletedActivity() {
        // A wall reward of 7 held on the server for this number, before launch, shows as Rs 7 in
        // Completed.
        backend.server().offerWallReward(HomeTest.MOBILE, "Woobi", "w1", 7);
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        Host.tapText("Completed");
        Host.showsText("Woobi: Offer wall reward");
        Host.showsText("...you earned Rs 7.");
        // Loader 200, used by the Completed tab, must be gone.
        assertNull(main.getSupportLoaderManager().getLoader(200));
    }

    @Test
    public void completedWithNothingEarnedSaysSo() {
        Host.launch(MainActivity.class);
        Host.tapText("Completed");
        Host.showsText("Nothing earned yet");
    }
}
