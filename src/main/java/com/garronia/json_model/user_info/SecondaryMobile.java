/*
 * Holds a single secondary mobile number and its verification status, one element of the
 * secondary_mobile array inside PhoneNumbers. The number is kept as a String, so no numeric
 * parsing happens here. Like SecondaryEmail, it implements IPoJo rather than extending BaseError.
 */
package com.garronia.json_model.user_info;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecondaryMobile implements IPoJo {

    @Expose
    @SerializedName("secondary_mobile")
    private String secondaryMobile;
    /**
     * Remains null when an element omits this key, so code comparing it should guard against that.
     */
    @Expose
    @SerializedName("secondary_mobile_verification_status")
    private String secondaryMobileVerificationStatus;

    /**
     * 
     * @return
     *     The secondaryMobile
     */
    public String getSecondaryMobile() {
        return secondaryMobile;
    }

    /**
     * 
     * @param secondaryMobile
     *     The secondary_mobile
     */
    public void setSecondaryMobile(String secondaryMobile) {
        this.secondaryMobile = secondaryMobile;
    }

    /**
     * 
     * @return
     *     The secondaryMobileVerificationStatus
     */
    public String getSecondaryMobileVerificationStatus() {
        return secondaryMobileVerificationStatus;
    }

    /**
     * 
     * @param secondaryMobileVerificationStatus
     *     The secondary_mobile_verification_status
     */
    public void setSecondaryMobileVerificationStatus(String secondaryMobileVerificationStatus) {
        this.secondaryMobileVerificationStatus = secondaryMobileVerificationStatus;
    }

}
