package com.garronia.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.garronia.R;
import com.garronia.daogenerated.AppDetails;
import com.garronia.dbhelper.AppDetailsHelper;
import com.garronia.json.IMobileCashAPI;
import com.garronia.json_model.BaseError;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.ui.LoginActivity;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the background work ServiceHelper asks for, one intent at a time, for a signed-in user:
 * the daily check-in reminder, the initial uploads and the tracked apps' pending calls.
 */
public class CustomService extends IntentService {

    private static final int DAILY_CHECKIN_NOTIFICATION_ID = 1;

    public CustomService() {
        super("CustomService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is done without a session.
        if (intent == null || intent.getAction() == null
                || SharedPrefUtils.getAccessToken(this).equals("")) {
            return;
        }
        if (intent.getAction().equals("DAILY_CHECKIN")) {
            showDailyCheckInNotification();
            return;
        }
        if (!Utility.isNetworkAvailable(this)) {
            return;
        }
        IMobileCashAPI api = RestAdaptorFactory.getRestAdapter(this);
        switch (intent.getAction()) {
            case "INITIAL_APIS":
                sendPhonebook(api);
                sendDevicePackages(api);
                break;
            // Each call below waits on its own flag or date, so an install or uninstall also
            // retries whatever else is still pending.
            case "APP_INSTALLED_API":
            case "APP_UNINSTALLED_API":
            case "ALL_PENDING_API":
                sendPendingAppCalls(api);
                break;
        }
    }

    private void showDailyCheckInNotification() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.daily_checkin_reminder));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(DAILY_CHECKIN_NOTIFICATION_ID, builder.build());
    }

    private void sendPhonebook(IMobileCashAPI api) {
        try {
            List<Contact> contacts = new ReadContacts(this).fetchAllContacts();
            HashMap hm = getSessionParams();
            hm.put("contacts", Encrypt.encrypt(new Gson().toJson(contacts)));
            isDone(api.phonebook(hm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDevicePackages(IMobileCashAPI api) {
        try {
            List<String> packages = new ArrayList<>();
            for (PackageInfo packageInfo : getPackageManager().getInstalledPackages(0)) {
                packages.add(packageInfo.packageName);
            }
            HashMap hm = getSessionParams();
            hm.put("packages", Encrypt.encrypt(TextUtils.join(",", packages)));
            isDone(api.updateDevicePackages(hm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each tracked app's pending calls once; a call's flag or date changes only on "200",
     * so a failed call is tried again next time.
     */
    private void sendPendingAppCalls(IMobileCashAPI api) {
        try {
            // Marks the apps seen opened (callOpenAPi true).
            AppUsageHelper.getInstance().getUsageStatistics(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long now = System.currentTimeMillis();
        long today = getStartOfToday();

        for (AppDetails app : AppDetailsHelper.getAllApps(this)) {
            try {
                if (Boolean.TRUE.equals(app.getCallInstallApi())
                        && isDone(api.appInstall(getAppParams(app)))) {
                    app.setCallInstallApi(false);
                    AppDetailsHelper.insertOrUpdate(this, app);
                }
                if (Boolean.TRUE.equals(app.getCallOpenAPi())
                        && isDone(api.appOpen(getAppParams(app)))) {
                    // Null: the open is reported, so the app is no longer waited on to open.
                    app.setCallOpenAPi(null);
                    AppDetailsHelper.insertOrUpdate(this, app);
                }
                if (Boolean.TRUE.equals(app.getCallUninstallApi())
                        && isDone(api.appUninstall(getAppParams(app)))) {
                    app.setCallUninstallApi(false);
                    AppDetailsHelper.insertOrUpdate(this, app);
                }
                // Daily keep: once a day while installed, until keepLimitDate.
                if (Boolean.TRUE.equals(app.getInstalled()) && Boolean.TRUE.equals(app.getIsKeepStatus())
                        && app.getKeepLimitDate() != null && now <= app.getKeepLimitDate()
                        && getValue(app.getLastTimeKeepApiCalledDate()) < today
                        && isDone(api.keep(getAppParams(app)))) {
                    app.setLastTimeKeepApiCalledDate(now);
                    AppDetailsHelper.insertOrUpdate(this, app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Daily play: once a day while installed, until dataLimitDate, with the data used since
        // the last play call.
        for (AppDetails app : AppDetailsHelper.getAllAPPToCallPlayAPI(this)) {
            try {
                if (Boolean.TRUE.equals(app.getInstalled())
                        && getValue(app.getLastTimeDataUsageApiCalledDate()) < today) {
                    long counter = AppUsageHelper.getInstance().getDataUsage(this, app.getAppId());
                    HashMap hm = getAppParams(app);
                    hm.put("data_usage", Encrypt.encrypt(String.valueOf(getDataUsageSinceLastCall(app, counter))));
                    if (isDone(api.play(hm))) {
                        app.setLastTimeDataUsageApiCalledDate(now);
                        // From now on the usage is the counter less this reading; a reboot
                        // (CustomBroadcastReceiver) restarts the counters and resets this.
                        app.setDataUsage(counter);
                        app.setAddSubReplaceData("DATA_USAGE_SUB");
                        AppDetailsHelper.insertOrUpdate(this, app);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * counter is the app's traffic since boot. DATA_USAGE_SUB: dataUsage is the counter at the
     * last call. DATA_USAGE_ADD: dataUsage was used before the last reboot. DATA_USAGE_REPLACE:
     * the counter is all of it.
     */
    private long getDataUsageSinceLastCall(AppDetails app, long counter) {
        long stored = getValue(app.getDataUsage());
        if ("DATA_USAGE_ADD".equals(app.getAddSubReplaceData())) {
            return stored + counter;
        }
        if ("DATA_USAGE_SUB".equals(app.getAddSubReplaceData()) && counter >= stored) {
            return counter - stored;
        }
        return counter;
    }

    /**
     * Stores the reply's token; true on "200".
     */
    private boolean isDone(BaseError reply) {
        if (reply == null) {
            return false;
        }
        SharedPrefUtils.setAccessToken(this, reply.getoAuth());
        return "200".equals(reply.getStatusCode());
    }

    private HashMap getSessionParams() {
        HashMap hm = new HashMap();
        hm.put("user_id", SharedPrefUtils.getAccessToken(this));
        hm.put("oauth", SharedPrefUtils.getAccessToken(this));
        return hm;
    }

    private HashMap getAppParams(AppDetails app) {
        HashMap hm = getSessionParams();
        hm.put("app_id", Encrypt.encrypt(app.getAppId()));
        hm.put("campaign_id", Encrypt.encrypt(app.getCampaignId()));
        hm.put("transaction_id", Encrypt.encrypt(app.getTransactionId()));
        return hm;
    }

    private static long getValue(Long value) {
        return value == null ? 0 : value;
    }

    private static long getStartOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
