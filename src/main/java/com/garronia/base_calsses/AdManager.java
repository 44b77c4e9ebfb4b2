/*
 * Keeps one lazily created shared AdManager holding the Context passed to setBasicSetup; its
 * private loader casts that Context to BaseActivity to request other offer-wall data.
 */
package com.garronia.base_calsses;

import android.content.Context;

public class AdManager {

    protected Context mContext;
    private static AdManager mAdManager;

    public static AdManager newInstance() {
        if(mAdManager == null) {
            mAdManager = new AdManager();
        }
        return mAdManager;
    }

    public void setBasicSetup(Context context) {
        mContext = context;
    }

    //for other offerwall
    private void callOtherOfferLoadApi() {
        if (mContext != null) {
            ((BaseActivity) mContext).otherOfferWallDataLoad(mContext);
        }
    }

}
