package com.garronia.json;

import android.content.Context;

/**
 * Fetches the offers in progress: the list when campaignId is null, else that offer's detail.
 */
public class CampaignInProgressAPIDataLoader extends CampaignAPIDataLoader {

    public CampaignInProgressAPIDataLoader(Context context, String campaignId) {
        super(context, campaignId, "inprogress");
    }
}
