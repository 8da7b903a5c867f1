/*
 * Gson-mapped record of one like, holding the liking user as a UserInfo, the digg type code and
 * the time of the digg, each from its annotated JSON key.
 */
package com.evsaria.android.mi.feed.repo.bean.extra;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.mi.usercenter.model.UserInfo;

/**
 * A user who liked an item, with the like type and time.
 */
public class DiggUserInfo implements Serializable {
    @SerializedName("user")
    private UserInfo user;
    @SerializedName("digg_type")
    private int diggType;
    /**
     * Kept as a raw long in whatever unit the server sends; nothing here converts it.
     */
    @SerializedName("digg_time")
    private long diggTime;

    public UserInfo getUser() { return user; }
    public void setUser(UserInfo v) { this.user = v; }
    public int getDiggType() { return diggType; }
    public void setDiggType(int v) { this.diggType = v; }
    public long getDiggTime() { return diggTime; }
    public void setDiggTime(long v) { this.diggTime = v; }
}
