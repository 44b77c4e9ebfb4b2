/*
 * Decides whether the app may read usage statistics and reads app usage, per-app traffic and the
 * launcher app list. It uses them to mark tracked apps that the user has opened.
 * getUsageStatistics ties these together: it loads the apps still pending an open from
 * AppDetailsHelper and matches their ids against package names. On Lollipop and later it matches
 * against a year of daily usage stats, and on older versions against the single most recent task.
 * Each match is saved with its open-API flag set. The only state is the lazily created singleton.
 */
package com.garronia.services;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.garronia.daogenerated.AppDetails;
import com.garronia.datausage.TrafficRecord;
import com.garronia.datausage.TrafficSnapshot;
import com.garronia.dbhelper.AppDetailsHelper;
import com.garronia.utilities.SharedPrefUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Scanning for the apps and phone usage {@link UsageStats} requires system case permission.
 * So we have to navigate the user to settings page, so that he can enable usage statistics access.
 */
public class AppUsageHelper {
    private static AppUsageHelper appUsageHelper;

    private AppUsageHelper() {

    }

    /**
     * Creates the single instance on first use; it has no fields of its own, so callers share no
     * mutable data through it.
     */
    public static AppUsageHelper getInstance() {

        if (appUsageHelper == null) {
            appUsageHelper = new AppUsageHelper();
        }

        return appUsageHelper;
    }


    public boolean isAppUsageAccessAllowed(Context context) {
        boolean appUsagePermission = false;
        // UsageStatsManager and the GET_USAGE_STATS app op exist from Lollipop on, so older
        // versions fall back to a flag saved in preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (!SharedPrefUtils.isAppUsageAccessAllowedActivityNotFound(context)) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts,
                    // so MODE_DEFAULT, MODE_IGNORED or MODE_ERRORED give false.
                    int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            applicationInfo.uid, applicationInfo.packageName);
                    appUsagePermission = (mode == AppOpsManager.MODE_ALLOWED);

                } catch (Exception e) {
                    // Any failure here, such as the package lookup, leaves the result false.
                    e.printStackTrace();
                }
            } else {
                // Reached only when this preference is true, so the method returns true without
                // asking AppOpsManager.
                appUsagePermission = SharedPrefUtils.isAppUsageAccessAllowedActivityNotFound(context);
            }
        } else {
            appUsagePermission = SharedPrefUtils.isAppUsageAccessAllowed(context);
        }

        return appUsagePermission;
    }

    public long getDataUsage(Context context, String package_name) {
        TrafficSnapshot latest = new TrafficSnapshot(context);
        TrafficRecord appRecord = latest.apps.get(package_name);
        // Adds tx and rx for the package from a fresh TrafficSnapshot, e.g. tx 1200 and rx 3400
        // give 4600; a package absent from the snapshot gives 0.
        return (appRecord != null) ? (appRecord.tx + appRecord.rx) : 0;
    }


    public List<UsageStats> getUsageStatistics(final Context context) {
        List<UsageStats> queryUsageStats = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            Calendar cal = Calendar.getInstance();
            // The query window starts one year before now, so with INTERVAL_DAILY the list holds
            // daily buckets for that whole year.
            cal.add(Calendar.YEAR, -1);
            queryUsageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, cal.getTimeInMillis(), System.currentTimeMillis());

            // queryUsageStats returns an empty list when usage access is not granted, so nothing
            // is marked in that case.
            if (queryUsageStats.size() == 0) {
                Log.i("AppUsageAccess", "The user may not allow the access to apps usage. ");
            } else {
                List<AppDetails> appListToOpen = AppDetailsHelper.getAllAppPendingToOpen(context);

                // Every pending app is compared with every usage entry; an app found in several
                // daily buckets is saved once per match, each time with the same flag.
                for (int i = 0; i < appListToOpen.size(); i++) {
                    for (int j = 0; j < queryUsageStats.size(); j++) {
                        AppDetails appDetails = appListToOpen.get(i);
                        UsageStats usageStates = queryUsageStats.get(j);
                        if (appDetails.getAppId().equals(usageStates.getPackageName())) {
                            appDetails.setCallOpenAPi(true);
                            AppDetailsHelper.insertOrUpdate(context, appDetails);
                        }
                    }
                }
            }
        } else {

            // Only one recent task is requested, so this path can mark at most the app that was
            // last in front.
            List<ActivityManager.RecentTaskInfo> appTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(1,
                    0);
            if (appTasks.size() == 0) {
                Log.i("AppUsageAccess", "The user may not allow the access to apps usage. ");
            } else {

                List<AppDetails> appListToOpen = AppDetailsHelper.getAllAppPendingToOpen(context);

                for (int i = 0; i < appListToOpen.size(); i++) {
                    for (int j = 0; j < appTasks.size(); j++) {
                        AppDetails appDetails = appListToOpen.get(i);
                        Intent usageStates = appTasks.get(j).baseIntent;
                        // Matching uses the package of the task's base intent component.
                        if (appDetails.getAppId().equals(usageStates.getComponent().getPackageName())) {
                            appDetails.setCallOpenAPi(true);
                            AppDetailsHelper.insertOrUpdate(context, appDetails);
                        }
                    }
                }
            }

        }
        // Only the Lollipop branch assigns this list, so callers get null on older versions.
        return queryUsageStats;
    }

    private String getDate(long milliSeconds) {
        // The no-argument SimpleDateFormat uses the default locale's short date and time pattern.
        java.text.DateFormat dateFormat = new SimpleDateFormat();
        Date resultDate = new Date(milliSeconds);
        return dateFormat.format(resultDate);
    }

    private void getLastModifiedDateOfApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String app_package_name = "app.package.name";
            String app_path = packageManager.getApplicationInfo(app_package_name, 0).sourceDir;
            File app_file = new File(app_path);
            long lastModDate = app_file.lastModified();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    public List<ResolveInfo> fetchAppDetails(Context context) {
        // Asks for activities that handle MAIN with the LAUNCHER category, that is, apps that show
        // a launcher icon.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(mainIntent, 0);
    }

    public boolean isAppInstalled(Context context, String appId) {
        boolean status = false;
        List<ResolveInfo> pkgAppsList = fetchAppDetails(context);
        // Only launcher-visible apps are checked, so an installed package with no launcher
        // activity gives false.
        for (int i = 0; i < pkgAppsList.size(); i++) {
            if (appId.equals(pkgAppsList.get(i).activityInfo.packageName)) {
                status = true;
            }
        }
        return status;
    }

}
