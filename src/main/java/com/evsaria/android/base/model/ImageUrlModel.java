package com.evsaria.android.base.model;

import com.google.gson.annotations.SerializedName;
import com.ss.android.image.IImageUrlInfo;

import java.io.Serializable;

/**
 * One URL of an {@link ImageModel}, read from the "url" key of an image's url_list.
 */
public class ImageUrlModel implements IImageUrlInfo, Serializable {
    @SerializedName("url")
    private String url;

    public ImageUrlModel() {
    }

    public ImageUrlModel(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
