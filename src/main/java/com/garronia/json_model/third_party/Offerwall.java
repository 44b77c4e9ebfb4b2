/*
 * Gson model of one offer wall entry: name, image and price, all kept as strings.
 */
package com.garronia.json_model.third_party;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer wall in the sequence: its name (which SDK opens it), image and price.
 */
public class Offerwall implements IPoJo {

    /**
     * Kept exactly as sent, so String.equals against it is case-sensitive unless the caller
     * normalises it.
     */
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * A string, not a number; parse it before comparing or adding prices.
     */
    @Expose
    @SerializedName("price")
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
