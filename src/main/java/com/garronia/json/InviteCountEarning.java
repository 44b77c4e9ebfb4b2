/*
 * Model for invite network totals, filled by Gson from user_network_count and user_network_earning
 * on top of BaseError's fields. The getters never return null or empty: either case reads as "0".
 */
package com.garronia.json;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteCountEarning extends BaseError {

    @SerializedName("user_network_count")
    @Expose
    private String userNetworkCount;
    @SerializedName("user_network_earning")
    @Expose
    private String userNetworkEarning;

    public String getUserNetworkCount() {
        // A value of only spaces does not count as empty and is returned as is.
        return (userNetworkCount == null || userNetworkCount.equalsIgnoreCase("")) ? "0" : userNetworkCount;
    }

    public void setUserNetworkCount(String userNetworkCount) {
        this.userNetworkCount = userNetworkCount;
    }

    public String getUserNetworkEarning() {
        return (userNetworkEarning == null || userNetworkEarning.equalsIgnoreCase("")) ? "0" : userNetworkEarning;
    }

    public void setUserNetworkEarning(String userNetworkEarning) {
        this.userNetworkEarning = userNetworkEarning;
    }


}
