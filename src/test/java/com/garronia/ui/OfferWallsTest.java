/*
 * Exercises the offer-wall tiles on the home screen against the Backend rule's server, on a screen
 * 2000dp tall. Each test starts signed in, with the NativeX Main_Menu_Screen ad dismissed so its
 * readiness is known. The first test taps each tile and checks the wall's effect through its log
 * output, ad readiness, started activity, toast or loaded page, with the user id as the identifier
 * every time. The second asks the offers fragment for the other walls' campaigns and checks that
 * they join the tiles once. The third delivers NativeX rewards online and then offline and
 * compares the server balance.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fyber.requesters.OfferWallActivity;
import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.R;
import com.garronia.utilities.SharedPrefUtils;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.NativeXAdPlacement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Third-party offer walls: their tiles, each wall opened, a NativeX reward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OfferWallsTest {

    @Rule
    public final Backend backend = new Backend();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        backend.signUpAfterTour(app, HomeTest.MOBILE);
        // Starts every test with the ad not ready, so isAdReady stays false until a test calls
        // makeAdReady.
        MonetizationManager.dismissAd(NativeXAdPlacement.Main_Menu_Screen);
    }

    /**
     * True when any message that ShadowLog recorded under the tag contains the text; it lets the
     * walls' SDK calls be checked without a network.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void eachWallTileOpensItsWall() {
        Host.launch(MainActivity.class);
        String userId = SharedPrefUtils.getUserId(app);
        Host.showsText("Personaly");
        // The walls know the user by the user id, never by the session token.
        assertTrue(logged("NativeX", "session for app YOUR_NATIVEX_APP_ID, user " + userId + ":"));
        Host.tapText("Woobi");
        assertTrue(logged("Woobi", "offers for app YOUR_WOOBI_APP_ID, client " + userId));
        Host.tapText("Personaly");
        assertTrue(logged("PersonaSdk", "no offers for app YOUR_PERSONALY_APP_HASH, user " + SharedPrefUtils.getUserId(app)));
        // Readying the ad first means the false readiness after the tap shows that the tap used
        // the ad up, not that it never had one.
        MonetizationManager.makeAdReady(NativeXAdPlacement.Main_Menu_Screen);
        Host.tapText("Nativex");
        assertFalse(MonetizationManager.isAdReady(NativeXAdPlacement.Main_Menu_Screen));
        Host.tapText("Sponsorpay");
        // This tile opens the imported OfferWallActivity on top of the home screen.
        Host.until("the wall", () -> Host.top() instanceof OfferWallActivity);
        Host.showsText("(user " + userId + ")");
        Host.tapText("Close");
        // The wall's Close leaves the "close offer wall" toast, which is what marks the return
        // here.
        Host.until("back home", () -> "close offer wall".equals(ShadowToast.getTextOfLatestToast()));
        Host.tapText("Aarki");
        Host.until("the wall's page", () -> HomeTest.url("webview").contains("aarki.net/garden?"));
        // The user id is the last query parameter of the wall page's address.
        assertTrue(HomeTest.url("webview").endsWith("&user_id=" + userId));
    }

    @Test
    public void theOtherWallsCampaignsJoinTheTilesOnce() {
        MainActivity main = (MainActivity) Host.launch(MainActivity.class);
        Host.showsText("Personaly");
        // The fragment sits three managers deep, and each one is found with its class name as the
        // tag: HomeFragment in the activity, NewOffersCont among HomeFragment's children, and
        // NewOffersTabFrag among NewOffersCont's children.
        NewOffersTabFrag offers = (NewOffersTabFrag) main.getSupportFragmentManager()
                .findFragmentByTag(HomeFragment.class.getName()).getChildFragmentManager()
                .findFragmentByTag(NewOffersCont.class.getName()).getChildFragmentManager()
                .findFragmentByTag(NewOffersTabFrag.class.getName());
        // Triggers the other-wall campaign request directly, with false as its only argument.
        offers.callCampaignAsyncTaskOtherOfferWall(false);
        // Each wall's campaign (the stand-in names them after their wall) beside its one tile.
        Host.until("the walls' campaigns", () -> Collections.frequency(Host.texts(), "Personaly") == 2);
        // Again exactly two, one tile and one campaign; a count of three would mean the campaigns
        // were added twice.
        assertEquals(2, Collections.frequency(Host.texts(), "Aarki"));
        // Loaders 3 and 4 must be destroyed once the campaigns are shown.
        assertNull(main.getSupportLoaderManager().getLoader(3));
        assertNull(main.getSupportLoaderManager().getLoader(4));
    }

    @Test
    public void aNativexRewardIsReportedToTheServer() {
        MainActivity main;
        // The server holds its replies, so the report and the wall sequence are on their way together.
        synchronized (backend.server()) {
            main = (MainActivity) Host.launch(MainActivity.class);
            MonetizationManager.deliverReward(new RedeemRewardData(
                    Arrays.asList(new Reward("n1", "Coins", 9), new Reward("n3", "Coins", 3))));
        }
        // Both rewards reach the server.
        Host.until("the rewards credited", () -> backend.server().balance(HomeTest.MOBILE) == 12);
        Host.showsText("Personaly");
        // Waits for loaders 1000 and 1001 to be destroyed, so the offline delivery below starts
        // with none left over.
        Host.until("the reports' loaders gone", () -> main.getSupportLoaderManager().getLoader(1000) == null
                && main.getSupportLoaderManager().getLoader(1001) == null);
        // Offline, the report only says so.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MonetizationManager.deliverReward(new RedeemRewardData(
                Collections.singletonList(new Reward("n2", "Coins", 5))));
        Host.until("the offline note", () -> app.getString(R.string.network_nt_avail).equals(ShadowToast.getTextOfLatestToast()));
        // Still 12: the 5-coin reward delivered offline never reached the server.
        assertEquals(12, backend.server().balance(HomeTest.MOBILE));
    }
}
