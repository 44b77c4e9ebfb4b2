/*
 * Holds the user info reply: Gson fills user, and callers attach the phone number and email lists
 * afterwards through the setters.
 */
package com.garronia.json_model.user_info;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User info reply. The phone number and email lists come from two other calls and are set by
 * UserInfoDataLoader, so they are not read from this reply.
 */
public class UserInfoResponse extends BaseError {

    @Expose
    @SerializedName("user")
    private User user;

    /**
     * Having no SerializedName, these two take their keys from the parsing Gson's naming policy;
     * they stay null until set, unless the reply has matching keys.
     */
    private PhoneNumbers phoneNumbers;
    private Emails emails;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public PhoneNumbers getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(PhoneNumbers phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public Emails getEmails() {
        return emails;
    }

    public void setEmails(Emails emails) {
        this.emails = emails;
    }
}
