/*
 * Reuses CampaignAPIDataLoader, changing only the campaign type it sends to "offerwall"; a
 * non-null id still fetches a CampaignDetailResp.
 */
package com.garronia.json;

import android.content.Context;

/**
 * Fetches the campaigns of the other offer walls (a CampaignResp when campaignId is null).
 */
public class CampaignAPIDataLoaderOtherOfferWall extends CampaignAPIDataLoader {

    public CampaignAPIDataLoaderOtherOfferWall(Context context, String campaignId) {
        super(context, campaignId, "offerwall");
    }
}
