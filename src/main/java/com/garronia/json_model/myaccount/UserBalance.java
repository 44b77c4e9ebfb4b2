/*
 * Gson model for the account balance summary. On top of the BaseError fields it carries the total
 * balance, apps tried, amount earned and recharge count as strings, plus the number of friends
 * referred as a nullable integer.
 */
package com.garronia.json_model.myaccount;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBalance extends BaseError {

    /**
     * The balance, apps-tried, earned and recharge values stay as the server's text, so callers
     * must parse them before any arithmetic and handle null when a key is absent.
     */
    @Expose
    @SerializedName("total_balance")
    private String totalBalance;

    @Expose
    @SerializedName("total_apps_tried")
    private String totalAppsTried;

    @Expose
    @SerializedName("total_amount_earned")
    private String totalAmountEarned;

    @Expose
    @SerializedName("total_recharge_count")
    private String totalRechargeCount;

    /**
     * Unlike the other counts, this one is a boxed Integer. It is null when total_friend_referred
     * is missing, so unboxing it to an int throws a NullPointerException.
     */
    @Expose
    @SerializedName("total_friend_referred")
    private Integer totalFriendReferred;

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getTotalAppsTried() {
        return totalAppsTried;
    }

    public void setTotalAppsTried(String totalAppsTried) {
        this.totalAppsTried = totalAppsTried;
    }

    public String getTotalAmountEarned() {
        return totalAmountEarned;
    }

    public void setTotalAmountEarned(String totalAmountEarned) {
        this.totalAmountEarned = totalAmountEarned;
    }

    public String getTotalRechargeCount() {
        return totalRechargeCount;
    }

    public void setTotalRechargeCount(String totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public Integer getTotalFriendReferred() {
        return totalFriendReferred;
    }

    public void setTotalFriendReferred(Integer totalFriendReferred) {
        this.totalFriendReferred = totalFriendReferred;
    }
}
