/*
 * Runs once per process, before any screen or receiver is created. onCreate readies the shared
 * image loader and Parse, so later code can use them without its own setup. getDefaultTracker
 * builds one analytics tracker on first use and returns that same object to every later caller, so
 * all screens and events go to one tracker.
 */
package com.garronia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;

/**
 * The application: sets up what the screens and receivers need before any of them runs, the
 * image loader and Parse (push installation), and keeps the analytics tracker.
 */
public class AppGarroNia extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The loader is a process-wide singleton that must be initialised before any image is
        // displayed, which is why this runs in onCreate.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The system property "garronia.parse.url" points Parse at another server; by default it
        // is one on this machine.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APP_ID")
                .server(System.getProperty("garronia.parse.url", "http://127.0.0.1:1337/parse/"))
                .build());
    }

    /**
     * The tracker that GoogleAnalyticsHelper sends screens and events to, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        // The synchronized method plus this null check mean only one tracker is ever built, even
        // when two threads ask at the same moment.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }
}
