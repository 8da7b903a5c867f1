/*
 * Models a challenge or hashtag entry that Gson builds from JSON. It nests other models, such as
 * ImageModel2 images, User authors, Music tracks, Aweme items and further Challenge objects, so
 * parsing one challenge can parse a whole tree. Almost every field is private with no accessor
 * here. Only cid, chaName and type can be read from outside, and only Gson or code inside the
 * class writes them. Identity is the cid alone: equals and hashCode ignore every other field, so
 * two parsed copies with the same cid act as one set element or map key.
 */
package com.bytedance.awemeopen.bizmodels.feed

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.music.Music
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.bytedance.awemeopen.bizmodels.profile.User
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class Challenge {
    @SerializedName("video_3d")
    private var commerce3DVideo: Commerce3DVideo? = null

    @SerializedName("is_challenge")
    private var isChallenge = 0

    @SerializedName("disclaimer")
    private var disclaimer: Disclaimer? = null

    @SerializedName("announcement_info")
    private var announcementInfo: AnnouncementInfo? = null

    @SerializedName("content_type")
    private var contentType = 0

    @SerializedName("module_type")
    private var moduleType = 0

    @SerializedName("profile_tag")
    private var profileTag: String? = null

    @SerializedName("cha_attrs")
    private var chaAttrs: List<String>? = null

    @SerializedName("button")
    private var button: ChallengeButton? = null

    @SerializedName("hashtag_profile")
    private var hashtagProfile: String? = null

    @SerializedName("cover_photo")
    private var coverPhoto: String? = null

    @SerializedName("new_cover_photo")
    private var newCoverPhoto: ImageModel2? = null

    @SerializedName("dynamic_cover_photo")
    private var dynamicCoverPhoto: ImageModel2? = null

    @SerializedName("start_color")
    private var startColor: String? = null

    @SerializedName("end_color")
    private var endColor: String? = null

    @SerializedName("elastic_layer_title")
    private var elasticLayerTitle: String? = null

    /**
     * Holds full Aweme objects, so each duet entry is parsed with the same model as a feed item.
     */
    @SerializedName("duet_awemes")
    private var duetAwemes: List<Aweme>? = null

    @SerializedName("negative_content_text")
    private var negativeContentText: String? = null

    @SerializedName("is_hot_search")
    private var isHotSearch = 0

    /**
     * Parsed through IntAsBooleanAdapter instead of Gson's built-in boolean handling;
     * isStrongMusic below works the same way.
     */
    @JsonAdapter(IntAsBooleanAdapter::class)
    @SerializedName("allow_upload_cover")
    private var isAllowUploadCover = false

    @SerializedName("is_commerce")
    private var isCommerce = false

    @SerializedName("is_commerce_camera")
    private var isCommerceCamera = false

    @SerializedName("game_tpl_id")
    private var gameTplId: String? = null

    @SerializedName("dynamic_camera_schema")
    private var dynamicCameraSchema: String? = null

    @SerializedName("dynamic_activity_info")
    private var dynamicActivityInfo: String? = null

    @SerializedName("dynamic_camera_schema_list")
    private var dynamicCameraSchemaList: List<String>? = null

    /**
     * The only key that equals and hashCode use. convertChallengeToHashTag also copies it into the
     * hashtag span it builds.
     */
    @SerializedName("cid")
    var cid: String? = null
        private set

    @SerializedName("retain_window_schema")
    private var retainWindowSchema: String? = null

    @SerializedName("image_upon_camera")
    private var imageUponCamera: String? = null

    @SerializedName("mv_id")
    private var mvId: String? = null

    /**
     * A nullable Int, so a missing mv_type stays null instead of becoming 0 like the plain Int
     * fields around it.
     */
    @SerializedName("mv_type")
    private var mvType: Int? = null

    @SerializedName("spring_game_id")
    private var springGameId: String? = null

    @SerializedName("is_status")
    private var isStatus = 0

    @SerializedName("billboard_url")
    private var billboardUrl: String? = null

    @SerializedName("vertical_type")
    private var verticalType = 0

    @SerializedName("activity_type")
    private var activityType = 0

    @SerializedName("is_history_billboard")
    private var isHistoryBillboard = false

    @SerializedName("billboard_rank")
    private var billboardRank = 0

    @SerializedName("billboard_version")
    private var billboardVersion = 0

    @SerializedName("billboard_type")
    private var billboardType = 0

    @SerializedName("billboard_name")
    private var billboardName: String? = null

    @SerializedName("k_song_tab")
    private var kSongTab: String? = null

    @SerializedName("k_song_id")
    private var kSongId: String? = null

    @SerializedName("tag")
    private var tag = 0

    @SerializedName("ab_version")
    private var abVersion = 0

    @SerializedName("color_mode")
    private var colorMode = 0

    @SerializedName("compliance_data")
    private var complianceData: String? = null

    /**
     * Bound to the key use_count_desc, not user_count; userCount below reads user_count.
     */
    @SerializedName("use_count_desc")
    private var userCountDesc: String? = null

    /**
     * The text placed after the # when convertChallengeToHashTag prefixes an item's description. A
     * null or empty value makes that conversion skip the challenge.
     */
    @SerializedName("cha_name")
    var chaName: String? = null
        private set

    /**
     * Gson runs desc through ReplaceLineEndAdapter instead of reading it as a plain string.
     */
    @JsonAdapter(ReplaceLineEndAdapter::class)
    @SerializedName("desc")
    private var desc: String? = null

    @SerializedName("schema")
    private var schema: String? = null

    @SerializedName("baike_schema")
    private var baikeSchema: String? = null

    @SerializedName("author")
    private var author: User? = null

    @SerializedName("star_user")
    private var starUser: User? = null

    @SerializedName("user_count")
    private var userCount = 0

    @JsonAdapter(IntAsBooleanAdapter::class)
    @SerializedName("is_strong_music")
    private var isStrongMusic = false

    @SerializedName("connect_music")
    private var connectMusic: MutableList<Music>? = null

    @SerializedName("label_origin_author")
    private var labelOriginAuthor: String? = null

    @SerializedName("type")
    var type: Int = 0
        private set

    @SerializedName("is_pgcshow")
    private var isPgcshow = false

    @SerializedName("sub_type")
    private var subType = 0

    @SerializedName("background_image_url")
    private var backgroundImageUrl: ImageModel2? = null

    @SerializedName("sticker_id")
    private var stickerId: String? = null

    /**
     * Declared as a String but parsed through JsonToStringAdapter, so Gson's default String
     * handling does not read this value.
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("sticker_detail")
    private var stickerDetail: String? = null

    @SerializedName("link_text")
    private var linkText: String? = null

    @SerializedName("link_action")
    private var linkAction: String? = null

    @SerializedName("link_title")
    private var linkTitle: String? = null

    @SerializedName("link_type")
    private var linkType: Int = 0

    @SerializedName("collect_stat")
    private var collectStat: Int = 0

    @SerializedName("cover_item")
    private var coverItem: ImageModel2? = null

    @SerializedName("has_related_poi")
    private var hasRelatedPoi: Int = 0

    /**
     * Defaults to -1, so an absent view_count stays distinct from a reported count of zero.
     */
    @SerializedName("view_count")
    private var viewCount: Long = -1

    /**
     * Starts as an empty list, so when related_challenges is absent from the JSON the field stays
     * empty rather than null.
     */
    @SerializedName("related_challenges")
    private var relatedChallenges: MutableList<Challenge> = mutableListOf()

    /**
     * Equality rests on cid alone. TextUtils.equals treats two null cids as equal, so any two
     * challenges without a cid compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Challenge) {
            return false
        }
        val comment = other
        return TextUtils.equals(this.cid, comment.cid)
    }

    /**
     * Matches equals: a null cid hashes to 0, the same for every challenge without a cid;
     * otherwise the result is the cid string's hash.
     */
    override fun hashCode(): Int {
        val code = cid
        return if (code != null) code.hashCode() else 0
    }
}
