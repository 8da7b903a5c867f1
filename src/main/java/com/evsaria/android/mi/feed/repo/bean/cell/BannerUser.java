/*
 * Holds the user a banner shows, read by Gson from the user_id, name and avatar keys named in each
 * annotation. An absent user_id reads as 0, and an absent name or avatar stays null.
 */
package com.evsaria.android.mi.feed.repo.bean.cell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;

/**
 * The user a banner shows.
 */
public class BannerUser implements Serializable {
    @SerializedName("user_id")
    private long userId;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private ImageModel avatar;

    public long getUserId() { return userId; }
    public void setUserId(long v) { this.userId = v; }
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public ImageModel getAvatar() { return avatar; }
    public void setAvatar(ImageModel v) { this.avatar = v; }
}
