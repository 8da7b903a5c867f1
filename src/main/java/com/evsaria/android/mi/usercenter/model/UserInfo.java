/*
 * Maps the server's user JSON onto one flat bean through @SerializedName keys, several of which
 * differ from the field names (total_digg_count into likeCount, is_blocking into isBlocked,
 * is_living into isLiveAnchor). Gson builds the bean through the no-argument constructor and fills
 * whatever keys are present. The nested classes hold the small sub-objects the JSON carries, each
 * read the same way. Two fields carry no @SerializedName: requestId, and loadFromLocal, which is
 * transient.
 */
package com.evsaria.android.mi.usercenter.model;

import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.MedalInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the app shows it (author of a cell, the signed-in user, a follow-list entry), read from
 * the server's user JSON by Gson and saved locally as JSON by the user center.
 */
public class UserInfo implements Serializable {

    /**
     * Gson fills id from either user_id or id, so both reply shapes give the same bean; when one
     * object has both keys, the value read last is kept.
     */
    @SerializedName(value = "user_id", alternate = {"id"})
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private ImageModel avatar;
    @SerializedName("description")
    private String description;
    @SerializedName("gender")
    private int gender;
    @SerializedName("followers_count")
    private long followersCount;
    @SerializedName("followings_count")
    private long followingCount;
    @SerializedName("total_digg_count")
    private long likeCount;
    @SerializedName("publish_count")
    private long publishCount;
    /**
     * is_following and is_followed are two separate flags, each false when its key is missing;
     * their setters let callers change them without reading a new reply.
     */
    @SerializedName("is_following")
    private boolean isFollowing;
    @SerializedName("is_followed")
    private boolean isFollowed;
    @SerializedName("is_blocking")
    private boolean isBlocked;
    @SerializedName("is_default_avatar")
    private boolean isDefaultAvatar;
    @SerializedName("is_default_name")
    private boolean isDefaultName;
    @SerializedName("is_living")
    private boolean isLiveAnchor;
    @SerializedName("recommend_reason")
    private String recommendReason;
    @SerializedName("profile_schema")
    private String profileSchema;
    /**
     * Each nested object stays null when the user JSON lacks its key; defaultObject fills only
     * avatar, so these still need null checks.
     */
    @SerializedName("medal_info")
    private MedalInfo medalInfo;
    @SerializedName("creative_level_info")
    private CreativeLevelInfo creativeLevelInfo;
    @SerializedName("certify_info")
    private CertifyInfo certifyInfo;
    /**
     * Both lists stay null when their key is missing, so callers of getPunishmentList and
     * getDecorationList must check before iterating.
     */
    @SerializedName("punishment_list")
    private List<PunishmentInfo> punishmentList;
    @SerializedName("decoration_list")
    private List<DecorationCategory> decorationList;
    @SerializedName("broadcast_info")
    private BroadcastInfo broadcastInfo;
    @SerializedName("promotion_type")
    private int promotionType;
    @SerializedName("promotion_id")
    private long promotionId;
    @SerializedName("product_id")
    private long productId;
    @SerializedName("teen_pw")
    private String teenPw;
    @SerializedName("can_edit_profile")
    private boolean canEditProfile;

    private String requestId;
    /**
     * Java serialization skips this transient field, and Gson does too under its default
     * exclusions, so a bean read back starts with false and only setLoadFromLocal turns it on.
     */
    private transient boolean loadFromLocal;

    /**
     * Gson and defaultObject both start from this constructor, so every field the JSON lacks keeps
     * Java's default: 0, false or null.
     */
    public UserInfo() {
    }

