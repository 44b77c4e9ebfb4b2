/*
 * Wires NativeX, Fyber and Woobi offer walls into the main activity. initNativeX stores the
 * MainActivity and opens a NativeX session; once the session succeeds, sessionListener installs
 * rewardListener and fetches the Main_Menu_Screen ad with onAdEventListener. Each redeemed reward
 * is reported through callThirdPartyNativX, which starts a loader built by getThirdPartyCallBack
 * under a new id and destroys it when its result arrives. initSponsorPay starts Fyber;
 * requestCallback launches an offer-wall intent for result with OFFERWALL_REQUEST_CODE, and
 * onActivityResult shows a toast on return. The Woobi listener's handlers are all empty.
 */
package com.garronia.base_calsses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.Toast;

import com.garronia.json.IPoJo;
import com.garronia.json_model.nativx.callback.NativexRedeemDataCallbackLoader;
import com.garronia.ui.MainActivity;
import com.garronia.utilities.SharedPrefUtils;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.woobi.WoobiError;
import com.woobi.WoobiEventListener;

public class ThirdPartyOfferWallBaseClass extends BaseActivity {

    /*************************
     * INITILIZAE NATIV-X
     ****************************/

    protected MainActivity mContext;
    /**
     * Ties the startActivityForResult in onAdAvailable to the check in onActivityResult.
     */
    private static final int OFFERWALL_REQUEST_CODE = 11;
    /** Loader id of the next reward report; ids from 1000 up are the reports' own. */
    private int nextRewardLoaderId = 1000;

    /**
     * Runs when the session started by initNativeX completes; on failure no reward listener is set
     * and no ad is fetched.
     */
    private SessionListener sessionListener = new SessionListener() {
        @Override
        public void createSessionCompleted(boolean success, boolean offerWallEnabled, String description) {
            if (success) {
                // Note that the listener should be set only when session is created
                MonetizationManager.setRewardListener(rewardListener);

                // Now that the session exists, fetch the main menu placement
                MonetizationManager.fetchAd(mContext, NativeXAdPlacement.Main_Menu_Screen, onAdEventListener);
            }
        }
    };

    /**************************
     * REWARD CLASS
     *********************************/
    private RewardListener rewardListener = new RewardListener() {
        // Walks every reward in the redeem data, logging each one and reporting it separately.
        @Override
        public void onRedeem(RedeemRewardData rewardData) {
            int totalRewardAmount = 0;
            for (Reward reward : rewardData.getRewards()) {
                Log.d("Sample",
                        "Reward: rewardName:" + reward.getRewardName() + " rewardId:" + reward.getRewardId() + " amount:"
                                + Double.toString(reward.getAmount()));
                totalRewardAmount += reward.getAmount();
                Log.i("thirdPartyCallBack", "thirdPartyCallBack");
                // Each reward is reported on its own loader, so none cancels another's report.
                callThirdPartyNativX(reward);
                Log.i("thirdPartyCallBack", "thirdPartyCallBack1");
            }
        }
    };

    /**************************
     * AD EVENTS
     **********************************/
    protected OnAdEventV2 onAdEventListener = new OnAdEventV2() {
        @Override
        public void onEvent(AdEvent adEvent, AdInfo adInfo, String errorInfo) {
            // adInfo is read for every event type, including ERROR.
            System.out.println("Placement: " + adInfo.getPlacement());
            switch (adEvent) {
                case FETCHED:
                    System.out.println("Placement: " + adInfo.getPlacement());
                    break;
                // A dismissal event always dismisses the Main_Menu_Screen placement, whichever
                // placement sent it.
                case DISMISSED:
                    MonetizationManager.dismissAd(NativeXAdPlacement.Main_Menu_Screen);
                    break;
                case ERROR:
                    break;
            }
        }
    };

    /**************************
     * OTHER OFFERWALL INTIALIZATION
     *********************************/

