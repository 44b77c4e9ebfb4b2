/*
 * Runs on each referrer broadcast. The referrer extra is saved as it arrives, null included,
 * before the same intent goes to a new AnalyticsReceiver, so both the app and Google Analytics
 * handle the one broadcast.
 */
package com.garronia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garronia.utilities.SharedPrefUtils;
import com.google.android.gms.analytics.AnalyticsReceiver;

/**
 * Stores the install referrer and passes the broadcast on to Google Analytics.
 */
public class ReferrerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrerString = intent.getStringExtra("referrer");

        SharedPrefUtils.setReferrerId(context,referrerString);

        Log.e("Referrer String:", String.valueOf(referrerString));

        AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
        // Calls the library receiver's handling directly on this intent, within the same onReceive
        // call.
        analyticsReceiver.onReceive(context, intent);
    }
}
