/*
 * Gson model for a startup check reply. On top of BaseError it carries the currency, forced-logout
 * and outdated markers as raw strings, an optional dialog text and button label, and daily
 * check-in flags. The check-in state is split between primitive booleans, which default to false,
 * and nullable Booleans, which stay null when the key is missing.
 */
package com.garronia.json_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForcedLogoutCheckAppVersionCurrencyResp extends BaseError {

    @Expose
    @SerializedName("currency")
    private String currency;
    /**
     * forcelogout and outdated come through as strings, not booleans, so callers must compare the
     * text the server sends.
     */
    @Expose
    @SerializedName("forcelogout")
    private String forceLogout;
    @Expose
    @SerializedName("outdated")
    private String outdated;

    @Expose
    @SerializedName("dialog_message")
    private String dialog_message;

    @Expose
    @SerializedName("dialog_button_label")
    private String dialog_button_label;

    /**
     * The two primitive flags read false when their keys are absent, so a missing key cannot be
     * told apart from an explicit false.
     */
    @Expose
    @SerializedName("daily_check_in_dialog")
    private boolean dailyCheckInDialog;

    @Expose
    @SerializedName("daily_check_in_locked")
    private boolean dailyCheckInLocked;


    /**
     * These two are boxed so absence is kept as null until a getter is called.
     */
    @Expose
    @SerializedName("daily_check_in_status")
    private Boolean dailyCheckInStatus;
    @Expose
    @SerializedName("daily_check_in_earning_status")
    private Boolean dailyCheckInEarningStatus;
    public String getDialog_message() {
        return dialog_message;
    }

    public void setDialog_message(String dialog_message) {
        this.dialog_message = dialog_message;
    }

    public String getDialog_button_label() {
        return dialog_button_label;
    }

    public void setDialog_button_label(String dialog_button_label) {
        this.dialog_button_label = dialog_button_label;
    }

    public boolean getDailyCheckInDialog() {
        return dailyCheckInDialog;
    }

    public void setDailyCheckInDialog(boolean dailyCheckInDialog) {
        this.dailyCheckInDialog = dailyCheckInDialog;
    }

    public boolean isDailyCheckInLocked() {
        return dailyCheckInLocked;
    }

    public void setDailyCheckInLocked(boolean dailyCheckInLocked) {
        this.dailyCheckInLocked = dailyCheckInLocked;
    }

    public String getForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(String forceLogout) {
        this.forceLogout = forceLogout;
    }

    public String getOutdated() {
        return outdated;
    }

    public void setOutdated(String outdated) {
        this.outdated = outdated;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Replaces a null with false and stores it. After the first call the field is never null, so a
     * missing key and an explicit false look the same. Calling setDailyCheckInStatus(null) brings
     * the default back on the next read.
     */
    public Boolean getDailyCheckInStatus() {
        if (dailyCheckInStatus == null) {
            dailyCheckInStatus = false;
        }
        return dailyCheckInStatus;
    }

    public void setDailyCheckInStatus(Boolean dailyCheckInStatus) {
        this.dailyCheckInStatus = dailyCheckInStatus;
    }

    public Boolean getDailyCheckInEarningStatus() {
        if (dailyCheckInEarningStatus == null) {
            dailyCheckInEarningStatus = false;
        }
        return dailyCheckInEarningStatus;
    }

    public void setDailyCheckInEarningStatus(Boolean dailyCheckInEarningStatus) {
        this.dailyCheckInEarningStatus = dailyCheckInEarningStatus;
    }
}
