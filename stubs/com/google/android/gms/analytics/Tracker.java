// Stand-in for the Google Analytics tracker: each hit sent is kept in memory (getHits()) with the
// current screen name, and logged; nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracker has no public method like getHits outside this stub; getHits returns the live list, not
 * a copy.
 */
public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("screen", screenName);
        hits.add(kept);
        Log.i("Analytics", trackingId + " " + kept);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
