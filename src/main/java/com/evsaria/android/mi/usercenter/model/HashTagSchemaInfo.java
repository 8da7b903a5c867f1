/*
 * One hashtag entry in follow lists: the base tag, its schema string, follow and visit flags, work
 * and follower counts, a display tag, a pinned flag and a new-item count. Gson maps all of them
 * from JSON, and the plain accessors hold no logic.
 */
package com.evsaria.android.mi.usercenter.model;

import com.google.gson.annotations.SerializedName;
import com.evsaria.android.base.model.HashTag;
import com.evsaria.android.base.model.HashTagDisplayTagInfo;

public class HashTagSchemaInfo {

    @SerializedName("base_hashtag")
    private HashTag baseHashTag;
    /**
     * Unannotated, so Gson reads it from the JSON key "schema".
     */
    private String schema;
    @SerializedName("is_follow")
    private boolean isFollowing;
    /**
     * The work and follower counts are long, while newItemNum below is an int.
     */
    @SerializedName("works_num")
    private long workNum;
    @SerializedName("followers_num")
    private long followerNum;
    @SerializedName("display_tag_info")
    private HashTagDisplayTagInfo displayTagInfo;

    /**
     * 是否访问
     */
    @SerializedName("is_visit")
    private boolean isVisit;
    /**
     * Has no SerializedName, so Gson reads it from the key "isPined"; when the key is absent it
     * stays false.
     */
    private boolean isPined;
    @SerializedName("new_item_num")
    private int newItemNum;

    public int getNewItemNum() {
        return newItemNum;
    }

    public void setNewItemNum(int newItemNum) {
        this.newItemNum = newItemNum;
    }

    /**
     * The setters drop the "is" prefix (setVisit, setFollowing, setPined), so the bean property
     * names differ from the JSON keys is_visit, is_follow and isPined.
     */
    public boolean isVisit() {
        return isVisit;
    }

    public void setVisit(boolean visit) {
        isVisit = visit;
    }

    public HashTag getBaseHashTag() {
        return baseHashTag;
    }

    public void setBaseHashTag(HashTag baseHashTag) {
        this.baseHashTag = baseHashTag;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public long getWorkNum() {
        return workNum;
    }

    public void setWorkNum(long workNum) {
        this.workNum = workNum;
    }

    public long getFollowerNum() {
        return followerNum;
    }

    public void setFollowerNum(long followerNum) {
        this.followerNum = followerNum;
    }

    public HashTagDisplayTagInfo getDisplayTagInfo() {
        return displayTagInfo;
    }

    public void setDisplayTagInfo(HashTagDisplayTagInfo displayTagInfo) {
        this.displayTagInfo = displayTagInfo;
    }

    public boolean isPined() {
        return isPined;
    }

    public void setPined(boolean pined) {
        isPined = pined;
    }
}
