package com.evsaria.android.mi.usercenter.model;

import com.evsaria.android.LiveInfo;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.MedalInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as the API sends it (read with Gson): id, name, avatar, profile text, counts, the
 * viewer's relation (following / followed / blocking), medal, creative level and live room.
 */
public class UserInfo implements Serializable {
    /** The creator level shown beside the name. */
    public static class CreativeLevelInfo implements Serializable {
        @SerializedName("level")
        private int level;
        @SerializedName("schema")
        private String schema;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }
    }

    @SerializedName(value = "id", alternate = {"user_id"})
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar_image")
    private ImageModel avatar;
    @SerializedName("description")
    private String description;
    @SerializedName("gender")
    private int gender;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("city")
    private String city;
    @SerializedName("followers_count")
    private long followersCount;
    @SerializedName("followings_count")
    private long followingCount;
    @SerializedName("like_count")
    private long likeCount;
    @SerializedName("is_following")
    private boolean following;
    @SerializedName("is_followed")
    private boolean followed;
    @SerializedName("is_blocking")
    private boolean blocked;
    @SerializedName("status")
    private int status;
    @SerializedName("recommend_reason")
    private String recommendReason;
    @SerializedName("profile_schema")
    private String profileSchema;
    @SerializedName("medal_info")
    private MedalInfo medalInfo;
    @SerializedName("creative_level_info")
    private CreativeLevelInfo creativeLevelInfo;
    @SerializedName("live_info")
    private LiveInfo liveInfo;
    @SerializedName("can_edit_profile")
    private boolean canEditProfile;
    /** The teenager-mode password kept with the signed-in user (not sent by the API). */
    private String teenPw;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The id as text, for APIs and logs that take it so. */
    public String getUserId() {
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageModel getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageModel avatar) {
        this.avatar = avatar;
    }

    /** The avatar's first address, or null. */
    public String getAvatarUrl() {
        return avatar != null ? avatar.getFirstUrl() : null;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(long followersCount) {
        this.followersCount = followersCount;
    }

    public long getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(long followingCount) {
        this.followingCount = followingCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getProfileSchema() {
        return profileSchema;
    }

    public void setProfileSchema(String profileSchema) {
        this.profileSchema = profileSchema;
    }

    public MedalInfo getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(MedalInfo medalInfo) {
        this.medalInfo = medalInfo;
    }

    public CreativeLevelInfo getCreativeLevelInfo() {
        return creativeLevelInfo;
    }

    public void setCreativeLevelInfo(CreativeLevelInfo creativeLevelInfo) {
        this.creativeLevelInfo = creativeLevelInfo;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public boolean isCanEditProfile() {
        return canEditProfile;
    }

    public void setCanEditProfile(boolean canEditProfile) {
        this.canEditProfile = canEditProfile;
    }

    public String getTeenPw() {
        return teenPw;
    }

    public void setTeenPw(String teenPw) {
        this.teenPw = teenPw;
    }
}
