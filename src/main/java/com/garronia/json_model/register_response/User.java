/*
 * Carries the user block nested inside a registration reply: alert image details, an invite action
 * and message, and a first-app wallet point status, all kept as raw strings. Gson fills the
 * values, and they are read back through plain getters and setters. Nothing is parsed or checked
 * here, so any flag or time arrives in whatever text form the server sends.
 */
package com.garronia.json_model.register_response;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User implements IPoJo {

    @Expose
    private String alertImageStatus;
    @Expose
    private String alertImageTime;
    @Expose
    private String alertImageUrl;
    @SerializedName("invite_action")
    @Expose
    private String inviteAction;
    @SerializedName("invite_message")
    @Expose
    private String inviteMessage;
    /**
     * The key mixes snake case with a camel-case segment and must match the reply exactly, because
     * Gson compares keys case-sensitively; a reply sending first_app_wallet_point_status would
     * leave this field null.
     */
    @Expose
    @SerializedName("first_app_walletPoint_status")
    private String firstAppWalletPointStatus;

    /**
     * 
     * @return
     *     The alertImageUrl
     */
    public String getAlertImageUrl() {
        return alertImageUrl;
    }

    /**
     * 
     * @param alertImageUrl
     *     The alertImageUrl
     */
    public void setAlertImageUrl(String alertImageUrl) {
        this.alertImageUrl = alertImageUrl;
    }

    /**
     * 
     * @return
     *     The alertImageTime
     */
    public String getAlertImageTime() {
        return alertImageTime;
    }

    /**
     * 
     * @param alertImageTime
     *     The alertImageTime
     */
    public void setAlertImageTime(String alertImageTime) {
        this.alertImageTime = alertImageTime;
    }

    /**
     * 
     * @return
     *     The alertImageStatus
     */
    public String getAlertImageStatus() {
        return alertImageStatus;
    }

    /**
     * 
     * @param alertImageStatus
     *     The alertImageStatus
     */
    public void setAlertImageStatus(String alertImageStatus) {
        this.alertImageStatus = alertImageStatus;
    }

    public String getInviteAction() {
        return inviteAction;
    }

    public void setInviteAction(String inviteAction) {
        this.inviteAction = inviteAction;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public String getFirstAppWalletPointStatus() {
        return firstAppWalletPointStatus;
    }

    public void setFirstAppWalletPointStatus(String firstAppWalletPointStatus) {
        this.firstAppWalletPointStatus = firstAppWalletPointStatus;
    }
}
