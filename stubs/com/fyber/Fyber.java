// Stand-in for the Fyber (SponsorPay) offer-wall SDK's start-up: it keeps the app id and user id
// that OfferWallRequester hands to the stand-in offer wall.
package com.fyber;

import android.app.Activity;
import android.util.Log;

public class Fyber {
    public static String appId;
    public static String userId;

    private final String newAppId;
    private String newUserId;

    private Fyber(String appId) {
        this.newAppId = appId;
    }

    /**
     * The activity is ignored here, while the SDK's start-up uses it.
     */
    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        newUserId = userId;
        return this;
    }

    public void start() {
        appId = newAppId;
        userId = newUserId;
        Log.i("Fyber", "started, app " + appId + ", user " + userId);
    }
}
