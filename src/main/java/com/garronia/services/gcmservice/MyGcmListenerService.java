/*
 * Handles incoming GCM push messages. onMessageReceived reads the payload fields, picks a title
 * and body, and posts a notification through showNotification; tapping it opens LoginActivity with
 * those values as extras. When the payload carries a notification_id, it then reports delivery to
 * the server through notificationSuccessDelivery. That request's body comes from notificationMap,
 * and the server's response may refresh the stored access token.
 */
package com.garronia.services.gcmservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;

import com.garronia.R;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json.IMobileCashAPI;
import com.garronia.json_model.BaseError;
import com.garronia.json_model.register_response.RegiterationResponse;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.ui.LoginActivity;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyGcmListenerService extends GcmListenerService
{
    private static final String TAG = "MyGcmListenerService";

    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

    @Override
    public void onMessageReceived(String from, Bundle data)
    {

        if (data != null)
        {

            String message = null;
            String push_message;
            String notification_id = null;

            try
            {
                notification_id = data.getString("notification_id");
                message = data.getString("message");
                push_message = data.getString("push_message");
                // Bundle.getBoolean gives false when the key is absent.
                boolean friend_invite_earn = data.getBoolean("friend_invite_earn");
                // With only push_message present, it is shown under the app name and the invite
                // flag is forced to false. With both present, message becomes the title. With
                // push_message absent, nothing is shown here.
                if(message==null&&push_message != null)
                {
                    showNotification(this,getString(R.string.app_name),push_message,false);
                }
                else if(push_message != null)
                {
                    showNotification(this, message, push_message,friend_invite_earn);
                }
            }
            catch (Exception ex)
            {
                // If anything above throws after message was read, that text is still shown as the
                // body under the app name.
                if (message != null)
                {
                    showNotification(this, getString(R.string.app_name), message,false);
                }
                Log.e(TAG, "Push message json exception: " + ex.getMessage());
            }
            Log.e(TAG, "Push received: " + data.toString());
            Log.e(TAG, "Push From: " + from);
            // Delivery is acknowledged whenever the id was read, even if the notification step
            // threw.
            if (notification_id != null)
            {
                notificationSuccessDelivery(notification_id);
            }
        }
    }

    private final void showNotification(Context context, String title, String msg,boolean friendInviteEarn)
    {

        Resources res = context.getResources();

        // Tapping opens LoginActivity with title, message and invite flag as extras. SINGLE_TOP
        // reuses an instance already on top instead of stacking a new one.
        Intent resultIntent = new Intent(context, LoginActivity.class);
        resultIntent.setAction(PUSH_NOTIFICATION);
        resultIntent.putExtra("title",title);
        resultIntent.putExtra("message",msg);
        resultIntent.putExtra("friend_invite_earn",friendInviteEarn);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        // Html.fromHtml renders any markup in the message, for both the collapsed and the expanded
        // text.
        mBuilder.setContentText(Html.fromHtml(msg));
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg)));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(res,  R.mipmap.ic_launcher, getBitmapOptions()));
        mBuilder.setLights(0x00fff0ff, 800, 800);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // Vibration pattern: wait 0 ms, vibrate 100, pause 200, vibrate 300.
        mBuilder.setVibrate(new long[] { 0, 100, 200, 300 });

        // Adding LoginActivity's declared parents first gives the opened screen a back stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(LoginActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so a tap carries the latest message's values.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Evaluates to 255. A fixed id means each new push replaces the notification already shown
        // instead of adding another.
        int postIdAsInt = Integer.parseInt("ff", 16);
        mNotificationManager.notify(postIdAsInt, mBuilder.build());
    }


    private final BitmapFactory.Options getBitmapOptions()
    {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPurgeable = true;
        o.inDither = true;
        o.inDensity = 0;
        return o;
    }

    private void notificationSuccessDelivery(final String notificationId)
    {
        // Reports only when a network is available and a non-empty access token is stored;
        // otherwise the acknowledgement is skipped and not retried here.
        if(Utility.isNetworkAvailable(this) && !SharedPrefUtils.getAccessToken(this).equals(""))
        {
            RestAdapter restAdapter = RestAdaptorFactory.getRestAdapter(
                    this,GsonConverterFactory.getGsonConverter(RegiterationResponse.class,new RegistrationDeserializer()));

            IMobileCashAPI iMobileCashAPI = restAdapter.create(IMobileCashAPI.class);
            // The call is asynchronous, so onMessageReceived returns without waiting for the
            // result.
            iMobileCashAPI.notificationStatus(notificationMap(notificationId), new Callback<BaseError>()
            {
                @Override
                public void success(BaseError baseError, Response response)
                {
                    if(baseError!=null)
                    {
                        // A returned oAuth value replaces the stored access token, so later
                        // requests use it.
                        if(baseError.getoAuth() != null)
                        {
                            SharedPrefUtils.setAccessToken(MyGcmListenerService.this, baseError.getoAuth());
                        }

                    }

                }

                @Override
                public void failure(RetrofitError retrofitError)
                {
                    // Failures are only printed; the delivery status is not sent again.
                    retrofitError.printStackTrace();
                }
            });

        }
    }
    /**
     * Builds the request body: the stored access token goes into both user_id and oauth, and the
     * notification id is passed through Encrypt.encrypt.
     */
    public HashMap notificationMap(String notificationId) {
        HashMap map = new HashMap<>();
        map.put("user_id",SharedPrefUtils.getAccessToken(this));
        map.put("notification_id",Encrypt.encrypt(notificationId));
        map.put("oauth",SharedPrefUtils.getAccessToken(this));
        return map;
    }

}
