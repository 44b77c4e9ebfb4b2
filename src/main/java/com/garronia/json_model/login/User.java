/*
 * Gson model of the logged-in user: id, country code, invite text and referral link, all kept as
 * strings and null when missing.
 */
package com.garronia.json_model.login;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user object of the login reply. The country code may carry a leading "+".
 */
public class User implements IPoJo {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Strip a leading "+" before matching against the country list's isdCode, which has none; for
     * example "+NN" becomes "NN".
     */
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Kept exactly as sent; nothing here trims it or fills placeholders.
     */
    @Expose
    @SerializedName("invite_message")
    private String inviteMessage;
    /**
     * Stored as a plain string; nothing here checks that it parses as a URL.
     */
    @Expose
    @SerializedName("referrer_url")
    private String referrerUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }
}
