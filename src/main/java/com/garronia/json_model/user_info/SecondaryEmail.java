/*
 * Holds a single secondary email address and its verification status, one element of the
 * secondary_email array inside Emails. Both values are plain strings that Gson maps from
 * snake-case keys. Unlike Emails, this type implements IPoJo and does not extend BaseError, so it
 * carries no error fields of its own.
 */
package com.garronia.json_model.user_info;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecondaryEmail implements IPoJo {

    @Expose
    @SerializedName("secondary_email")
    private String secondaryEmail;
    /**
     * Left null when an array element omits this key.
     */
    @Expose
    @SerializedName("secondary_email_verification_status")
    private String secondaryEmailVerificationStatus;

    /**
     * 
     * @return
     *     The secondaryEmail
     */
    public String getSecondaryEmail() {
        return secondaryEmail;
    }

    /**
     * 
     * @param secondaryEmail
     *     The secondary_email
     */
    public void setSecondaryEmail(String secondaryEmail) {
        this.secondaryEmail = secondaryEmail;
    }

    /**
     * 
     * @return
     *     The secondaryEmailVerificationStatus
     */
    public String getSecondaryEmailVerificationStatus() {
        return secondaryEmailVerificationStatus;
    }

    /**
     * 
     * @param secondaryEmailVerificationStatus
     *     The secondary_email_verification_status
     */
    public void setSecondaryEmailVerificationStatus(String secondaryEmailVerificationStatus) {
        this.secondaryEmailVerificationStatus = secondaryEmailVerificationStatus;
    }
}
