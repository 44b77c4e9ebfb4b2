/*
 * Parses the activity reply's user array into User entries. It starts from an empty list, so a
 * missing key still leaves getUser with an empty, non-null list.
 */
package com.garronia.json_model.campaign_activity;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's activity: credits and debits, under the key user.
 */
public class CampaignRespActivityResp extends BaseError {

    @Expose
    @SerializedName("user")
    private List<User> user = new ArrayList<User>();

    public List<User> getUser() {
        return user;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }
}
