/*
 * Common base of the reply models: Gson fills these three keys on every subclass. Any reply can
 * therefore be checked for its status code and message before its own data is read.
 */
package com.garronia.json_model;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of every reply: status code ("200", "400", "429"), message and the rotated access token.
 */
public class BaseError implements IPoJo {

    /**
     * Kept as a String, so compare with equals("200") rather than as a number; it is null when the
     * key is absent.
     */
    @Expose
    @SerializedName("status_code")
    private String statusCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply carries no oauth key.
     */
    @Expose
    @SerializedName("oauth")
    private String oAuth;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getoAuth() {
        return oAuth;
    }

    public void setoAuth(String oAuth) {
        this.oAuth = oAuth;
    }
}
