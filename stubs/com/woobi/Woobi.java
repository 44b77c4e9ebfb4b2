// Stand-in for the Woobi offer-wall SDK: it has no offers to show, so showOffers opens and closes
// the wall at once through the listener given to init.
package com.woobi;

import android.app.Activity;
import android.util.Log;

public class Woobi {
    private static WoobiEventListener listener;

    public static void init(Activity activity, WoobiEventListener eventListener) {
        listener = eventListener;
        // onInitialized fires at once inside init, whereas the real SDK reports it only after its
        // own setup completes.
        listener.onInitialized();
    }

    public static void showOffers(Activity activity, String appId, String clientId) {
        if (listener == null) {
            Log.w("Woobi", "showOffers before init");
            return;
        }
        Log.i("Woobi", "offers for app " + appId + ", client " + clientId);
        listener.onShowOffers();
        listener.onCloseOffers();
    }
}
