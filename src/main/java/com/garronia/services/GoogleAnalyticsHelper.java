/*
 * Sends screen views and action events to Google Analytics through the tracker held by the
 * AppGarroNia application object. Each call fetches that tracker again from the given context, so
 * the context's application must be AppGarroNia for the cast to succeed.
 */
package com.garronia.services;

import android.content.Context;
import android.util.Log;

import com.garronia.AppGarroNia;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsHelper {
    private static GoogleAnalyticsHelper googleAnalyticsHelper;
    private Tracker mTracker;

    private GoogleAnalyticsHelper() {

    }

    public static GoogleAnalyticsHelper getInstance() {

        // Created on first use; the tracker field is reassigned on every send, so the instance
        // carries no lasting configuration.
        if (googleAnalyticsHelper == null) {
            googleAnalyticsHelper = new GoogleAnalyticsHelper();
        }
        return googleAnalyticsHelper;
    }

    public void sendScreenAnalytics(Context context, String screenAnalyticsName) {
        mTracker = ((AppGarroNia) context.getApplicationContext())
                .getDefaultTracker();
        Log.i("GoogleAnalytics Screen", screenAnalyticsName);
        // The screen name stays set on the tracker, so later hits also carry it until another
        // screen is set.
        mTracker.setScreenName(screenAnalyticsName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEventAnalytics(Context context, String eventAnalyticsName) {
        mTracker = ((AppGarroNia) context.getApplicationContext())
                .getDefaultTracker();
        Log.i("GoogleAnalytics Event", eventAnalyticsName);
        // Every event uses the fixed category Action with the given name as its action; no label
        // or value is set.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(eventAnalyticsName)
                .build());
    }

}
