/*
 * Gson model for one country entry, read through plain getters and setters.
 */
package com.garronia.json_model.CountryCode;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country: ISO-2 code (as the SIM reports it), name and dialling code (digits, no "+").
 */
public class Data implements IPoJo {

    /**
     * Compare with the SIM's ISO country code ignoring case, since the two may differ in case.
     */
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("country_name")
    private String countryName;
    /**
     * Bare digits without "+", so code that builds Registration's countrycode from it must prepend
     * the sign.
     */
    @Expose
    @SerializedName("isd_code")
    private String isdCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }
}
