/*
 * Plain holder of the sign-up fields, filled by setters and read by getters with no checks, so any
 * field stays null until it is set.
 */
package com.garronia.helper_classes;

/**
 * The sign-up form's fields, sent by RegistrationAPIDataLoader. countrycode is "+NN" as typed.
 */
public class Registration {

    private String mobile;
    private String password;
    private String country;
    /**
     * Keeps the plus sign, unlike the country list's isdCode, which is bare digits; code filling
     * this from that list must prepend "+".
     */
    private String countrycode;
    private String device_id;
    /**
     * lang_code and lang_name are set separately; nothing here keeps the two consistent.
     */
    private String lang_code;
    private String lang_name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLang_code() {
        return lang_code;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public String getLang_name() {
        return lang_name;
    }

    public void setLang_name(String lang_name) {
        this.lang_name = lang_name;
    }
}
