// Stand-in for the Google Analytics install-referrer receiver: it logs the campaign referrer.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Analytics", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
