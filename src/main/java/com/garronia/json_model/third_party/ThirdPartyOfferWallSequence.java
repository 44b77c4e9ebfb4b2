/*
 * Wraps the offer wall list returned by the third-party sequence call, alongside the BaseError
 * fields. The list starts empty, so a reply without an offerwall key yields an empty list instead
 * of null.
 */
package com.garronia.json_model.third_party;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyOfferWallSequence extends BaseError {
    @Expose
    @SerializedName("offerwall")
    private List<Offerwall> offerwall = new ArrayList<Offerwall>();

    public List<Offerwall> getOfferwall() {
        return offerwall;
    }

    public void setOfferwall(List<Offerwall> offerwall) {
        this.offerwall = offerwall;
    }
}
