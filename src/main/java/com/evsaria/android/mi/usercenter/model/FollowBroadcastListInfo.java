/*
 * One page of followed users with broadcasts, read from the "broadcast_list" key as UserInfo
 * entries, plus a paging cursor. Both are set by the constructor or by Gson and are only read
 * afterwards.
 */
package com.evsaria.android.mi.usercenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowBroadcastListInfo {

    @SerializedName("broadcast_list")
    private List<UserInfo> users;
    @SerializedName("cursor")
    private CursorInfo cursor;

    public FollowBroadcastListInfo(List<UserInfo> users, CursorInfo cursor) {
        this.users = users;
        this.cursor = cursor;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public CursorInfo getCursor() {
        return cursor;
    }
}
