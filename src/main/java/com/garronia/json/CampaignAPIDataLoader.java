/*
 * Serves three offer lists, told apart by campaignType: "new" here, with "inprogress" and
 * "offerwall" fixed by subclasses through the protected constructor. loadInBackground picks the
 * endpoint and converter by campaignId. A null id calls campaigns and parses a CampaignResp; any
 * other id calls campaignsDetail and parses a CampaignDetailResp. Both results fit the BaseError
 * field, and both calls share one request map. Offline, a toast is posted and response is returned
 * unchanged.
 */
package com.garronia.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.BaseError;
import com.garronia.json_model.new_campaign_api.CampaignDetailResp;
import com.garronia.json_model.new_campaign_api.CampaignResp;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

/**
 * Fetches the new offers from /campaigns/: the list (a CampaignResp) when campaignId is null,
 * else that offer's detail (a CampaignDetailResp). campaign_type tells the server which list.
 */
public class CampaignAPIDataLoader extends AsyncTaskLoader<IPoJo> {
    private Context context;
    private BaseError response;
    private String campaignId;
    private String campaignType;

    public CampaignAPIDataLoader(Context context, String campaignId) {
        // For example, new CampaignAPIDataLoader(activity, null) fetches the list of new offers;
        // the context must be a BaseActivity for the offline toast.
        this(context, campaignId, "new");
    }

    /**
     * Protected so that only subclasses choose the campaign type string sent to the server.
     */
    protected CampaignAPIDataLoader(Context context, String campaignId, String campaignType) {
        super(context);
        this.context = context;
        this.campaignId = campaignId;
        this.campaignType = campaignType;
    }

    @Override
    public IPoJo loadInBackground() {
        return callToCampaignAPI();
    }

    private BaseError callToCampaignAPI() {
        if (Utility.isNetworkAvailable(context)) {
            try {
                // Each branch builds its own adapter, so the converter's target class matches what
                // that endpoint returns; swapping them would parse the reply into the wrong model.
                if (campaignId == null) {
                    RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                            GsonConverterFactory.getGsonConverter(CampaignResp.class, new RegistrationDeserializer()));
                    response = restAdap.create(IMobileCashAPI.class).campaigns(setCampaignStatus());
                } else {
                    RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                            GsonConverterFactory.getGsonConverter(CampaignDetailResp.class, new RegistrationDeserializer()));
                    response = restAdap.create(IMobileCashAPI.class).campaignsDetail(setCampaignStatus());
                }
            } catch (Exception e) {
                // A failure in either branch is only printed, so the caller sees null on a first
                // load that fails.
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
        // campaign_type and campaign_id both pass through Encrypt, whatever their value.
        hm.put("campaign_type", Encrypt.encrypt(campaignType));
        // Null for a list; Retrofit leaves a null field out.
        hm.put("campaign_id", Encrypt.encrypt(campaignId));
        return hm;
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
