/*
 * Holds the city names under key cityname, starting as an empty ArrayList.
 */
package com.garronia.json_model.cities;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities object of the cities reply. The list is an ArrayList, which the profile screen
 * extends with its placeholder.
 */
public class Cities implements IPoJo {

    /**
     * Gson builds an ArrayList for a List field, so the list stays growable whether it comes from
     * JSON or from the initializer.
     */
    @Expose
    @SerializedName("cityname")
    private List<String> cityname = new ArrayList<String>();

    public List<String> getCityname() {
        return cityname;
    }

    public void setCityname(List<String> cityname) {
        this.cityname = cityname;
    }
}
