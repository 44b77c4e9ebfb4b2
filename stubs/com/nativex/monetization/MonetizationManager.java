// Stand-in for the NativeX monetization SDK. It opens a session but has no ad ready and pays no
// reward by itself; a test hands one in with makeAdReady(...) or deliverReward(...).
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.EnumSet;
import java.util.Set;

public class MonetizationManager {
    private static final Set<NativeXAdPlacement> readyAds = EnumSet.noneOf(NativeXAdPlacement.class);
    private static RewardListener rewardListener;

    public static void createSession(Context context, String appId, String publisherUserId, SessionListener listener) {
        boolean success = appId != null && !appId.isEmpty();
        Log.i("NativeX", "session for app " + appId + ", user " + publisherUserId + ": " + success);
        // Offer-wall availability just mirrors success here, whereas the real SDK takes it from
        // the server's session reply.
        listener.createSessionCompleted(success, success, success ? "session created" : "no app id");
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        if (isAdReady(placement)) {
            listener.onEvent(AdEvent.FETCHED, new AdInfo(placement), null);
        } else {
            listener.onEvent(AdEvent.ERROR, new AdInfo(placement), "no ad available");
        }
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return readyAds.contains(placement);
    }

    // Nothing can be displayed here: the ready ad counts as shown and closed at once.
    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        if (readyAds.remove(placement) && listener != null) {
            listener.onEvent(AdEvent.DISMISSED, new AdInfo(placement), null);
        }
    }

    public static void dismissAd(NativeXAdPlacement placement) {
        readyAds.remove(placement);
    }

    /** Test hook: an ad becomes ready for the placement. */
    public static void makeAdReady(NativeXAdPlacement placement) {
        readyAds.add(placement);
    }

    /** Test hook: pays the rewards to the registered reward listener, if any. */
    public static void deliverReward(RedeemRewardData rewardData) {
        if (rewardListener != null) {
            rewardListener.onRedeem(rewardData);
        }
    }
}
