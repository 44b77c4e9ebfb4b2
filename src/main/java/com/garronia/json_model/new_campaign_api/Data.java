/*
 * Holds one campaign entry from the campaign API as Gson maps it to and from JSON, with a plain
 * getter and setter per field. Each field is read from the key named in @SerializedName, or from
 * its own field name where none is given, as with title, logo and detail. Most amounts, counts and
 * statuses arrive as Strings, so callers must parse them. totalValue, the three percentages and
 * contactButtonDisplay are boxed and stay null when their key is missing. Only getDetail changes
 * state on read, and subCampaign is the one field given a non-null default.
 */
package com.garronia.json_model.new_campaign_api;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data implements IPoJo {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("tranId")
    @Expose
    private String tranId;
    @SerializedName("tranUrl")
    @Expose
    private String tranUrl;
    @SerializedName("campaignId")
    @Expose
    private String campaignId;
    @SerializedName("advertiser_campaign_id")
    @Expose
    private String advertiserCampaignId;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String logo;
    @Expose
    private String appsize;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("play_store_url")
    @Expose
    private String playStoreUrl;

    /**
     * detail and currency also take their field names as keys; detail may be absent in JSON, and
     * getDetail turns that null into an empty string.
     */
    @Expose
    private String detail;
    @Expose
    private String currency;

    /**
     * Prices are kept as the Strings sent, so any numeric use needs parsing, and a missing key
     * leaves the value null.
     */
    @SerializedName("price_per_visit")
    @Expose
    private String pricePerVisit;
    @SerializedName("price_per_install")
    @Expose
    private String pricePerInstall;

    /**
     * The daily_play_* keys map one to one onto status, timing, count, price and message strings,
     * with no defaults.
     */
    @SerializedName("daily_play_status")
    @Expose
    private String dailyPlayStatus;
    @SerializedName("time_per_daily_play")
    @Expose
    private String timePerDailyPlay;
    @SerializedName("daily_play_times")
    @Expose
    private String dailyPlayTimes;
    @SerializedName("price_per_daily_play")
    @Expose
    private String pricePerDailyPlay;
    @SerializedName("daily_play_message")
    @Expose
    private String dailyPlayMessage;
    @SerializedName("daily_play_message_action")
    @Expose
    private String dailyPlayMessageAction;

    /**
     * The daily_keep_* keys follow the same pattern as the daily play group, with a days field in
     * place of the time and times fields; all stay null when absent.
     */
    @SerializedName("daily_keep_status")
    @Expose
    private String dailyKeepStatus;
    @SerializedName("price_per_daily_keep")
    @Expose
    private String pricePerDailyKeep;
    @SerializedName("daily_keep_days")
    @Expose
    private String dailyKeepDays;
    @SerializedName("daily_keep_message")
    @Expose
    private String dailyKeepMessage;
    @SerializedName("daily_keep_message_action")
    @Expose
    private String dailyKeepMessageAction;
    @SerializedName("cashback_amount_unit")
    @Expose
    private String cashbackAmountUnit;

    @SerializedName("downloads_required")
    @Expose
    private String downloadsRequired;

    @SerializedName("show_amount")
    @Expose
    private String showAmount;

    @SerializedName("button_text")
    @Expose
    private String buttonText;

    /**
     * This is the only Double in the class. It stays null when total_value is absent, so unboxing
     * it without a check throws NullPointerException.
     */
    @SerializedName("total_value")
    @Expose
    private Double totalValue;


    @SerializedName("sub_campaign_status")
    @Expose
    private String subCampaignStatus;

    @Expose
    private String action;

    @Expose
    @SerializedName("install_message")
    private String installMessage;

    @Expose
    @SerializedName("install_message_action")
    private String installMessageAction;

    /**
     * The three percentages are Integer rather than int, so a missing key gives null instead of 0.
     */
    @Expose
    @SerializedName("install_percentage")
    private Integer installPercentage;

    @Expose
    @SerializedName("play_percentage")
    private Integer playPercentage;

    @Expose
    @SerializedName("keep_percentage")
    private Integer keepPercentage;

    /**
     * Starts as an empty list. Gson keeps it when sub_campaign is absent, because this class has
     * an implicit no-argument constructor that runs the initializer.
     */
    @Expose
    @SerializedName("sub_campaign")
    private List<SubCampaign> subCampaign = new ArrayList<>();

    /**
     * This is a boxed Boolean, so an absent key means null, and callers testing it directly in a
     * condition must check for null first.
     */
    @Expose
    @SerializedName("contact_button_display")
    private Boolean contactButtonDisplay;

    /**
     * The JSON key is all lower case, shareurl, unlike the camel-case field name.
     */
    @Expose
    @SerializedName("shareurl")
    private String shareUrl;

    @Expose
    @SerializedName("contact_button_url")
    private String contactButtonUrl;

    @SerializedName("price_per_share")
    @Expose
    private String pricePerShare;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTranUrl() {
        return tranUrl;
    }

    public void setTranUrl(String tranUrl) {
        this.tranUrl = tranUrl;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getAdvertiserCampaignId() {
        return advertiserCampaignId;
    }

    public void setAdvertiserCampaignId(String advertiserCampaignId) {
        this.advertiserCampaignId = advertiserCampaignId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppsize() {
        return appsize;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Replaces a null detail with an empty string and stores it. After the first call the field is
     * never null, so Gson, which omits null fields by default, then writes detail as an empty
     * string.
     */
    public String getDetail() {
        if (detail == null) {
            detail = "";
        }
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPricePerInstall() {
        return pricePerInstall;
    }

    public void setPricePerInstall(String pricePerInstall) {
        this.pricePerInstall = pricePerInstall;
    }

    public String getPricePerShare() {
        return pricePerShare;
    }

    public void setPricePerShare(String pricePerShare) {
        this.pricePerShare = pricePerShare;
    }

    public String getInstallMessage() {
        return installMessage;
    }

    public void setInstallMessage(String installMessage) {
        this.installMessage = installMessage;
    }

    /**
     * Its setter sits further down, after setContactButtonDisplay.
     */
    public String getInstallMessageAction() {
        return installMessageAction;
    }

    /**
     * Returns the boxed value as stored, so it can be null; the same holds for the keep and play
     * percentages below.
     */
    public Integer getInstallPercentage() {
        return installPercentage;
    }

    public void setInstallPercentage(Integer installPercentage) {
        this.installPercentage = installPercentage;
    }

    public Integer getKeepPercentage() {
        return keepPercentage;
    }

    public void setKeepPercentage(Integer keepPercentage) {
        this.keepPercentage = keepPercentage;
    }

    public Integer getPlayPercentage() {
        return playPercentage;
    }

    public void setPlayPercentage(Integer playPercentage) {
        this.playPercentage = playPercentage;
    }

    /**
     * Returns null, not false, when contact_button_display was missing.
     */
    public Boolean getContactButtonDisplay() {
        return contactButtonDisplay;
    }

    public void setContactButtonDisplay(Boolean contactButtonDisplay) {
        this.contactButtonDisplay = contactButtonDisplay;
    }

    public void setInstallMessageAction(String installMessageAction) {
        this.installMessageAction = installMessageAction;
    }

    public String getPricePerVisit() {
        return pricePerVisit;
    }

    public void setPricePerVisit(String pricePerVisit) {
        this.pricePerVisit = pricePerVisit;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDailyPlayStatus() {
        return dailyPlayStatus;
    }

    public void setDailyPlayStatus(String dailyPlayStatus) {
        this.dailyPlayStatus = dailyPlayStatus;
    }

    public String getTimePerDailyPlay() {
        return timePerDailyPlay;
    }

    public void setTimePerDailyPlay(String timePerDailyPlay) {
        this.timePerDailyPlay = timePerDailyPlay;
    }

    public String getDailyPlayTimes() {
        return dailyPlayTimes;
    }

    public void setDailyPlayTimes(String dailyPlayTimes) {
        this.dailyPlayTimes = dailyPlayTimes;
    }

    public String getPricePerDailyPlay() {
        return pricePerDailyPlay;
    }

    public void setPricePerDailyPlay(String pricePerDailyPlay) {
        this.pricePerDailyPlay = pricePerDailyPlay;
    }

    public String getDailyPlayMessage() {
        return dailyPlayMessage;
    }

    public void setDailyPlayMessage(String dailyPlayMessage) {
        this.dailyPlayMessage = dailyPlayMessage;
    }

    public String getDailyKeepMessageAction() {
        return dailyKeepMessageAction;
    }

    public void setDailyKeepMessageAction(String dailyKeepMessageAction) {
        this.dailyKeepMessageAction = dailyKeepMessageAction;
    }

    public String getDailyKeepStatus() {
        return dailyKeepStatus;
    }

    public void setDailyKeepStatus(String dailyKeepStatus) {
        this.dailyKeepStatus = dailyKeepStatus;
    }

    public String getPricePerDailyKeep() {
        return pricePerDailyKeep;
    }

    public void setPricePerDailyKeep(String pricePerDailyKeep) {
        this.pricePerDailyKeep = pricePerDailyKeep;
    }

    public String getDailyKeepDays() {
        return dailyKeepDays;
    }

    public void setDailyKeepDays(String dailyKeepDays) {
        this.dailyKeepDays = dailyKeepDays;
    }

    public String getDailyKeepMessage() {
        return dailyKeepMessage;
    }

    public void setDailyKeepMessage(String dailyKeepMessage) {
        this.dailyKeepMessage = dailyKeepMessage;
    }

    public String getDailyPlayMessageAction() {
        return dailyPlayMessageAction;
    }

    public void setDailyPlayMessageAction(String dailyPlayMessageAction) {
        this.dailyPlayMessageAction = dailyPlayMessageAction;
    }

    public String getCashbackAmountUnit() {
        return cashbackAmountUnit;
    }

    public void setCashbackAmountUnit(String cashbackAmountUnit) {
        this.cashbackAmountUnit = cashbackAmountUnit;
    }

    public String getDownloadsRequired() {
        return downloadsRequired;
    }

    public void setDownloadsRequired(String downloadsRequired) {
        this.downloadsRequired = downloadsRequired;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Returns the stored Double as is, so callers doing arithmetic must handle null when
     * total_value was not sent.
     */
    public Double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(Double totalValue) {
        this.totalValue = totalValue;
    }

    public String getSubCampaignStatus() {
        return subCampaignStatus;
    }

    public void setSubCampaignStatus(String subCampaignStatus) {
        this.subCampaignStatus = subCampaignStatus;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through it
     * changes this object.
     */
    public List<SubCampaign> getSubCampaign() {
        return subCampaign;
    }

    /**
     * Replaces the list reference. Null is accepted, and getSubCampaign then returns null instead
     * of the empty default.
     */
    public void setSubCampaign(List<SubCampaign> subCampaign) {
        this.subCampaign = subCampaign;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Stores the value as given; on serialization it is written under shareurl.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getContactButtonUrl() {
        return contactButtonUrl;
    }

    /**
     * Like every other setter here, stores the argument without validation; the value is
     * serialized under contact_button_url.
     */
    public void setContactButtonUrl(String contactButtonUrl) {
        this.contactButtonUrl = contactButtonUrl;
    }
}
