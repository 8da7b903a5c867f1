/*
 * One page of a follow list as Gson reads it: the users as the reply orders them, and a CursorInfo
 * whose cursor and has_more tell where the next page starts and whether it exists.
 */
package com.evsaria.android.mi.usercenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a following or follower list (bds/user/following/, bds/user/follower/).
 */
public class FollowListInfo {
    @SerializedName("users")
    private List<UserInfo> users;
    @SerializedName("cursor")
    private CursorInfo cursor;

    public FollowListInfo(List<UserInfo> users, CursorInfo cursor) {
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
