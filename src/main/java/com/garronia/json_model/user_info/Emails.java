/*
 * Models a user's email details: one primary address with its verification status, plus a list of
 * secondary entries, each a SecondaryEmail with its own status. It extends BaseError, so the same
 * object can carry the reply's error fields. Gson fills it using the snake-case key named on each
 * field.
 */
package com.garronia.json_model.user_info;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Emails extends BaseError{

    @Expose
    @SerializedName("primary_email")
    private String primaryEmail;
    @Expose
    @SerializedName("primary_email_verification_status")
    private String primaryEmailVerificationStatus;
    /**
     * Initialized empty so that a reply without secondary_email gives callers an empty list to
     * iterate rather than null.
     */
    @Expose
    @SerializedName("secondary_email")
    private List<SecondaryEmail> secondaryEmail = new ArrayList<SecondaryEmail>();

    /**
     * 
     * @return
     *     The primaryEmail
     */
    public String getPrimaryEmail() {
        return primaryEmail;
    }

    /**
     * 
     * @param primaryEmail
     *     The primary_email
     */
    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    /**
     * 
     * @return
     *     The primaryEmailVerificationStatus
     */
    public String getPrimaryEmailVerificationStatus() {
        return primaryEmailVerificationStatus;
    }

    /**
     * 
     * @param primaryEmailVerificationStatus
     *     The primary_email_verification_status
     */
    public void setPrimaryEmailVerificationStatus(String primaryEmailVerificationStatus) {
        this.primaryEmailVerificationStatus = primaryEmailVerificationStatus;
    }

    /**
     * 
     * @return
     *     The secondaryEmail
     */
    public List<SecondaryEmail> getSecondaryEmail() {
        return secondaryEmail;
    }

    /**
     * 
     * @param secondaryEmail
     *     The secondary_email
     */
    public void setSecondaryEmail(List<SecondaryEmail> secondaryEmail) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getSecondaryEmail.
        this.secondaryEmail = secondaryEmail;
    }

}
