/*
 * Gson model of the settings screen's user fields: mobile, email, language name, country code and
 * currency. All are strings, left null when the reply omits them.
 */
package com.garronia.json_model.user_info;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user object of the user info reply, shown on the settings screen.
 */
public class User implements IPoJo {

    /**
     * The single number from this reply; further numbers are kept in UserInfoResponse's
     * phoneNumbers.
     */
    @Expose
    @SerializedName("mobile_num")
    private String mobileNum;
    /**
     * The single email from this reply; further addresses are kept in UserInfoResponse's emails.
     */
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("lang_name")
    private String langName;
    /**
     * May differ in form from the country list's isdCode; compare after normalising the plus sign.
     */
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Kept as the server sent it, for display.
     */
    @Expose
    @SerializedName("currency")
    private String currency;

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
