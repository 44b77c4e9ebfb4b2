package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.services.CustomBroadcastReceiver;
import com.garronia.services.CustomService;
import com.garronia.services.TrackedAppsTest;
import com.garronia.utilities.SharedPrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;

/** Daily check-in with its 09:00 reminder, the lottery after a tracked install, rating the app. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    private static final String MOBILE = "9876500001";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        backend.signUpAfterTour(context, MOBILE);
        // The banner's dialog, which has an "OK" too, would race the check-in dialogs.
        backend.server().showBanner = false;
    }

    private String lastExternalLink() {
        Host.top();
        return Host.external.get(Host.external.size() - 1).getDataString();
    }

    @Test
    public void checkInOnceADayThenRateTheApp() {
        Host.launch(LoginActivity.class);
        Host.until("home", () -> Host.top() instanceof MainActivity);
        ((MainActivity) Host.top()).mDrawerLayout.openDrawer(GravityCompat.START, false);
        Host.tap("ratus");
        String store = "market://details?id=" + context.getPackageName();
        assertEquals(store, lastExternalLink());

        Host.showsText("Check in every day and earn ₹2.");
        Host.tapText("Check in");
        Host.showsText("You earned ₹2 for checking in today.");
        assertEquals(2, backend.server().balance(MOBILE));
        Host.tapText("OK");
        Host.showsText("Enjoying the app?");
        Host.tapText("Rate us");
        assertTrue(SharedPrefUtils.getAppRatedStatus(context));
        assertEquals(store, lastExternalLink());
        assertEquals(2, Host.external.size());

        // Asked again the same day, the server says no: no dialog, no second credit.
        MainActivity main = (MainActivity) Host.top();
        main.dailyCheckIn();
        Host.until("the check-in status", () -> main.getSupportLoaderManager().getLoader(131) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(Host.texts().contains("Check in"));
        assertEquals(2, backend.server().balance(MOBILE));
    }

    @Test
    public void lotteryAfterATrackedInstall() {
        backend.server().lotteryWinChance = 1.0;
        TrackedAppsTest.track(context);
        new CustomBroadcastReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + TrackedAppsTest.PACKAGE)));
        Host.runServices(CustomService.class);
        assertEquals(1, SharedPrefUtils.getLotteryCount(context));
        int beforeCheckIn = backend.server().balance(MOBILE);

        Host.launch(LoginActivity.class);
        Host.tapText("Check in");
        Host.showsText("You earned ₹2");
        Host.tapText("OK");
        Host.showsText("could add extra credit (₹) to your balance, on top of the credit (₹) you earn");
        Host.tapText("See if you won");
        Host.showsText("Congrats! You won");
        assertEquals(0, SharedPrefUtils.getLotteryCount(context));
        assertTrue(backend.server().balance(MOBILE) > beforeCheckIn + 2);
        Host.tapText("Woohoo!");
        Host.showsText("Enjoying the app?");
    }

    @Test
    public void reminderAtNineOpensTheAppToCheckIn() throws Exception {
        new CustomBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + DAY + 1000);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String token = SharedPrefUtils.getAccessToken(context);
        SharedPrefUtils.setAccessToken(context, "");
        alarm.operation.send();
        Host.runServices(CustomService.class);
        assertEquals(0, shadowOf(notifications).size());

        SharedPrefUtils.setAccessToken(context, token);
        alarm.operation.send();
        Host.runServices(CustomService.class);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Check in today to collect your daily reward.", shadowOf(reminder).getContentText());
        Host.launch(shadowOf(reminder.contentIntent).getSavedIntent());
        Host.showsText("Check in every day");
    }
}
