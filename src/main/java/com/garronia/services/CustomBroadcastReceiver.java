/*
 * Reacts to system broadcasts by updating tracked app records and starting background work. After
 * a reboot it reschedules the daily check-in reminder and resets how each tracked app's data usage
 * is to be combined. On a connectivity change it retries pending API calls through ServiceHelper.
 * On a package install, update or removal it finds the matching AppDetails by package name, sets
 * its installed and API-call flags and saves it. Packages with no record are ignored.
 */
package com.garronia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garronia.daogenerated.AppDetails;
import com.garronia.dbhelper.AppDetailsHelper;
import com.garronia.utilities.SharedPrefUtils;

import java.util.List;

public class CustomBroadcastReceiver extends BroadcastReceiver {

    /**
     * Written out as a constant string so it can serve as a case label; the switch needs
     * compile-time constants.
     */
    private final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";


    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            case android.content.Intent.ACTION_BOOT_COMPLETED:
                /*
                  Schedule the daily check-in reminder again after a reboot
                */
                ServiceHelper.getInstance().dailyCheckInReminder(context);
                /*
                  Data usage of Apps Implementation
                */
                setDataUsage(context);

                break;
            case CONNECTIVITY_CHANGE:

                System.out.println("CONNECTIVITY_CHANGE");

                // Retry all pending API calls.
                ServiceHelper.getInstance().callAllPendingAPI(context);

                break;
            case Intent.ACTION_PACKAGE_ADDED:
                System.out.println("ACTION_PACKAGE_ADDED");
                // An update comes as REMOVED and ADDED, both replacing, then REPLACED; only
                // REPLACED is handled for it.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                    appInstalled(context, intent);
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                System.out.println("ACTION_PACKAGE_REPLACED");
                // Handles updates: keeps the record installed and clears any pending uninstall
                // call, without the lottery increment or install API call that a fresh install
                // triggers.
                appReplaced(context, intent);
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                System.out.println("ACTION_PACKAGE_REMOVED");
                // A removal that is part of an update is skipped, so updating an app never marks
                // it uninstalled.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                    appUninstalled(context, intent);
                break;

        }

    }

    /*
       * Marks how the stored data usage of the tracked apps is to be updated after a reboot.
    */
    private void setDataUsage(Context context) {

        // Only apps returned by getAllAPPToCallPlayAPI are considered, and those with a null data
        // status are passed over.
        List<AppDetails> appList = AppDetailsHelper.getAllAPPToCallPlayAPI(context);

        for (int i = 0; i < appList.size(); i++) {
            AppDetails appDetails = appList.get(i);
            if (appDetails.getIsDataStatus() != null) {
                if (appDetails.getIsDataStatus()) {
                    // check of subtracting from earlier or add

                    if (appDetails.getAddSubReplaceData().equals("DATA_USAGE_SUB")) {
                        appDetails.setDataUsage(0L);
                        appDetails.setAddSubReplaceData("DATA_USAGE_REPLACE");
                    } else {
                        appDetails.setAddSubReplaceData("DATA_USAGE_ADD");
                    }

                    AppDetailsHelper.insertOrUpdate(context, appDetails);
                }
            }
        }

    }

    private void appReplaced(Context context, Intent intent) {
        // The intent data is a package: URI, so its scheme-specific part is the bare package name.
        String appPackageName = intent.getData().getSchemeSpecificPart();
        AppDetails appDetails = AppDetailsHelper.getAppDetailsForAppId(context, appPackageName);

        if (appDetails != null) {
            appDetails.setInstalled(true);
            appDetails.setCallUninstallApi(false);
            AppDetailsHelper.insertOrUpdate(context, appDetails);
        }

    }

    private void appInstalled(Context context, Intent intent) {
        String appPackageName = intent.getData().getSchemeSpecificPart();
        AppDetails appDetails = AppDetailsHelper.getAppDetailsForAppId(context, appPackageName);

        if (appDetails != null) {
            appDetails.setInstalled(true);
            appDetails.setCallInstallApi(true);
            AppDetailsHelper.insertOrUpdate(context, appDetails);

            // Each install of a tracked app adds one to the stored lottery count. The record is
            // saved with its install-API flag before callAppInstalledAPI runs.
            SharedPrefUtils.setLotteryCount(context, SharedPrefUtils.getLotteryCount(context) + 1);

            ServiceHelper.getInstance().callAppInstalledAPI(context);
        }

    }

    /*
        * App uninstalled events
        * Marks a tracked app as uninstalled.
    */
    private void appUninstalled(Context context, Intent intent) {
        // This handler catches every exception, so a missing data URI or a database error is
        // printed instead of ending the receiver.
        try {
            String appPackageName = intent.getData().getSchemeSpecificPart();
            System.out.println(appPackageName);
            AppDetails appDetails = AppDetailsHelper.getAppDetailsForAppId(context, appPackageName);

            if (appDetails != null) {
                appDetails.setInstalled(false);
                appDetails.setCallUninstallApi(true);
                AppDetailsHelper.insertOrUpdate(context, appDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
