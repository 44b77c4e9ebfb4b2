/*
 * Checks AppDetailsHelper against the database of each test's new Robolectric application.
 * insertOrUpdate replaces the row with the same appId. The pending-to-open list holds installed
 * rows whose open flag is false; null and true do not count. The play list holds rows marked as
 * data offers whose limit date is still in the future.
 */
package com.garronia.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.garronia.daogenerated.AppDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsHelperTest {

    /**
     * Milliseconds in one day, used to put a data limit one day after or before the current time.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets only the fields the helper's queries test. The boxed types let a test store null, as
     * d.open_reported does for the open flag.
     */
    private static AppDetails app(String appId, Boolean installed, Boolean callOpen, Boolean data, Long dataLimit) {
        AppDetails app = new AppDetails();
        app.setAppId(appId);
        app.setInstalled(installed);
        app.setCallOpenAPi(callOpen);
        app.setIsDataStatus(data);
        app.setDataLimitDate(dataLimit);
        return app;
    }

    @Test
    public void savingAnAppIdAgainReplacesItsRow() {
        AppDetails first = app("com.example.game", false, false, false, null);
        first.setCampaignId("1");
        AppDetailsHelper.insertOrUpdate(context, first);

        AppDetails again = app("com.example.game", true, false, false, null);
        again.setCampaignId("2");
        // Same appId as above, so the helper must replace the row; the count of 1 below shows no
        // second row was added.
        AppDetailsHelper.insertOrUpdate(context, again);

        assertEquals(1, AppDetailsHelper.getAllApps(context).size());
        AppDetails stored = AppDetailsHelper.getAppDetailsForAppId(context, "com.example.game");
        assertEquals("2", stored.getCampaignId());
        assertEquals(true, stored.getInstalled());
        // An appId that was never stored gives null, not an empty object.
        assertNull(AppDetailsHelper.getAppDetailsForAppId(context, "com.example.other"));
    }

    @Test
    public void pendingToOpenAreInstalledAppsNotYetSeenOpened() {
        AppDetailsHelper.insertOrUpdate(context, app("a.waiting", true, false, false, null));
        AppDetailsHelper.insertOrUpdate(context, app("b.not_installed", false, false, false, null));
        AppDetailsHelper.insertOrUpdate(context, app("c.open_call_pending", true, true, false, null));
        // With a null open flag the row is also left out, so the query matches false exactly, not
        // "not true".
        AppDetailsHelper.insertOrUpdate(context, app("d.open_reported", true, null, false, null));

        List<AppDetails> pending = AppDetailsHelper.getAllAppPendingToOpen(context);
        assertEquals(1, pending.size());
        assertEquals("a.waiting", pending.get(0).getAppId());
    }

    @Test
    public void playAppsAreDataOffersBeforeTheirLimit() {
        long now = System.currentTimeMillis();
        // Only this row is a data offer before its limit: b.expired's limit passed a day ago, and
        // c.no_data_offer is not a data offer.
        AppDetailsHelper.insertOrUpdate(context, app("a.running", true, false, true, now + DAY));
        AppDetailsHelper.insertOrUpdate(context, app("b.expired", true, false, true, now - DAY));
        AppDetailsHelper.insertOrUpdate(context, app("c.no_data_offer", true, false, false, now + DAY));

        List<AppDetails> play = AppDetailsHelper.getAllAPPToCallPlayAPI(context);
        assertEquals(1, play.size());
        assertEquals("a.running", play.get(0).getAppId());
    }
}
