/*
 * A list of offers under key data. It starts as an empty ArrayList, so getData is non-null unless
 * the reply sends an explicit null.
 */
package com.garronia.json_model.new_campaign_api;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of offers. The list is mutable: the offers screen adds offer walls and drops installed
 * apps.
 */
public class CampaignResp extends BaseError {

    @Expose
    @SerializedName("data")
    private List<Data> data = new ArrayList<Data>();

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
