/*
 * Broadcast receiver that reads the mobilenumber and app_user_id string extras from the intents it
 * receives.
 */
package com.garronia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CognalysVerification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null for an absent extra, so either value may be null.
        String mobileNo = intent.getStringExtra("mobilenumber");
        String userId = intent.getStringExtra("app_user_id");
    }
}
