/*
 * Holds one uid's sent and received byte counts, read once when the record is built and never
 * refreshed.
 */
package com.garronia.datausage;

import android.net.TrafficStats;

/**
 * Bytes one app (uid) has sent and received since the device booted.
 */
public class TrafficRecord {

    public long tx;
    public long rx;

    public TrafficRecord(int uid) {
        // TrafficStats answers UNSUPPORTED (-1) where it can't tell; that counts as nothing.
        tx = Math.max(0, TrafficStats.getUidTxBytes(uid));
        rx = Math.max(0, TrafficStats.getUidRxBytes(uid));
    }
}
