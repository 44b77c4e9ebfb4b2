// Stand-in for the Fyber SDK's request callback.
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {
    void onRequestError(RequestError requestError);

    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);
}
