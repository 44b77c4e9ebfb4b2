/*
 * Turns Parse push broadcasts into local notifications that open LoginActivity. onPushReceive
 * reads the com.parse.Data JSON from the intent extras and takes a title and message from one of
 * two layouts. One is an alert string that holds escaped JSON with a data object; the other is a
 * data object at the top level. showNotification then builds the notification with a parent back
 * stack and a pending intent that carries the title, message and invite flag as extras.
 */
package com.garronia.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.garronia.R;
import com.garronia.ui.LoginActivity;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONObject;

public class CustomPushReceiver extends ParsePushBroadcastReceiver {

    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    private final String TAG = CustomPushReceiver.class.getSimpleName();
    private Intent parseIntent;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String data = null;
        try {
            JSONObject json;
            // If the extras hold no com.parse.Data string this throws, and because data is still
            // null the catch only logs.
            json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            if (json.has("alert")) {
                data = json.optString("alert");
                // Removes every backslash so escaped JSON inside alert can be parsed. A plain-text
                // alert fails to parse and the catch shows it as the message under the app name.
                data = data.replace("\\", "");
                JSONObject object = new JSONObject(data);

                JSONObject dataObject = object.optJSONObject("data");
                if (dataObject != null) {
                    // optString returns an empty string for a missing key, so an absent field
                    // shows as empty text.
                    String message = dataObject.optString("message");
                    String push_message = dataObject.optString("push_message");
                    if (message != null && push_message != null)
                        showNotification(context, message, push_message, false);
                } else {
                    // An alert JSON with no data object shows the alert text itself under the app
                    // name.
                    showNotification(context, context.getString(R.string.app_name), data, false);
                }


            } else {
                JSONObject object = json.optJSONObject("data");
                if (object != null) {
                    String message = object.optString("message");
                    String push_message = object.optString("push_message");
                    // Defaults to false when missing; the alert layout always passes false.
                    boolean friend_invite_earn = object.optBoolean("friend_invite_earn");
                    if (message != null && push_message != null)
                        showNotification(context, message, push_message, friend_invite_earn);
                }
            }

            Log.e(TAG, "Push received: " + json);
            parseIntent = intent;
        } catch (Exception msg) {
            if (data!=null){

                showNotification(context, context.getString(R.string.app_name), data, false);
            }

            Log.e(TAG, "Push message json exception: " + msg.getMessage());

        }
    }

    @Override
    protected void onPushDismiss(Context context, Intent intent) {
        super.onPushDismiss(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        try {
            // Errors from the base class's open handling are printed instead of propagated.
            super.onPushOpen(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private final BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable lets older Android versions reclaim the decoded pixels under memory
        // pressure.
        options.inPurgeable = true;
        options.inDither = true;
        // No pre-scaling
        options.inDensity = 0;
        return options;
    }

    private final void showNotification(Context context, String title, String message, boolean friend_invite_earn) {
        Resources res = context.getResources();

        /**
         * Intent fired when the notification is clicked
         * */
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.setAction(PUSH_NOTIFICATION);
        loginIntent.putExtra("title", title);
        loginIntent.putExtra("message", message);
        loginIntent.putExtra("friend_invite_earn", friend_invite_earn);
        // SINGLE_TOP delivers the tap to a LoginActivity already on top through onNewIntent
        // instead of stacking another copy.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher, getBitmapOptions()));
        mBuilder.setLights(0xFFF0FF, 800, 800);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setVibrate(new long[]{0, 100, 200, 300});

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds LoginActivity's declared parent activities so Back from the opened screen goes
        // through them.
        stackBuilder.addParentStack(LoginActivity.class);
        stackBuilder.addNextIntent(loginIntent);

        // With request code 0 and FLAG_UPDATE_CURRENT every notification shares one PendingIntent,
        // and its extras are overwritten by the latest push.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push uses this same fixed id, so a new notification replaces the one shown before
        // instead of adding another.
        int pushID = Integer.parseInt("ff", 16);
        mNotificationManager.notify(pushID, mBuilder.build());
    }


}
