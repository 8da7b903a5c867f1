/*
 * Serializable Gson model holding the cover list from "profile_cover_list". The list stays null
 * when the key is absent, and the getter returns that same reference.
 */
package com.bytedance.awemeopen.bizmodels.profile;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class CoverAndHeadImageInfo implements Serializable {

    @SerializedName("profile_cover_list")
    @Nullable
    List<ProfileUrlModel> coverList;

    @Nullable
    public List<ProfileUrlModel> getCoverList() {
        return coverList;
    }

    public void setCoverList(@Nullable List<ProfileUrlModel> coverList) {
        this.coverList = coverList;
    }
}
