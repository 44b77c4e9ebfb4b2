/*
 * Runs the activity call on the loader's background thread. The converter targets
 * CampaignRespActivityResp, and the request map always sends campaign_type "completed" with the
 * given campaignId. Offline, it casts the context to BaseActivity to post a toast on the UI thread
 * and skips the call. Any exception during the call is printed and swallowed. In both cases the
 * method returns response as it stood, which is null until a call succeeds.
 */
package com.garronia.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.campaign_activity.CampaignRespActivityResp;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

/**
 * Fetches the completed activity (credits and debits) from /campaigns/ as a
 * CampaignRespActivityResp.
 */
public class CampaignActionAPIDataLoader extends AsyncTaskLoader<IPoJo> {
    private Context context;
    private CampaignRespActivityResp response;
    private String campaignId;

    public CampaignActionAPIDataLoader(Context context, String campaignId) {
        super(context);
        this.context = context;
        this.campaignId = campaignId;
    }

    @Override
    public IPoJo loadInBackground() {
        return callToActivityAPI();
    }

    /**
     * Returns the concrete reply type; loadInBackground widens it to IPoJo, so callers cast back
     * to CampaignRespActivityResp.
     */
    private CampaignRespActivityResp callToActivityAPI() {
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(CampaignRespActivityResp.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).getActivities(setCampaignStatus());
            } catch (Exception e) {
                System.out.print(e);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    public HashMap setCampaignStatus() {
        HashMap hm = new HashMap();
        hm.put("user_id", SharedPrefUtils.getAccessToken(context));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        // The type is fixed here rather than passed in, so there are no subclasses; campaignId
        // passes through Encrypt whether or not it is null.
        hm.put("campaign_type", Encrypt.encrypt("completed"));
        hm.put("campaign_id", Encrypt.encrypt(campaignId));
        return hm;
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
