package com.garronia.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by ServiceHelper.callVirtualClickService, which nothing calls; it does no work.
 */
public class VirtualClickService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
