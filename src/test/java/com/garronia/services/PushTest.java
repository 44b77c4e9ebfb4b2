/*
 * Each test signs a user up through the Backend rule, then delivers a push message: through
 * MyGcmListenerService or through the Parse push receiver. A notification must be posted, and its
 * content intent must open LoginActivity with action PUSH_NOTIFICATION. Host then launches the app
 * from that intent and checks the dialog it shows and the screen that follows.
 */
package com.garronia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.json.DailyCheckInRewardAPIDataLoader;
import com.garronia.services.gcmservice.MyGcmListenerService;
import com.garronia.ui.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

/** A push message, from GCM or Parse, becomes a notification that opens the app and shows it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The number signed up before each test and used to query what the backend holds for that
     * user.
     */
    private static final String MOBILE = "9876500003";

    @Rule
    public final Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        backend.signUpAfterTour(context, MOBILE);
    }

    private Notification shown() {
        // Notification id 255 with no tag; the shadow returns null while none has been posted.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(255);
    }

    /** The intent the notification opens: LoginActivity, action PUSH_NOTIFICATION. */
    private Intent opens(Notification notification) {
        // A PendingIntent can hold several intents; the last one is the activity that ends up on
        // top, so that is the one checked and launched.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = intents[intents.length - 1];
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("PUSH_NOTIFICATION", open.getAction());
        return open;
    }

    @Test
    public void gcmMessageOpensTheAppAndShowsTheMessage() {
        Intent message = new Intent(context, MyGcmListenerService.class)
                .putExtra("notification_id", "n-7").putExtra("message", "Weekend bonus");
        // Without push_message the service posts no notification, as the null check below shows.
        // The second argument is the start id: 1 here, 2 for the next start.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        assertNull(shown());

        message.putExtra("push_message", "Invite a friend today and earn <b>double</b>.");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 2);
        Notification notification = shown();
        assertEquals("Weekend bonus", shadowOf(notification).getContentTitle());
        // The service reports delivery to the backend; the test waits until the backend's set of
        // notifications for this user contains n-7.
        Host.until("the delivery report", () -> ((Set<?>) backend.held(MOBILE, "notifications")).contains("n-7"));

        Host.launch(opens(notification));
        // The push text arrives with <b> markup; the dialog shows it as styled text, so the match
        // is on the text without the tags.
        Host.showsText("Invite a friend today and earn double.");
        Host.tapText("OK, got it");
        Host.showsText("Check in every day");
    }

    @Test
    public void parseMessageWithAFriendsEarningAsksForARating() {
        // The daily check-in loader runs synchronously on this thread before the push arrives.
        new DailyCheckInRewardAPIDataLoader(context, DailyCheckInRewardAPIDataLoader.DAILY_CHECK_IN_API).loadInBackground();
        // The receiver reads the payload as JSON from the com.parse.Data extra, with the fields
        // nested under "data". friend_invite_earn true leads to the rating question checked at the
        // end.
        new CustomPushReceiver().onReceive(context, new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data",
                "{\"data\": {\"message\": \"A friend joined\", \"push_message\": \"Ravi joined: you earned 5.\","
                        + " \"friend_invite_earn\": true}}"));
        Notification notification = shown();
        assertEquals("Ravi joined: you earned 5.", shadowOf(notification).getContentText());

        Host.launch(opens(notification));
        Host.showsText("A friend joined");
        Host.tapText("OK, got it");
        Host.showsText("Enjoying the app?");
    }
}
