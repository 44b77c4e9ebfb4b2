/*
 * Carries one reply that lists network operators, their circles and their recharge plan
 * categories. It has its own code, message and status_code fields instead of inheriting from
 * BaseError. Gson fills the three lists from keys that contain spaces, and each list defaults to
 * empty.
 */
package com.garronia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also needs NetworkOperator, NetworkOperatorsCircle and
 * NetworkOperatorsRechargePlanCategory to be Serializable, since the lists hold them.
 */
public class NetworkOperatorOrCircle implements Serializable {

    @Expose
    private Integer code;
    @Expose
    private String message;
    @Expose
    @SerializedName("status_code")
    private Integer statusCode;
    /**
     * The key contains a space and must match the reply exactly, as in "network operators"; a
     * reply using network_operators would leave this list empty.
     */
    @Expose
    @SerializedName("network operators")
    private List<NetworkOperator> networkOperators = new ArrayList<NetworkOperator>();
    @Expose
    @SerializedName("network operators circle")
    private List<NetworkOperatorsCircle> networkOperatorsCircle = new ArrayList<NetworkOperatorsCircle>();
    /**
     * If a reply sends an explicit null for one of these list keys, Gson writes null over the
     * empty default, so these getters can still return null.
     */
    @Expose
    @SerializedName("network operators recharge plan categories")
    private List<NetworkOperatorsRechargePlanCategory> networkOperatorsRechargePlanCategories = new ArrayList<NetworkOperatorsRechargePlanCategory>();

    /**
     * 
     * @return
     *     The statusCode
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * 
     * @param statusCode
     *     The status_code
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 
     * @return
     *     The networkOperators
     */
    public List<NetworkOperator> getNetworkOperators() {
        return networkOperators;
    }

    /**
     * 
     * @param networkOperators
     *     The network operators
     */
    public void setNetworkOperators(List<NetworkOperator> networkOperators) {
        this.networkOperators = networkOperators;
    }

    /**
     * 
     * @return
     *     The networkOperatorsCircle
     */
    public List<NetworkOperatorsCircle> getNetworkOperatorsCircle() {
        return networkOperatorsCircle;
    }

    /**
     * 
     * @param networkOperatorsCircle
     *     The network operators circle
     */
    public void setNetworkOperatorsCircle(List<NetworkOperatorsCircle> networkOperatorsCircle) {
        this.networkOperatorsCircle = networkOperatorsCircle;
    }

    /**
     * 
     * @return
     *     The networkOperatorsRechargePlanCategories
     */
    public List<NetworkOperatorsRechargePlanCategory> getNetworkOperatorsRechargePlanCategories() {
        return networkOperatorsRechargePlanCategories;
    }

    /**
     * 
     * @param networkOperatorsRechargePlanCategories
     *     The network operators recharge plan categories
     */
    public void setNetworkOperatorsRechargePlanCategories(List<NetworkOperatorsRechargePlanCategory> networkOperatorsRechargePlanCategories) {
        this.networkOperatorsRechargePlanCategories = networkOperatorsRechargePlanCategories;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
