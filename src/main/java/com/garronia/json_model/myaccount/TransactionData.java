/*
 * Plain model for one transaction entry: campaign name, description, amount, a date string and a
 * millisecond timestamp. TransactionHistory fills one per nested object using a default Gson
 * instance, which maps keys through SerializedName but does not enforce the Expose markers.
 */
package com.garronia.json_model.myaccount;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionData implements IPoJo {

    @Expose
    @SerializedName("campaign_name")
    private String campaignName;
    @Expose
    @SerializedName("campaign_description")
    private String campaignDescription;
    /**
     * Boxed, so an entry without campaign_amount gives null rather than 0.
     */
    @Expose
    @SerializedName("campaign_amount")
    private Integer campaignAmount;
    /**
     * campaignDate and campaignMilliseconds are stored as sent; nothing here converts one into the
     * other or checks that they agree.
     */
    @Expose
    @SerializedName("campaign_date")
    private String campaignDate;
    @Expose
    @SerializedName("campaign_milliseconds")
    private Long campaignMilliseconds;

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignDescription() {
        return campaignDescription;
    }

    public void setCampaignDescription(String campaignDescription) {
        this.campaignDescription = campaignDescription;
    }

    public Integer getCampaignAmount() {
        return campaignAmount;
    }

    public void setCampaignAmount(Integer campaignAmount) {
        this.campaignAmount = campaignAmount;
    }

    public String getCampaignDate() {
        return campaignDate;
    }

    public void setCampaignDate(String campaignDate) {
        this.campaignDate = campaignDate;
    }

    public Long getCampaignMilliseconds() {
        return campaignMilliseconds;
    }

    public void setCampaignMilliseconds(Long campaignMilliseconds) {
        this.campaignMilliseconds = campaignMilliseconds;
    }

}
