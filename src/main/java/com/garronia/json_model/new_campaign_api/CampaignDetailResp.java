/*
 * One offer's detail reply: the BaseError fields plus a data object, which is null when the key is
 * absent.
 */
package com.garronia.json_model.new_campaign_api;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer's details.
 */
public class CampaignDetailResp extends BaseError {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
