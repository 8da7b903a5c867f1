// Stand-in for the exciting-video SDK's experiment parameter (com.ss.android.excitingvideo.model.AbTestAdFromParams):
// a value and the ad sources (ad_from) it applies to; an empty list means all.
package com.ss.android.excitingvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AbTestAdFromParams<T> {
    @SerializedName("value")
    private T value;
    @SerializedName("ad_from_list")
    private List<String> adFromList;

    public AbTestAdFromParams() {
    }

    public AbTestAdFromParams(T value, List<String> adFromList) {
        this.value = value;
        this.adFromList = adFromList;
    }

    public T getValue() {
        return value;
    }

    public List<String> getAdFromList() {
        return adFromList;
    }
}
