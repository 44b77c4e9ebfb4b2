/*
 * Wraps the country list under key data. The initializer makes getData return an empty list when
 * the key is absent, but an explicit JSON null replaces it with null.
 */
package com.garronia.json_model.CountryCode;

import com.garronia.json_model.BaseError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list; FileOperations keeps it on the device.
 */
public class CountryCodeResp extends BaseError {

    @Expose
    @SerializedName("data")
    private List<Data> data = new ArrayList<Data>();

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
