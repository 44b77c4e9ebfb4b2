/*
 * Gson model of one credit or debit line; every value is kept as the string the server sent.
 */
package com.garronia.json_model.campaign_activity;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One activity entry. type is "CREDIT" or "DEBIT"; adddate is "yyyy-MM-dd HH:mm:ss".
 */
public class User implements IPoJo {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Compare with equals("CREDIT") or equals("DEBIT"); any other value matches neither.
     */
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * A string, so parse it before doing any arithmetic.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * Parse with pattern yyyy-MM-dd HH:mm:ss to format it; plain string order also sorts it by
     * time, because the fields are fixed width and run from largest to smallest.
     */
    @Expose
    @SerializedName("adddate")
    private String adddate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }
}
