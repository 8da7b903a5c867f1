/*
 * Holds a user profile parsed from JSON through Gson's SerializedName keys, with nested types for
 * pay grade, punishment, card entries, permissions and commerce flags. Most fields are read-only
 * after parsing, while openId, nickname and feedInfo can be reassigned. On the first call to
 * getUserPermissionMap, the raw userPermissions list is turned into a map indexed by key and
 * cached in the object. Copies come from clone or cloneUser, and equals and hashCode use a fixed
 * subset of profile and count fields rather than every field.
 */
package com.bytedance.awemeopen.bizmodels.profile

import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

/**
 * Implements Cloneable so that Object.clone in cloneUser returns a field-by-field copy instead of
 * throwing CloneNotSupportedException.
 */
class User : Cloneable{
    /**
     * Empty companion object; it gives other code a User.Companion receiver for extension
     * functions.
     */
    companion object

    /**
     * Mutable and part of both equals and hashCode, so reassigning it while the user sits in a
     * HashSet or is a HashMap key leaves the entry under its old hash.
     */
    @SerializedName("open_id")
    var openId = ""

    /**
     * Also mutable and hashed, so the same caution as for openId applies.
     */
    @SerializedName("nickname")
    var nickname = ""

    @SerializedName("signature")
    val signature = ""

    @SerializedName("gender")
    val gender = 0

    @SerializedName("show_gender_strategy")
    val showGenderStrategy = 0

    @SerializedName("user_age")
    val userAge = 0

    @SerializedName("constellation")
    private val constellation: Int = 0

    @SerializedName("avatar_larger")
    private val avatarLarger: ImageModel2? = null

    @SerializedName("avatar_thumb")
    val avatarThumb: ImageModel2? = null

    @SerializedName("avatar_medium")
    private val avatarMedium: ImageModel2? = null

    @SerializedName("location")
    val location: String? = null

    @SerializedName("country")
    val country: String? = null

    @SerializedName("province")
    val province: String? = null

    @SerializedName("city")
    private val city: String? = null

    @SerializedName("district")
    val district: String? = null

    @SerializedName("room_data")
    val roomData: String? = null

    @SerializedName("is_verified")
    private val isVerified: Boolean = false

    @SerializedName("weibo_verify")
    val weiboVerify: String? = null

    @SerializedName("custom_verify")
    private val customVerify: String? = null

    @SerializedName("unique_id")
    private val uniqueId: String? = null

    /**
     * Mapped from the camelCase key allowStatus, unlike the snake_case keys around it; it is
     * compared and hashed but has no accessor.
     */
    @SerializedName("allowStatus")
    private val allowStatus: Int = 0

    @SerializedName("follow_status")
    val followStatus: Int = 0

    @SerializedName("bind_phone")
    private val bindPhone: String? = null

    @SerializedName("create_time")
    private val createTime: Long = 0

    @SerializedName("aweme_count")
    val awemeCount: Int = 0

    @SerializedName("need_recommend")
    private val needRecommend: Int = 0

    @SerializedName("recommend_reason")
    private val recommendReason: String? = null

    @SerializedName("following_count")
    val followingCount = 0

    @SerializedName("fan_count")
    val fanCount: Int = 0

    @SerializedName("total_favorited")
    val totalFavorited: Long = 0

    @SerializedName("favoriting_count")
    val favoritingCount: Int = 0

    @SerializedName("story_count")
    private val storyCount = 0

    @SerializedName("story_open")
    private val storyOpen: Boolean = false

    @SerializedName("rid")
    private val rid: String? = null

    /**
     * hasRoom treats 0 as no room.
     */
    @SerializedName("room_id")
    val roomId: Long = 0

    /**
     * Also mapped from a camelCase key.
     */
    @SerializedName("registerStatus")
    private val registerStatus: Int = 0

    @SerializedName("third_name")
    private val thirdName: String? = null

    @SerializedName("live_verify")
    private val liveVerify: Int = 0

    @SerializedName("hide_search")
    private val hideSearch: Boolean = false

    @SerializedName("verification_type")
    private val verificationType: Int = 0

    @SerializedName("enterprise_verify_reason")
    val enterpriseVerifyReason: String? = null

    @SerializedName("authority_status")
    private val authorityStatus: Long = 0

    @SerializedName("with_commerce_entry")
    private val withCommerceEntry: Boolean = false

    @SerializedName("has_activity_medal")
    private val hasActivityMedal: Boolean = false

    @SerializedName("verify_info")
    private val verifyInfo: String? = null

