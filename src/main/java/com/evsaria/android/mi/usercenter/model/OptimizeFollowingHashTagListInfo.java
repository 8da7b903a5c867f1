/*
 * One page of followed hashtags plus a hot-discussion list, with a paging cursor and a request id,
 * mapped from JSON by Gson through plain accessors.
 */
package com.evsaria.android.mi.usercenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptimizeFollowingHashTagListInfo {

    /**
     * Package-private and without a SerializedName, so other classes in this package can access it
     * directly and Gson reads it from the key "hashtags".
     */
    List<HashTagSchemaInfo> hashtags;
    private CursorInfo cursor;
    /**
     * Empty when the object is built through the constructor. A Gson-built instance skips this
     * initializer and holds null if the key is absent.
     */
    private String requestId = "";
    @SerializedName("hot_discuss_hashtags")
    List<HashTagSchemaInfo> hotDiscussHashtags;

    public OptimizeFollowingHashTagListInfo(List<HashTagSchemaInfo> hashtags, CursorInfo cursor) {
        this.hashtags = hashtags;
        this.cursor = cursor;
    }

    public List<HashTagSchemaInfo> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<HashTagSchemaInfo> hashtags) {
        this.hashtags = hashtags;
    }

    public CursorInfo getCursor() {
        return cursor;
    }

    public void setCursor(CursorInfo cursor) {
        this.cursor = cursor;
    }

    public List<HashTagSchemaInfo> getHotDiscussHashtags() {
        return hotDiscussHashtags;
    }

    public void setHotDiscussHashtags(List<HashTagSchemaInfo> hotDiscussHashtags) {
        this.hotDiscussHashtags = hotDiscussHashtags;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