    /*******************
     * WOOBI INTIALIZATIONS
     ********************/
    // This listener is used to listen for Woobi events
    protected WoobiEventListener woobiEventListener = new WoobiEventListener() {

        @Override
        public void onShowWoobProDialog() {
        }

        @Override
        public void onShowPopup() {
        }

        @Override
        public void onShowOffers() {
        }

        @Override
        public void onInitialized() {

        }

        @Override
        public void onError(WoobiError error) {
        }

        @Override
        public void onCloseWoobProDialog() {

        }

        @Override
        public void onClosePopup() {

        }

        @Override
        public void onCloseOffers() {

        }
    };

    /*******************
     * FYBER INTIALIZATION
     ********************/
    protected RequestCallback requestCallback = new RequestCallback() {

        @Override
        public void onRequestError(final RequestError requestError) {

        }

        @Override
        public void onAdAvailable(final Intent intent) {
            // Fyber supplies a ready intent, which is started for result so that onActivityResult
            // can react when the offer wall closes.
            startActivityForResult(intent, OFFERWALL_REQUEST_CODE);
        }

        @Override
        public void onAdNotAvailable(final AdFormat adFormat) {
        }
    };

    /**************************
     * NATIVEX INITIALIZATION
     *********************************/
    // Use this method to initiate NativeX offerwall and load its data
    protected void initNativeX(MainActivity context) {
        // Must be set before the session completes, because sessionListener passes mContext to
        // fetchAd.
        mContext = context;
        // The stored user id is passed as the user identifier for the session.
        MonetizationManager.createSession(this.getApplicationContext(), "YOUR_NATIVEX_APP_ID", SharedPrefUtils.getUserId
                (getApplicationContext()), sessionListener);
    }


    /** APIs FOR GETTING THIRD PARTY CALLBACK
     ****************************/
    /**
     * report a redeemed reward through NativexRedeemDataCallbackLoader
     *
     * @param reward
     */
    public void callThirdPartyNativX(final Reward reward) {
        LoaderManager loaderManager = getSupportLoaderManager();
        // The post-increment uses the current id and then advances it, so the first report runs on
        // loader 1000 and the next on 1001. forceLoad starts loading right away.
        loaderManager.restartLoader(nextRewardLoaderId++, null, getThirdPartyCallBack(reward)).forceLoad();
    }

    public LoaderManager.LoaderCallbacks<IPoJo> getThirdPartyCallBack(final Reward reward) {
        // The callbacks capture the reward, so onCreateLoader builds the loader for exactly that
        // reward and ignores its id and bundle arguments.
        return new LoaderManager.LoaderCallbacks<IPoJo>() {
            @Override
            public Loader<IPoJo> onCreateLoader(int i, Bundle bundle) {
                Log.i("thirdPartyCallBack", "thirdPartyCallBack2");
                return new NativexRedeemDataCallbackLoader(ThirdPartyOfferWallBaseClass.this, reward);
            }

            @Override
            public void onLoadFinished(Loader<IPoJo> loader, IPoJo iPoJo) {
                Log.i("thirdPartyCallBack", "thirdPartyCallBack3");
                Log.i("checkRe", loader + " " + iPoJo);


                Log.i("checkRe1", loader + " " + iPoJo);
                // The report's loader is destroyed after its result.
                getSupportLoaderManager().destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<IPoJo> loader) {
                // Only logs; there is no state to release here.
                Log.i("thirdPartyCallBack", "thirdPartyCallBack4");
            }
        };

    }


/************************
 * SPONSOR PAY
 * ************************************/

    // Use this method to start the SponsorPay (Fyber) SDK
    protected void initSponsorPay(MainActivity mContext) {
        // A failure in either start is caught and logged, so the caller carries on. The first
        // start uses the parameter, not the mContext field.
        try {
            // This is started twice. The second start is on this activity and carries the user id.
            Fyber.with("YOUR_FYBER_APP_ID", mContext).start();
            Fyber.with("YOUR_FYBER_APP_ID", this)
                    .withUserId(SharedPrefUtils.getUserId(this))
                    .start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The toast shows for any result code on the offer-wall request, and other request codes
        // go only to super.
        if (requestCode == OFFERWALL_REQUEST_CODE) {

            Toast.makeText(getApplicationContext(), "close offer wall" , Toast.LENGTH_SHORT).show();

        }
    }
}