    /**
     * Has no SerializedName annotation, so Gson matches it by the field name verifyLevel unless
     * the Gson instance sets a naming policy; it still takes part in equals and hashCode.
     */
    private val verifyLevel = 0

    @SerializedName("show_favorite_list")
    val isShowFavoriteList = false

    @SerializedName("star_use_new_download")
    private val starUseNewDownload: Boolean = false

    @SerializedName("followers_detail")
    private val followersDetail: List<Any>? = null

    @SerializedName("mplatform_followers_count")
    private val mplatformFollowersCount: Int = 0

    @SerializedName("sync_to_toutiao")
    private val syncToToutiao: Int = 0

    @SerializedName("relation_label")
    val relationLabel: String? = null

    @SerializedName("is_ad_fake")
    private val isAdFake: Boolean = false

    /**
     * Read only through isSecret.
     */
    @SerializedName("secret")
    private val secret: Int = 0

    @SerializedName("has_facebook_token")
    private val hasFacebookToken: Boolean = false

    @SerializedName("has_twitter_token")
    private val hasTwitterToken: Boolean = false

    @SerializedName("fb_expire_time")
    private val fbExpireTime: Long = 0

    @SerializedName("tw_expire_time")
    private val twExpireTime: Long = 0

    @SerializedName("has_youtube_token")
    private val hasYoutubeToken: Boolean = false

    @SerializedName("youtube_expire_time")
    private val youtubeExpireTime: Long = 0

    @SerializedName("account_region")
    private val accountRegion: String? = null

    @SerializedName("shield_follow_notice")
    private val shieldFollowNotice: Int = 0

    @SerializedName("shield_comment_notice")
    private val shieldCommentNotice: Int = 0

    @SerializedName("shield_digg_notice")
    private val shieldDiggNotice: Int = 0

    /**
     * Exposed only through isFollowerStatusValid.
     */
    @SerializedName("follower_status")
    private val followerStatus: Int = 0

    @SerializedName("fans_count_limit")
    val isFansCountLimit = false

    @SerializedName("pay_grade")
    private val payGrade: PayGrade? = null

    @SerializedName("is_block")
    val isBlock = false

    @SerializedName("is_blocked")
    private val isBlocked: Boolean = false

    @SerializedName("weibo_name")
    private val weiboName: String? = null

    @SerializedName("is_binded_weibo")
    private val isBindedWeibo: Boolean = false

    @SerializedName("weibo_url")
    private val weiboUrl: String? = null

    @SerializedName("weibo_schema")
    private val weiboSchema: String? = null

    @SerializedName("school_name")
    val schoolName: String? = null

    @SerializedName("school_poi_id")
    private val schoolPoiId: String? = null

    @SerializedName("school_type")
    private val schoolType: Int = 0

    @SerializedName("hide_location")
    val isHideLocation = false

    @SerializedName("cover_and_head_image_info")
    val coverAndHeadImageInfo: CoverAndHeadImageInfo? = null

    @SerializedName("punish_remind_info")
    val punishRemindInfo: PunishInfo? = null

    @SerializedName("commerce_user_level")
    val commerceUserLevel = 0

    @SerializedName("is_gov_media_vip")
    val isGovMediaVip = false

    /**
     * Raw permission list that getUserPermissionMap indexes by key.
     */
    @SerializedName("user_permissions")
    private val userPermissions: List<UserPermission>? = null

    @SerializedName("card_entries")
    val cardEntries: List<CardEntry>? = null

    @SerializedName("show_im_entry")
    val isShowImEntry = false

    @SerializedName("commerce_permissions")
    val commercePermissions: PermissionFlags? = null

    /**
     * Cache filled by getUserPermissionMap; null until that first call, and it stays null if
     * userPermissions is null.
     */
    private var userPermissionMap: MutableMap<String, UserPermission>? = null

    /**
     * Has no SerializedName annotation and is left out of equals and hashCode, so two users that
     * differ only here compare equal.
     */
    var feedInfo: ImpressionInfo? = null

    /**
     * Delegates to cloneUser, so both entry points return the same kind of shallow copy.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return cloneUser()
    }

    /**
     * super.clone copies field values only, so the copy shares nested objects with the source:
     * avatars, lists, feedInfo and any permission map already built. Mutating one of these shared
     * objects affects both users.
     */
    @Throws(CloneNotSupportedException::class)
    fun cloneUser(): User {
        return super.clone() as User
    }

