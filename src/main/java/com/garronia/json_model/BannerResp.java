/*
 * Gson model for a banner reply. It adds an image path and a display flag to the fields inherited
 * from BaseError, and implements IPoJo so a loader can return it.
 */
package com.garronia.json_model;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerResp extends BaseError implements IPoJo {

    @Expose
    @SerializedName("banner_image_path")
    private String bannerImagePath;
    /**
     * As a primitive, this reads false when the key is absent.
     */
    @Expose
    @SerializedName("banner_display")
    private boolean bannerDisplay;

    public String getBannerImagePath() {
        return bannerImagePath;
    }

    public void setBannerImagePath(String bannerImagePath) {
        this.bannerImagePath = bannerImagePath;
    }

    public boolean getBannerDisplay() {
        return bannerDisplay;
    }

    public void setBannerDisplay(boolean bannerDisplay) {
        this.bannerDisplay = bannerDisplay;
    }
}
