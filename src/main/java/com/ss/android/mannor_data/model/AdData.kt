/*
 * Holds one ad's fields as Gson maps them from a JSON object, with each property bound to its JSON
 * key by @SerializedName, so renaming a Kotlin property is harmless but changing a key string
 * breaks the mapping. Nested JSON values such as tracking lists and configs pass through
 * JsonToStringAdapter and land in String properties, leaving any further parsing to callers.
 * Because every property has an initializer, the class has a no-argument constructor, which Gson
 * calls, so keys absent from the JSON keep the defaults shown; for example, a payload without
 * "original_system_origin" yields -1 there but 0 for systemOrigin.
 */
package com.ss.android.mannor_data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.ss.android.mannor_data.utils.JsonToStringAdapter
import java.io.Serializable

/**
 * Every property is a String, a boxed number or a primitive, so the whole object can go through
 * Java serialization without extra handling.
 */
class AdData : Serializable {
    /**
     * Whether this is a dsp ad
     */
    @SerializedName("is_dsp")
    var isDsp = false

    /**
     * The default is an empty string rather than null, so a missing key reads as "", but an
     * explicit JSON null still sets null because the type is nullable; appInstall behaves the same
     * way.
     */
    @SerializedName("app_name")
    var appName: String? = ""

    @SerializedName("app_icon")
    var appIcon: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("app_install")
    var appInstall: String? = ""

    /**
     * Ad download URL
     */
    @SerializedName("download_url")
    var downloadUrl: String? = null

    /**
     * App Package Name
     */
    @SerializedName("package")
    var packageName: String? = null

    /**
     * Ad ID
     */
    @SerializedName("ad_id")
    var adId: Long? = null

    @SerializedName("recommend_extra")
    var recommendExtra: String? = null

    @SerializedName("action_extra")
    var actionExtra: String? = null

    @SerializedName("comment_extra")
    var commentExtra: String? = null

    @SerializedName("open_url")
    var openUrl: String? = null

    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("splash_info")
    var splashInfo: String? = null

    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("app_pkg_info")
    var appPkgInfo: String? = null

    /**
     * Ad Web Links
     */
    @SerializedName("web_url")
    var webUrl: String? = null

    @SerializedName("web_title")
    var webTitle: String? = null

    /**
     * Gson does not write a JSON null into a primitive field, so a null or missing web_type leaves
     * 0.
     */
    @SerializedName("web_type")
    var webType = 0

    /**
     * Display Type
     */
    @SerializedName("display_type")
    var displayType: Long? = null

    @SerializedName("quick_app_url")
    var quickAppUrl: String? = null

    @SerializedName("landing_page_open_url")
    var landingPageOpenUrl: String? = null

    /**
     * The JSON key "mp_url" differs from the property name, so a search by the key will not find
     * this property by name.
     */
    @SerializedName("mp_url")
    var microAppUrl: String? = null

    /**
     * Automatic open mode
     */
    @SerializedName("auto_open")
    var mLinkMode = 0

    /**
     * Download mode
     */
    @SerializedName("download_mode")
    var mDownloadMode = 0

    @SerializedName("sec_renqibao_buyer_id")
    var secRenQiBaoBuyerId: String? = null

    @SerializedName("phone_key")
    var phoneKey: String? = null

    /**
     * Creative ID
     */
    @SerializedName("creative_id")
    var creativeId: Long? = null

    @SerializedName("type")
    var type: String? = null

    /**
     * Show tracking URLs
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("track_url_list")
    var trackUrlList: String? = null

    /**
     * Click tracking URLs
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("click_track_url_list")
    var clickTrackUrlList: String? = null

    /**
     * Play tracking URLs
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("play_track_url_list")
    var playTrackUrlList: String? = null

    /**
     * Play-over tracking URLs
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("playover_track_url_list")
    var playOverTrackUrlList: String? = null

    @SerializedName("app_like")
    var appLike: String? = null

    @SerializedName("ad_source_type")
    var adSourceType = 0

    @SerializedName("enter_from_merge")
    var enterFromMerge: String? = null

    /**
     * Unlike the other ID properties this one is a non-null Long defaulting to 0, so a missing key
     * cannot be told apart from an explicit 0.
     */
    @SerializedName("instance_phone_id")
    var instancePhoneId: Long = 0

    @SerializedName("external_action")
    var externalAction = 0

    @SerializedName("button_text")
    var buttonText: String? = null

    /**
     * The key "enable_title_click" is bound to a property of a different name and is read as an
     * Int flag, not a Boolean.
     */
    @SerializedName("enable_title_click")
    var enableDescClick = 0

    // Whether it is a preview.
    @SerializedName("is_preview")
    var isPreview = false

    /**
     * Effective play monitoring field
     */
    @SerializedName("effective_play_time")
    var effectivePlayTime: Float? = null

    /**
     * This pairs with effectivePlayTime above but is decoded independently through
     * JsonToStringAdapter, so either one can be present without the other.
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("effective_play_track_url_list")
    var effectivePlayTrackUrlList: String? = null

    /**
     *  Extra ad effective play
     */
    @SerializedName("extra_effective_play_action")
    var extraEffectivePlayAction = 0

