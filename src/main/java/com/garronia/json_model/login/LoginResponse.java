/*
 * Login reply model. Gson fills oauth_token and user alongside the inherited status, message and
 * oauth. user is null when the reply omits it.
 */
package com.garronia.json_model.login;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login reply. Besides BaseError's oauth it carries the new token under oauth_token.
 */
public class LoginResponse extends BaseError {

    /**
     * A separate key from the inherited oauth; getoAuthToken and getoAuth read different values.
     */
    @Expose
    @SerializedName("oauth_token")
    private String oAuthToken;
    @Expose
    @SerializedName("user")
    private User user;

    public String getoAuthToken() {
        return oAuthToken;
    }

    public void setoAuthToken(String oAuthToken) {
        this.oAuthToken = oAuthToken;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
