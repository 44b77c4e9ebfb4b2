/*
 * Builds one TrafficRecord per installed package in its constructor, so the map is a fixed reading
 * of every app's counters at that moment.
 */
package com.garronia.datausage;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The traffic counters of every installed app at the time it is made, by package name.
 */
public class TrafficSnapshot {

    public Map<String, TrafficRecord> apps = new HashMap<>();

    public TrafficSnapshot(Context context) {
        // Package names are unique, so put never overwrites; apps that share a uid get equal
        // records, since the counters are per uid.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            apps.put(app.packageName, new TrafficRecord(app.uid));
        }
    }
}
