/*
 * Reply of the cities call: the BaseError fields plus the cities object. That object stays null
 * when the key is missing, so check it before calling getCityname.
 */
package com.garronia.json_model.cities;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CitiesResp extends BaseError {

    @Expose
    @SerializedName("cities")
    private Cities cities;

    public Cities getCities() {
        return cities;
    }

    public void setCities(Cities cities) {
        this.cities = cities;
    }
}
