/*
 * Models a user's phone details in the same shape as Emails: a primary mobile number with its
 * verification status, and a list of SecondaryMobile entries, each holding a number and a status.
 * It extends BaseError and is filled by Gson from the snake-case keys given on each field. The
 * verification statuses stay as raw strings.
 */
package com.garronia.json_model.user_info;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumbers extends BaseError{

    @Expose
    @SerializedName("primary_mobile")
    private String primaryMobile;
    @Expose
    @SerializedName("primary_mobile_verification_status")
    private String primaryMobileVerificationStatus;
    /**
     * Starts as an empty list, so code looping over secondary numbers still works when the key is
     * absent from the reply.
     */
    @Expose
    @SerializedName("secondary_mobile")
    private List<SecondaryMobile> secondaryMobile = new ArrayList<SecondaryMobile>();

    /**
     * 
     * @return
     *     The primaryMobile
     */
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    /**
     * 
     * @param primaryMobile
     *     The primary_mobile
     */
    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

    /**
     * 
     * @return
     *     The primaryMobileVerificationStatus
     */
    public String getPrimaryMobileVerificationStatus() {
        return primaryMobileVerificationStatus;
    }

    /**
     * 
     * @param primaryMobileVerificationStatus
     *     The primary_mobile_verification_status
     */
    public void setPrimaryMobileVerificationStatus(String primaryMobileVerificationStatus) {
        this.primaryMobileVerificationStatus = primaryMobileVerificationStatus;
    }

    /**
     * 
     * @return
     *     The secondaryMobile
     */
    public List<SecondaryMobile> getSecondaryMobile() {
        // Returns the live list, so adding or removing entries through it changes this object.
        return secondaryMobile;
    }

    /**
     * 
     * @param secondaryMobile
     *     The secondary_mobile
     */
    public void setSecondaryMobile(List<SecondaryMobile> secondaryMobile) {
        this.secondaryMobile = secondaryMobile;
    }

}