    @SerializedName("consult_url")
    var consultUrl: String? = null

    // Ad material source
    @SerializedName("system_origin")
    var systemOrigin = 0

    @SerializedName("schema_name")
    var schemaName: String? = null

    @SerializedName("live_action_extra")
    var liveActionExtra: String? = null

    @SerializedName("hide_web_button")
    var hideWebButton = false

    @SerializedName("app_data")
    var appData: String? = null

    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("match_info")
    var matchInfo: String? = null

    /**
     * Whether to show the ad card after interaction
     */
    @SerializedName("show_ad_after_interaction")
    var showAdAfterInteraction = false

    @SerializedName("show_mask_recycle")
    var showMaskRecycle = false

    @SerializedName("show_mask_times")
    var showMaskTimes = 0

    @SerializedName("show_outflow_mask_times")
    var showOutflowMaskTimes = 0

    @SerializedName("get_ad_time")
    var getAdTime = 0

    @SerializedName("interaction_seconds")
    var interactionSeconds = 0

    @SerializedName("profile_with_im")
    var profileWithIM = 0

    @SerializedName("get_ad_status")
    var getAdStatus = 0

    @SerializedName("ecp_red_pack")
    var ecpRedPack: String? = null

    /**
     * Coupon token
     */
    @SerializedName("coupon_token")
    var couponToken: String? = null

    /**
     * Ad dislike model
     */
    @SerializedName("dislike")
    @JsonAdapter(JsonToStringAdapter::class)
    var adDislikeModel: String? = null

    /**
     * Whether to disable the ad link
     */
    @SerializedName("disable_show_ad_link")
    var disableAdLink = false

    /**
     * Whether to disable the ad label on the author page
     */
    @SerializedName("disable_authorpage_button")
    var disableUserprofileAdLabel = false

    @SerializedName("use_ordinary_web")
    var useOrdinaryWeb = false

    /**
     * This is the only Boolean here that defaults to true, so a payload that omits the key leaves
     * filtering enabled.
     */
    @SerializedName("enable_filter_same_video")
    var enableFilterSameVideo = true

    @SerializedName("use_goods_detail")
    var useGoodsDetail = false

    @SerializedName("douplus_type")
    var douPlusType = 0

    @SerializedName("tips_type")
    var tipsType = 0

    @SerializedName("ad_style_type")
    var adStyleType = 0

    @SerializedName("app_category")
    var appCategory: String? = null

    @SerializedName("hide_if_exists")
    var hideIfExists = 0

    @SerializedName("preload_web")
    var preloadWeb = 0

    /**
     * The key "lynx_components" feeds this String through JsonToStringAdapter; the property name
     * does not match the key.
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("lynx_components")
    var mAdLynxContainerModel: String? = null

    /**
     * Gson sets fields by reflection and not through setters, so deserialization still fills this
     * value even though Kotlin code outside the class cannot assign it.
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("wc_miniapp_info")
    var wcMiniAppInfo: String? = null
        private set

    @SerializedName("live_room")
    var liveRoom = 0

    @SerializedName("allow_dsp_autojump")
    var allowDspAutoJump = false

    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("inspire_drainage_ad")
    var inspireDrainageAd: String? = null

    /**
     * Whether to disable automatic click tracking
     */
    @SerializedName("disable_auto_track_click")
    var disableAutoTrackClick = false

    /**
     * native site ad infos
     */
    @SerializedName("native_site_ad_info")
    var nativeSiteAdInfo: String? = null

    /**
     * native site config
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("native_site_config")
    var nativeSiteConfig: String? = null

    /**
     * 标记系统原始值
     */
    @SerializedName("original_system_origin")
    var originalSystemOrigin = -1

    /**
     * Nullable like adId and creativeId, so a missing group_id stays null instead of becoming 0.
     */
    @SerializedName("group_id")
    var groupId: Long? = null

    @SerializedName("search_after_pushing_anim")
    var searchAfterPushingAnim = 0

    @SerializedName("search_after_pushing_enable")
    var searchAfterPushingEnable = 0

    @SerializedName("search_after_pushing_scene")
    var searchAfterPushingScene = 0

    /**
     * Same nullable-Long pattern as groupId, and null when the key is absent.
     */
    @SerializedName("customer_id")
    var customerId: Long? = null

    /**
     * Like the other adapter-backed fields, this holds the adapter's String output for the nested
     * JSON under app_raw_data, and null when the key is absent.
     */
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("app_raw_data")
    var appRawData: String? = null

    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("pkg_infos")
    var pkgInfos: String? = null

    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("playable_landpage_config")
    var playableLandPageConfig: String? = null

    @SerializedName("report_enable")
    var reportEnable = false

    /**
     * Unlike the numeric IDs above, video_id is read as a String, so a JSON number here would
     * reach Gson's String handling rather than a Long.
     */
    @SerializedName("video_id")
    var videoId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    /**
     * Nullable Long, so null means the key was missing and 0 means an explicit zero.
     */
    @SerializedName("video_transpose")
    var videoTranspose: Long? = null

    /**
     * Kept as the raw String from the JSON; no color parsing happens in this class.
     */
    @SerializedName("learn_more_bg_color")
    var learnMoreBgColor: String? = null
}
