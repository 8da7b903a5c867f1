/*
 * One page of followed hashtags together with pinned and recommended lists, a paging cursor and a
 * request id, mapped from JSON by Gson. The constructor sets only hashtags and cursor; the other
 * lists start null and are filled by Gson or the setters.
 */
package com.evsaria.android.mi.usercenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowingHashTagListInfo {

    /**
     * These two fields have no SerializedName, so they map to the JSON keys "hashtags" and
     * "cursor".
     */
    private List<HashTagSchemaInfo> hashtags;
    private CursorInfo cursor;
    @SerializedName("last_visit_hashtags")
    private List<HashTagSchemaInfo> lastVisitHashtags;
    @SerializedName("top_placed_hashtags")
    private List<HashTagSchemaInfo> placedHashtags;
    @SerializedName("recommend_hashtags")
    private List<RecommendHashTagInfo> recommendHashtags;
    /**
     * Starts empty rather than null when the object is built through the constructor. Gson builds
     * a class that lacks a no-argument constructor without running field initializers, so a parsed
     * instance without the "requestId" key holds null.
     */
    private String requestId = "";

    public FollowingHashTagListInfo(List<HashTagSchemaInfo> hashtags, CursorInfo cursor) {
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

    public List<HashTagSchemaInfo> getPlacedHashtags() {
        return placedHashtags;
    }

    public void setPlacedHashtags(List<HashTagSchemaInfo> placedHashtags) {
        this.placedHashtags = placedHashtags;
    }

    public List<RecommendHashTagInfo> getRecommendHashtags() {
        return recommendHashtags;
    }

    public void setRecommendHashtags(List<RecommendHashTagInfo> recommendHashtags) {
        this.recommendHashtags = recommendHashtags;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
