/*
 * Holds the parsed reply to a registration request: a numeric id, a referrer URL, a nested User
 * record and the verification channel, on top of whatever BaseError contributes. Gson fills the
 * fields by reflection. The JSON keys equal the field names, except for verification_via.
 */
package com.garronia.json_model.register_response;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegiterationResponse extends BaseError {

    /**
     * Boxed Integer, so a reply without an id key leaves this null rather than 0, and callers that
     * unbox it must check first.
     */
    @Expose
    private Integer id;
    @Expose
    private String referrerUrl;
    @Expose
    private User user;
    @SerializedName("verification_via")
    @Expose
    private String verificationVia;

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The referrerUrl
     */
    public String getReferrerUrl() {
        return referrerUrl;
    }

    /**
     * 
     * @param referrerUrl
     *     The referrerUrl
     */
    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

    /**
     * 
     * @return
     *     The user
     */
    public User getUser() {
        return user;
    }

    /**
     * 
     * @param user
     *     The user
     */
    public void setUser(User user) {
        this.user = user;
    }

    public String getVerificationVia() {
        return verificationVia;
    }

    public void setVerificationVia(String verificationVia) {
        this.verificationVia = verificationVia;
    }
}
