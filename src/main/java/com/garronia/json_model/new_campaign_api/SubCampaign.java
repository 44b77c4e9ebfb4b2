/*
 * Gson model of one offer step: title, amount and link as strings, and progress as an int.
 */
package com.garronia.json_model.new_campaign_api;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One step of an offer. completePercentage reads 0 when the key is absent.
 */
public class SubCampaign implements IPoJo {

    @Expose
    @SerializedName("title")
    private String title;
    /**
     * A string, so parse it before summing the steps of an offer.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * Being a primitive int, it also stays 0 for a JSON null. A value like 50.5 makes Gson fail
     * the parse. Nothing here limits it to the range 0 to 100.
     */
    @Expose
    @SerializedName("complete_percentage")
    private int completePercentage;
    /**
     * Kept as sent; it is null when the step has no link.
     */
    @Expose
    @SerializedName("subtransurl")
    private String subtransurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCompletePercentage() {
        return completePercentage;
    }

    public void setCompletePercentage(int completePercentage) {
        this.completePercentage = completePercentage;
    }

    public String getSubtransurl() {
        return subtransurl;
    }

    public void setSubtransurl(String subtransurl) {
        this.subtransurl = subtransurl;
    }
}
