/*
 * Gson model for the reward summary: the total earned as text, a minimum recharge and a recharge
 * permission, on top of the BaseError fields.
 */
package com.garronia.json_model;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardResp extends BaseError implements IPoJo {

    @Expose
    @SerializedName("total_earning")
    private String totalEarning;

    /**
     * Both fields are boxed and stay null when their keys are absent. Unboxing getMinimumRecharge
     * into an int or testing getRechargeAllowed directly in an if then throws a
     * NullPointerException.
     */
    @Expose
    @SerializedName("minimum_recharge")
    private Integer minimumRecharge;
    @Expose
    @SerializedName("recharge_allowed")
    private Boolean rechargeAllowed;

    public String getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(String totalEarning) {
        this.totalEarning = totalEarning;
    }

    public Integer getMinimumRecharge() {
        return minimumRecharge;
    }

    public void setMinimumRecharge(Integer minimumRecharge) {
        this.minimumRecharge = minimumRecharge;
    }

    public Boolean getRechargeAllowed() {
        return rechargeAllowed;
    }

    public void setRechargeAllowed(Boolean rechargeAllowed) {
        this.rechargeAllowed = rechargeAllowed;
    }
}
