/*
 * Holds one feed ad as deserialized by Gson and answers display questions about it, whether its
 * content came from the server JSON or from a separate SDK object kept in pangolinAdModel. The
 * isNativeAd flag picks the source: when it is true, helpers read this object's own fields; when
 * it is false, they forward to the IPangolinAdModel overrides, which in turn forward to
 * pangolinAdModel. The companion helpers take a nullable model and return null, false or an empty
 * string when it is null. Live-ad helpers pick between the ad's own fields and the parsed
 * localLiveInfo. Cost and group type are read by parsing the log_extra JSON string.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_live_saas.LiveSaasInfoLite
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.RandomUtils
import com.evsaria.android.utils.gson.GsonCache
import java.io.Serializable
import org.json.JSONObject

open class AdModel : IPangolinAdModel, Serializable {

    companion object {

        const val TYPE_WEB = "web"
        const val TYPE_APP = "app"
        const val TYPE_FORM = "form"
        const val TYPE_UNKNOWN = "unknown"
        const val TYPE_COUNSEL = "counsel"
        const val TYPE_ACTION = "action"

        const val BUTTON_STYLE_DEFAULT = 0   //默认按钮样式，不用特殊处理
        const val BUTTON_STYLE_THEME_COLOR = 1   // 1-表示使用主题色（文末下载按钮+右下角圆形下载按钮）
        const val BUTTON_STYLE_ACTION_SIMPLE = 2  //单纯文字
        const val BUTTON_STYLE_ACTION_PROGRESS = 3 //文字进度条微动效

        const val INDUSTRY_ID_GAME = 1913

        //内部广告自带ecpm值
        const val INSIDE_AD_DEFAULT_ECPM = 9999.0

        const val AD_GROUP_TYPE_LIVE_303 = 303
        const val AD_GROUP_TYPE_LIVE_304 = 304

        /**
         * The serialized names of rit, isNativeAd, shortPlayExpiredTime, localOriginalAdModelStr
         * and gromoreAdnType begin with exactly this string.
         */
        const val LOCAL_PARAMS_PREFIX = "______local_param_prefix_"

        /**
         * 用来判断是否商详
         */
        fun isJumpECGoodsDetail(adModel: AdModel?): Boolean {
            var result = false
            if (adModel?.useGoodsDetail == true) {
                if (adModel?.openUrl != null && adModel?.openUrl?.length!! > 0) {
                    val uri = Uri.parse(adModel?.openUrl)
                    if (uri?.authority != null && uri?.authority?.startsWith("ec_goods_detail") == true)
                        result = true
                }
            }
            return result
        }

        fun getUserInfo(adModel: AdModel?): UserInfo? {
            if (adModel == null) {
                return null
            }
            // A native ad uses its own source and avatarUrl, and any other ad uses the delegate's
            // values; null becomes "" in both cases. The avatar is always wrapped in a one-entry
            // url list, even when it is empty.
            var name = adModel.source ?: ""
            var avatar = adModel.avatarUrl ?: ""
            if (!adModel!!.isNativeAd) {
                name = adModel!!.getAdSource() ?: ""
                avatar = adModel!!.getAdAvatarUrl() ?: ""
            }
            var userInfo = UserInfo()
            userInfo.name = name
            val imageModel = ImageModel()
            imageModel.uri = ""
            imageModel.urlList = listOf(ImageUrlModel(avatar))
            userInfo.avatar = imageModel
            return userInfo
        }

        fun getAvatarUrl(adModel: AdModel?): List<ImageUrlModel>? {
            if (adModel == null) {
                return null
            }
            // Always returns a one-element list for a non-null model, so callers get an entry with
            // an empty url rather than an empty list when no avatar exists.
            var avatarUrl = adModel?.avatarUrl ?: ""
            if (!adModel.isNativeAd) {
                avatarUrl = adModel.getAdAvatarUrl() ?: ""
            }
            return listOf(ImageUrlModel(avatarUrl))
        }

        fun getAuthorName(adModel: AdModel?): CharSequence? {
            if (adModel == null) {
                return null
            }
            // Unlike getUserInfo, a missing name stays null here and is not turned into "".
            var authorName = adModel.source
            if (!adModel!!.isNativeAd) {
                authorName = adModel!!.getAdSource()
            }
            return authorName
        }

        fun getImageList(adModel: AdModel?): List<ImageModel>? {
            var list: List<ImageModel>? = null
            if (adModel == null) {
                return null
            }
            // A native ad converts its AdImageModel list, so a null imageList yields null. Any
            // other ad returns whatever the delegate's image list is.
            if (adModel!!.isNativeAd) {
                if (adModel?.imageList != null) {
                    list = adModel.imageList?.run {
                        AdImageModel.toImageModelList(this)
                    }
                }
            } else {
                list = adModel.getAdImageList()
            }
            return list
        }

        fun getTextContent(adModel: AdModel?): CharSequence? {
            if (adModel == null) {
                return null
            }
            // The title is trimmed here, so leading and trailing blanks from either source never
            // reach the caller.
            val description = if (adModel.isNativeAd) adModel.title?.trim() else adModel.getAdTitle()?.trim()
            return description
        }

        fun isVideoAd(adModel: AdModel?): Boolean {
            if (adModel == null) {
                return false
            }
            // Only the presence of a video model is tested here. Playability is judged separately
            // by isVideoUrlValid.
            val isVideo = if (adModel.isNativeAd) {
                adModel.videoModel != null
            } else {
                adModel.getAdVideoModel()?.getVideoModel() != null
            }
            return isVideo
        }

        fun isVideoUrlValid(adModel: AdModel?): Boolean {
            if (adModel == null) {
                return false
            }
            var valid = false
            // For a native ad this is the same test as isVideoAd. For any other ad it needs a
            // non-empty video URL, so a delegate with a video model but a blank URL is a video ad
            // that is not valid.
            if (adModel.isNativeAd) {
                valid = adModel.videoModel != null
            } else {
                val localUrl = adModel.getAdVideoModel()?.getVideoUrl();
                if (!localUrl.isNullOrEmpty()) {
                    valid = true
                }
            }
            return valid
        }

        fun getButtonText(adModel: AdModel?): String? {
            if (adModel == null) {
                return null
            }
            var title = if (adModel.isNativeAd) adModel.buttonText else adModel.getAdButtonText()
            return title
        }

        fun getVideoModel(adModel: AdModel?): VideoModel? {
            if (adModel == null) {
                return null
            }
            var videoModel: VideoModel? = null
            // A native ad converts its AdVideoModel, returning null early when there is none. Any
            // other ad reads pangolinAdModel directly, which matches what the getAdVideoModel
            // override forwards to.
            if (adModel.isNativeAd) {
                val localVideoModel = adModel.videoModel
                if (localVideoModel == null) {
                    return null
                }
                videoModel = AdVideoModel.toVideoModel(localVideoModel)
            } else {
                videoModel = adModel.pangolinAdModel?.getAdVideoModel()?.getVideoModel()
            }
            return videoModel
        }

        fun isLiveAd(adModel: AdModel?): Boolean {
            // An ad counts as live only when the raw saas_live_info string is non-empty.
            // TextUtils.isEmpty treats null as empty.
            return !TextUtils.isEmpty(adModel?.saasLiveInfo)
        }


        fun getAdGroupType(adModel: AdModel?): Int? {
            var result: Int? = null
            if (adModel == null) {
                return result
            }
            // log_extra is parsed as JSON, and its compliance_data field is itself a JSON string
            // that must be parsed a second time before reading ad.group_type. For example,
            // {"compliance_data":"{\"ad\":{\"group_type\":303}}"} gives 303. Any malformed step or
            // missing key throws or short-circuits, and the result stays null.
            try {
                adModel?.logExtra?.run {
                    val jsonObject = GsonCache.inst().gson.fromJson(this, JsonObject::class.java)
                    jsonObject?.let {
                        var complianceData = it.getAsJsonPrimitive("compliance_data")?.asString
                        complianceData?.let {
                            var complianceDataObject = GsonCache.inst().gson.fromJson(it, JsonObject::class.java)
                            complianceDataObject?.let {
                                it.getAsJsonObject("ad")?.getAsJsonPrimitive("group_type")?.asInt?.let {
                                    result = it
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return result
        }

        fun getLiveAdName(adModel: AdModel?): String {
            // The three live getters share one rule. If avatar, source and title are all
            // non-empty, all three come from the ad itself; otherwise all three come from
            // localLiveInfo, so a name and an avatar are never mixed from different sources.
            if (adModel != null && isLiveAd(adModel)) {
                if (!isAdAvatarSourceTitleHasEmpty(adModel)) {
                    return adModel?.source ?: ""
                } else {
                    return adModel?.localLiveInfo?.userName ?: ""
                }
            } else {
                return ""
            }
        }

        fun getLiveAdAvatarUrl(adModel: AdModel?): String {
            if (adModel != null && isLiveAd(adModel)) {
                if (!isAdAvatarSourceTitleHasEmpty(adModel)) {
                    return adModel?.avatarUrl ?: ""
                } else {
                    return adModel.localLiveInfo?.avatarUrl ?: ""
                }
            } else {
                return ""
            }
        }

        fun getLiveAdContent(adModel: AdModel?): String {
            if (adModel != null && isLiveAd(adModel)) {
                if (!isAdAvatarSourceTitleHasEmpty(adModel)) {
                    return adModel?.title ?: ""
                } else {
                    return adModel.localLiveInfo?.title ?: ""
                }
            } else {
                return ""
            }
        }

        /**
         * The method returns true when any of avatarUrl, source or title is null or empty, and
         * also when the model itself is null.
         */
        fun isAdAvatarSourceTitleHasEmpty(adModel: AdModel?): Boolean {
            if (adModel != null) {
                if (adModel.avatarUrl.isNullOrEmpty()
                        || adModel?.source.isNullOrEmpty()
                        || adModel?.title.isNullOrEmpty()) {
                    return true
                }
            }
            return adModel == null
        }

        /**
         * The viewer count is read only from localLiveInfo, never from the ad's own fields.
         */
        fun getLiveAdUserCount(adModel: AdModel?): String {
            if (adModel != null && isLiveAd(adModel)) {
                return adModel?.localLiveInfo?.userCount ?: ""
            } else {
                return ""
            }
        }

        /**
         * The result is a one-element list holding localLiveInfo's liveCover, or null when the ad
         * is not live, localLiveInfo is absent or it has no cover.
         */
        fun getLiveAdCover(adModel: AdModel?): List<ImageModel>? {
            if (adModel != null && isLiveAd(adModel)) {
                var coverList: ArrayList<ImageModel> = arrayListOf()
                adModel.localLiveInfo?.liveCover?.run {
                    coverList.add(this)
                    return coverList
                }
            }
            return null
        }

        /**
         * Only native ads can count as game ads. A delegated ad gives false even if industry
         * happens to be 1913.
         */
        fun isGameAd(adModel: AdModel?): Boolean {
            if (adModel == null) {
                return false
            }
            return adModel.isNativeAd && adModel.industry == INDUSTRY_ID_GAME
        }

    }


    @SerializedName("type")
    var type: String? = ""

    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("description")
    var description: String? = null

    @SerializedName("package")
    var appPackage: String? = null

    @SerializedName("app_pkg_info")
    var appPkgInfo: AppPkgInfo? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("recommend_icon")
    var recommendIcon: String? = null

    @SerializedName("recommend_text")
    var recommendText: String? = null

    /**
     * This raw JSON string is parsed by getAdGroupType and getEcpm. Its default of "" is not valid
     * JSON, so both of those methods fall back on it.
     */
    @SerializedName("log_extra")
    var logExtra: String? = ""

    //第三方点击监测
    @SerializedName("click_track_url_list")
    var clickTrackUrlList: List<String>? = null

    //第三方监测
    @SerializedName("track_url_list")
    var trackUrlList: List<String>? = null

    @SerializedName("open_url")
    var openUrl: String? = null

    @SerializedName("web_title")
    var webTitle: String? = null

    @SerializedName("web_url")
    var webUrl: String? = null

    @SerializedName("form_url")
    var formUrl: String? = null

    @SerializedName("app_install")
    var appInstall: String? = null

    @SerializedName("app_like")
    var appLike: String? = null

    @SerializedName("phone_number")
    var phoneNumber: String? = null

    @SerializedName("download_url")
    var downloadUrl: String? = null

    @SerializedName("game_feed_card")
    var gameFeedCard: String? = null

    @SerializedName("button_text")
    var buttonText: String? = null

    /**
     * Native ads use this value directly in getAdButtonStyle. Non-native ads ignore it.
     */
    @SerializedName("button_style")
    var buttonStyle: Int = BUTTON_STYLE_DEFAULT

    @SerializedName("ecom_products")
    var ecomProducts: String? = null

    @SerializedName("wc_miniapp_info")
    var wxMiniAppInfo: WcMiniAppInfo? = null

    @SerializedName("video_info")
    var videoModel: AdVideoModel? = null

    @SerializedName("label")
    var label: AdLabel? = null

    @SerializedName("label_icon_list")
    var labelIconList: List<LabelIcon>? = null


    @SerializedName("image_list")
    var imageList: List<AdImageModel>? = null

    /**
     * getEcpm falls back on this field when log_extra has no positive pigeon_num.
     */
    @SerializedName("pigeon_num")
    var pigeonNum: Double? = null

    @SerializedName("show_mongolia_time")
    var showSideButtonTime: Long = 0L  //广告按钮侧边栏展示时机(s)

    @SerializedName("show_button_time")
    var showButtonTime: Long = 0L  //广告按钮底部按钮展示时机(s)

    @SerializedName("splash_info")
    var splashInfo: SplashInfo? = null

    /**
     * This field has no annotation, so Gson maps it under its own name "lynx_template_url". It is
     * exposed through lynxTemplateUrlFromDetailBanner.
     */
    var lynx_template_url: String? = null

    @SerializedName("dynamic_ad")
    var lynxDynamicAd: DynamicAd? = null

    @SerializedName("dynamic_ad_str")
    var lynxDynamicAdStr: String? = null

    @SerializedName("saas_live_info")
    var saasLiveInfo: String? = null

    /**
     * The parsed live info that the live-ad helpers read. It is separate from the raw saasLiveInfo
     * string, which only decides whether the ad is live.
     */
    @SerializedName("____local_profix_parsed_saas_live_info")
    var localLiveInfo: LiveSaasInfoLite? = null

    @SerializedName("ab_extra")
    var abExtra: AdAbExtra? = null

    @SerializedName("comment_info")
    var commentInfo: CommentInfo? = null

    @SerializedName("form_width")
    var formWidth: Int = 0

    @SerializedName("form_height")
    var formHeight: Int = 0

    @SerializedName("vertical_feed_video_style")
    var verticalFeedVideoStyle: Int? = null

    @SerializedName("horizon_feed_video_style")
    var horizon_feed_video_style: Int? = null

    @SerializedName("industry")
    var industry: Int? = null

    /**
     * Native ads report this as their slot id in getSlotId.
     */
    @SerializedName("______local_param_prefix_rit")
    var rit: String = ""

    @SerializedName("report_words")
    var reportWords: List<FilterWord>? = null  //举报原因

    @SerializedName("render_type")
    var serverRenderType: Int? = AdInfo.RENDER_TYPE_NATIVE

    /**
     * Defaults to true, so a model built from server JSON is native unless code sets it to false.
     * Almost every dual-source helper branches on this flag.
     */
    @SerializedName("______local_param_prefix_is_native_ad")
    var isNativeAd: Boolean = true

    @SerializedName("light_web_url")
    var lightWebUrl: String? = null

    @SerializedName("enter_from_merge")
    var enterFromMerge: String? = null

    @SerializedName("enter_method")
    var enterMethod: String? = null

    @SerializedName("dislike_setting_open_url")
    var whyAdOpenUrl: String? = null

    /**
     * These four timing fields default to -1 rather than 0, so when the JSON omits them they keep
     * -1 and stay distinguishable from an explicit 0.
     */
    @SerializedName("show_card_seconds")
    var showCardSeconds: Long = -1

    @SerializedName("show_button_delay_seconds")
    var showButtonDelaySeconds: Long = -1

    @SerializedName("show_button_color_time")
    var showButtonColorTime: Long = -1

    @SerializedName("show_color_button_seconds")
    var showColorButtonSeconds: Long = -1

    @SerializedName("______local_param_prefix_short_play_expired_time")
    var shortPlayExpiredTime: Long = 0L//极速版短剧过期时间

    @SerializedName("______local_param_prefix___short_play_original_string")
    var localOriginalAdModelStr: String? = null  //极速版广告信息备份

    /**
     * getAdnType returns this value only for a native ad with no pangolinAdModel.
     */
    @SerializedName("______local_param_prefix_msdk_adn_type")
    var gromoreAdnType: Int = -1

    @SerializedName("hide_if_exists")
    var hideIfExists: Int = 0  //是否隐藏 0-不隐藏，1-隐藏

    /**
     * The setter is private, so outside this class the value can only come from deserialization.
     */
    @SerializedName("auto_open")
    var linkMode: Int = 0 //是否自动打开响应链接 1-自动打开
        private set

    @SerializedName("download_mode")
    var downloadMode: Int = 0

    @SerializedName("preload_extra_web")
    var preloadExtraWeb: Int = 0


    @SerializedName("is_other_channel")
    var isOtherChannel: String? = null

    /**
     * This flag is nullable, and isJumpECGoodsDetail treats null the same as false.
     */
    @SerializedName("use_goods_detail")
    var useGoodsDetail: Boolean? = false

    @SerializedName("can_interact")
    var canInteract: Boolean = false

    @SerializedName("button_origin_color")
    var buttonOriginColor: Int = 0

    @SerializedName("theme_color")
    var themeColor: String? = null //底部按钮颜色

    var isCommentAd: Boolean = false

    //广点通、穿山甲、GroMore聚合广告数据对象
    @SerializedName("_____local_param_pangolin_model")
    var pangolinAdModel: IPangolinAdModel? = null

    /**
     * This field has no annotation, unlike serverRenderType, and it starts from the same native
     * default.
     */
    var innerRenderType: Int = AdInfo.RENDER_TYPE_NATIVE //界面真正的渲染类型

    /**
     * Marked transient, so both Java serialization and Gson's default settings skip this callback
     * holder.
     */
    @Transient
    var pangolinNotifyAdn: IPangolinNotifyAdn? = null

    val lynxTemplateUrlFromDetailBanner: String?
        get() = lynx_template_url

    val lynxTemplateUrl: String?
        get() {
            // Only the first meta entry's style is consulted. A null dynamic ad, a null meta or an
            // empty meta all yield null.
            return lynxDynamicAd?.meta?.run {
                if (isEmpty()) {
                    null
                } else {
                    get(0)?.style?.templateUrl
                }
            }
        }

    /**
     * Each override from here on forwards to pangolinAdModel. Without one, they return null, false
     * or 0L, except shouldHandleJump, which defaults to true.
     */
    override fun getAdAvatarUrl(): String? {
        return pangolinAdModel?.getAdAvatarUrl()
    }

    override fun getAdSource(): String? {
        return pangolinAdModel?.getAdSource()
    }

    override fun getAdTitle(): String? {
        return pangolinAdModel?.getAdTitle()
    }

    override fun getAdType(): String? {
        return pangolinAdModel?.getAdType()
    }

    override fun getAdImageList(): List<ImageModel>? {
        return pangolinAdModel?.getAdImageList()
    }

    override fun getAdVideoModel(): IPangolinVideoModel? {
        return pangolinAdModel?.getAdVideoModel()
    }

    override fun getAdCanInteract(): Boolean {
        return pangolinAdModel?.getAdCanInteract() ?: false
    }

    override fun getAdButtonText(): String? {
        return pangolinAdModel?.getAdButtonText()
    }

    override fun getAdShowSideButtonTime(): Long {
        return pangolinAdModel?.getAdShowSideButtonTime() ?: 0L
    }

    override fun getAdShowColorButtonSeconds(): Long {
        return pangolinAdModel?.getAdShowColorButtonSeconds() ?: 0L
    }

    override fun getAdShowCardSeconds(): Long {
        return pangolinAdModel?.getAdShowCardSeconds() ?: 0L
    }

    override fun shouldHandleJump(): Boolean {
        return pangolinAdModel?.shouldHandleJump() ?: true
    }

    override fun getAdButtonStyle(): Int {
        // The elvis binds inside the else branch, so a non-native ad without a pangolin model gets
        // BUTTON_STYLE_ACTION_PROGRESS. Native ads always use buttonStyle.
        return if (isNativeAd) buttonStyle else pangolinAdModel?.getAdButtonStyle() ?: BUTTON_STYLE_ACTION_PROGRESS
    }

    override fun getAdBindHelper(): IPangolinBindHelper? {
        return pangolinAdModel?.getAdBindHelper()
    }

    override fun getPangolinAdLogo(): Bitmap? {
        return pangolinAdModel?.getPangolinAdLogo()
    }

    override fun getPangolinView(): View? {
        return pangolinAdModel?.getPangolinView()
    }

    override fun isLivePangolin(): Boolean {
        return pangolinAdModel?.isLivePangolin() ?: false
    }

    override fun setLiveRenderCallback(callback: IPangolinModelRenderCallback) {
        pangolinAdModel?.setLiveRenderCallback(callback)
    }

    override fun setLiveDislikeCallback(callback: DislikeInteractionCallback) {
        pangolinAdModel?.setLiveDislikeCallback(callback)
    }

    override fun getAdnType(): Int {
        // The elvis operator binds inside the else branch. A native ad without a delegate returns
        // gromoreAdnType; an ad with a delegate returns the delegate's value; a non-native ad
        // without a delegate falls back to the interface's default.
        return if (pangolinAdModel == null && isNativeAd) gromoreAdnType else pangolinAdModel?.getAdnType()
                ?: super.getAdnType()
    }

    fun commonType(): String? {
        // This returns the raw type for native ads, or the delegate's type otherwise. isAppType
        // compares the result with TYPE_APP.
        return if (isNativeAd) type else pangolinAdModel?.getAdType()
    }

    val isAppType: Boolean
        get() = TYPE_APP == commonType()

    fun commonCanInteract(): Boolean {
        // As in getAdButtonStyle, the false fallback applies only to non-native ads that have no
        // delegate.
        return if (isNativeAd) canInteract else pangolinAdModel?.getAdCanInteract() ?: false
    }

    override fun getEcpm(): Double? {
        // For a native ad, a pigeon_num in log_extra wins when it is positive. If it is missing,
        // zero or negative, or log_extra fails to parse (including the default ""), the method
        // uses the pigeonNum field. If pigeonNum is also null, it returns null. The chosen value
        // is divided by RandomUtils.pow(10F, 5F). Non-native ads return the delegate's value.
        return if (isNativeAd) {
            val logExtraJson = logExtra?.run {
                try {
                    JSONObject(this).optDouble("pigeon_num", 0.0)
                } catch (e: Exception) {
                    null
                }
            }

            val ecpmDouble = if (logExtraJson == null || logExtraJson <= 0) {
                // The inner return exits getEcpm entirely, so no division is attempted when no
                // value exists.
                pigeonNum ?: return null
            } else {
                logExtraJson
            }
            ecpmDouble.div(RandomUtils.pow(10F, 5F))
        } else pangolinAdModel?.getEcpm()
    }

    override fun getSlotId(): String? {
        // The elvis operator binds inside the else branch. A native ad returns rit, which may be
        // "", and a non-native ad with no delegate, or whose delegate returns null, gets "".
        return if (isNativeAd) rit else pangolinAdModel?.getSlotId() ?: ""
    }
}
