/*
 * Holds the user's two notification switches, email and SMS, as read from or sent to the server,
 * together with the BaseError fields. Gson maps each flag from its snake-case key.
 */
package com.garronia.models;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailPhoneNotifSetting extends BaseError {

    /**
     * Primitive boolean, so a reply missing this key leaves it false, and that cannot be told
     * apart from an explicit false.
     */
    @Expose
    @SerializedName("email_notification_status")  // True or False
    private boolean emailNotificationStatus;
    /**
     * The same default applies here: if the key is absent, SMS notifications read as off.
     */
    @Expose
    @SerializedName("sms_notification_status")    // True or False
    private boolean smsNotificationStatus;

    /**
     *
     * @return
     * The emailNotificationStatus
     */
    public boolean getEmailNotificationStatus() {
        return emailNotificationStatus;
    }

    /**
     *
     * @param emailNotificationStatus
     * The email_notification_status
     */
    public void setEmailNotificationStatus(boolean emailNotificationStatus) {
        this.emailNotificationStatus = emailNotificationStatus;
    }

    /**
     *
     * @return
     * The smsNotificationStatus
     */
    public boolean getSmsNotificationStatus() {
        return smsNotificationStatus;
    }

    /**
     *
     * @param smsNotificationStatus
     * The sms_notification_status
     */
    public void setSmsNotificationStatus(boolean smsNotificationStatus) {
        this.smsNotificationStatus = smsNotificationStatus;
    }
}
