// Stand-in for the Fyber SDK's offer-wall requester: once Fyber has been started it answers with
// an Intent for the stand-in OfferWallActivity, else with a request error.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        // Answers at once and never calls onAdNotAvailable, while the SDK answers after a network
        // request.
        if (Fyber.appId == null) {
            callback.onRequestError(new RequestError("Fyber has not been started"));
            return;
        }
        callback.onAdAvailable(new Intent(context, OfferWallActivity.class)
                .putExtra("app_id", Fyber.appId).putExtra("user_id", Fyber.userId));
    }
}