    /**
     * Builds the map lazily and caches it, so later calls return the same instance. Nothing is
     * synchronized, so concurrent first calls can each build a map, and the last assignment wins.
     */
    fun getUserPermissionMap(): Map<String, UserPermission>? {
        // Skips building when a cache already exists or there is no list; with userPermissions
        // null, every call returns null.
        if (userPermissionMap == null && userPermissions != null) {
            userPermissionMap = HashMap()
            for (permission in userPermissions) {
                // A null key is stored under the empty-string key, and a duplicate key replaces
                // the earlier entry. Example: for keys a, null, a, the map holds a mapped to the
                // third entry and the empty key mapped to the second.
                userPermissionMap?.put(permission.key ?: "", permission)
            }
        }
        return userPermissionMap
    }

    /**
     * True for any nonzero roomId, negatives included; the default 0 means no room.
     */
    fun hasRoom() = roomId != 0L

    /**
     * Only 1 and 2 count as valid; the default 0 and any other value, such as 3, give false.
     */
    fun isFollowerStatusValid() = followerStatus == 1 || followerStatus == 2

    /**
     * Only exactly 1 means secret; 0, 2 or any other value gives false.
     */
    fun isSecret() = secret == 1

    /**
     * Compares only the fields listed below. Pay grade, permissions, card entries, roomId,
     * feedInfo and many other fields are ignored, so users differing only in those compare equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Rejects null and non-User values; User is final, so no subclass can break symmetry.
        if (o !is User) return false

        if (openId != o.openId) return false
        if (gender != o.gender) return false
        if (isVerified != o.isVerified) return false
        if (allowStatus != o.allowStatus) return false
        if (followStatus != o.followStatus) return false
        if (awemeCount != o.awemeCount) return false
        if (followingCount != o.followingCount) return false
        if (fanCount != o.fanCount) return false
        if (totalFavorited != o.totalFavorited) return false
        if (favoritingCount != o.favoritingCount) return false
        if (registerStatus != o.registerStatus) return false
        if (hideSearch != o.hideSearch) return false
        if (verifyLevel != o.verifyLevel) return false
        if (constellation != o.constellation) return false
        if (needRecommend != o.needRecommend) return false
        if (isHideLocation != o.isHideLocation) return false
        if (nickname != o.nickname) return false
        if (signature != o.signature) return false
        if (userAge != o.userAge) return false
        // Avatars are compared through ImageModel2's own equals, and null matches only null.
        if (avatarLarger != o.avatarLarger) return false
        if (avatarThumb != o.avatarThumb) return false
        if (avatarMedium != o.avatarMedium) return false
        if (thirdName != o.thirdName) return false
        if (location != o.location) return false
        if (weiboVerify != o.weiboVerify) return false
        if (customVerify != o.customVerify) return false
        if (createTime != o.createTime) return false
        if (starUseNewDownload != o.starUseNewDownload) return false
        // The final check is null-safe, so two null phone values match.
        return bindPhone == o.bindPhone
    }

    /**
     * Folds fields with the usual multiplier of 31, and Int overflow wraps without error. Every
     * hashed field is also compared in equals, so equal users always hash alike. totalFavorited
     * and starUseNewDownload are compared but not hashed, which only allows more collisions.
     */
    override fun hashCode(): Int {
        var result = openId.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + userAge.hashCode()
        result = 31 * result + signature.hashCode()
        // A null nested object or string contributes 0 at its step.
        result = 31 * result + (avatarLarger?.hashCode() ?: 0)
        result = 31 * result + (avatarThumb?.hashCode() ?: 0)
        result = 31 * result + (avatarMedium?.hashCode() ?: 0)
        // Booleans fold in as 1 or 0.
        result = 31 * result + (if (isVerified) 1 else 0)
        result = 31 * result + allowStatus.hashCode()
        result = 31 * result + followStatus.hashCode()
        result = 31 * result + awemeCount.hashCode()
        result = 31 * result + followingCount.hashCode()
        result = 31 * result + fanCount.hashCode()
        result = 31 * result + favoritingCount.hashCode()
        result = 31 * result + registerStatus.hashCode()
        result = 31 * result + (thirdName?.hashCode() ?: 0)
        result = 31 * result + (if (hideSearch) 1 else 0)
        result = 31 * result + verifyLevel.hashCode()
        result = 31 * result + constellation.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (weiboVerify?.hashCode() ?: 0)
        result = 31 * result + (customVerify?.hashCode() ?: 0)
        result = 31 * result + (bindPhone?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        // Adding the Int directly gives the same value as its hashCode.
        result = 31 * result + needRecommend
        result = 31 * result + (if (isHideLocation) 1 else 0)
        return result
    }

}