    /** A user with nothing set but an empty avatar, so callers can read the avatar without a null check. */
    public static UserInfo defaultObject() {
        UserInfo userInfo = new UserInfo();
        userInfo.avatar = ImageModel.defaultObject();
        return userInfo;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /**
     * A second name for getId; both read the one id field.
     */
    public long getUserId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ImageModel getAvatar() { return avatar; }
    public void setAvatar(ImageModel avatar) { this.avatar = avatar; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public long getFollowersCount() { return followersCount; }
    public void setFollowersCount(long followersCount) { this.followersCount = followersCount; }
    public long getFollowingCount() { return followingCount; }
    public void setFollowingCount(long followingCount) { this.followingCount = followingCount; }
    /**
     * likeCount and publishCount have getters only, so they change only when a new reply is read.
     */
    public long getLikeCount() { return likeCount; }
    public long getPublishCount() { return publishCount; }
    public boolean isFollowing() { return isFollowing; }
    public void setFollowing(boolean following) { isFollowing = following; }
    public boolean isFollowed() { return isFollowed; }
    public void setFollowed(boolean followed) { isFollowed = followed; }
    public boolean isBlocked() { return isBlocked; }
    public void setBlocked(boolean blocked) { isBlocked = blocked; }
    public boolean isDefaultAvatar() { return isDefaultAvatar; }
    public void setDefaultAvatar(boolean defaultAvatar) { isDefaultAvatar = defaultAvatar; }
    public boolean isDefaultName() { return isDefaultName; }
    public void setDefaultName(boolean defaultName) { isDefaultName = defaultName; }
    public boolean isLiveAnchor() { return isLiveAnchor; }
    public void setLiveAnchor(boolean liveAnchor) { isLiveAnchor = liveAnchor; }
    public String getRecommendReason() { return recommendReason; }
    public String getProfileSchema() { return profileSchema; }
    public void setProfileSchema(String profileSchema) { this.profileSchema = profileSchema; }
    public MedalInfo getMedalInfo() { return medalInfo; }
    public void setMedalInfo(MedalInfo medalInfo) { this.medalInfo = medalInfo; }
    public CreativeLevelInfo getCreativeLevelInfo() { return creativeLevelInfo; }
    public CertifyInfo getCertifyInfo() { return certifyInfo; }
    public List<PunishmentInfo> getPunishmentList() { return punishmentList; }
    public List<DecorationCategory> getDecorationList() { return decorationList; }
    public BroadcastInfo getBroadcastInfo() { return broadcastInfo; }
    public int getPromotionType() { return promotionType; }
    public long getPromotionId() { return promotionId; }
    public long getProductId() { return productId; }
    public String getTeenPw() { return teenPw; }
    public void setTeenPw(String teenPw) { this.teenPw = teenPw; }
    public boolean isCanEditProfile() { return canEditProfile; }
    public void setCanEditProfile(boolean canEditProfile) { this.canEditProfile = canEditProfile; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public boolean isLoadFromLocal() { return loadFromLocal; }
    public void setLoadFromLocal(boolean loadFromLocal) { this.loadFromLocal = loadFromLocal; }

    /** The author's creative level (0 when absent). */
    public static class CreativeLevelInfo implements Serializable {
        @SerializedName("level")
        private int level;

        public int getLevel() { return level; }
    }

    /** Verified-account text shown under the name. */
    public static class CertifyInfo implements Serializable {
        @SerializedName("description")
        private String description;

        public String getDescription() { return description; }
    }

    /** A penalty on the account; shortDesc is shown in the header. */
    public static class PunishmentInfo implements Serializable {
        @SerializedName("short_desc")
        private String shortDesc;

        public String getShortDesc() { return shortDesc; }
    }

    /** A group of decorations; category 2 is the user's own decoration. */
    public static class DecorationCategory implements Serializable {
        @SerializedName("category")
        private int category;
        /**
         * Null when the category has no decoration_infos key.
         */
        @SerializedName("decoration_infos")
        private List<DecorationInfo> decorationInfos;

        public int getCategory() { return category; }
        public List<DecorationInfo> getDecorationInfos() { return decorationInfos; }
    }

    /**
     * One decoration inside a DecorationCategory; only decoration_type is read, 0 when missing.
     */
    public static class DecorationInfo implements Serializable {
        @SerializedName("decoration_type")
        private int decorationType;

        public int getDecorationType() { return decorationType; }
    }
}
