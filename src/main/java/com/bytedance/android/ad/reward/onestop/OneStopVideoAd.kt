/*
 * Adapts one ad JSON object to the VideoAd interface. The object is parsed once into dataHolder,
 * and most getters read that model, either from its adData section or from a typed component
 * fetched with getComponent. Tracking URL lists, AB test parameters and AdMeta are built lazily on
 * first access and then cached. Missing data falls back to null, zero, empty lists or default
 * objects. The setters and the inspire-time clamp write into the parsed model, so later getters
 * return the changed values.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.OneStopAdModel
import com.bytedance.android.ad.reward.onestop.model.BaseComponentModel
import com.bytedance.android.ad.reward.onestop.model.BottomCardComponentModel
import com.bytedance.android.ad.reward.onestop.model.DownloadComponentModel
import com.bytedance.android.ad.reward.onestop.model.TrackUrlModel
import com.bytedance.android.ad.reward.onestop.model.VideoComponentModel
import com.ss.android.ad.lynx.api.model.ComponentInfo
import com.ss.android.excitingvideo.model.AdMeta
import com.ss.android.excitingvideo.model.AppDownloadInfo
import com.ss.android.excitingvideo.model.AppPkgInfo
import com.ss.android.excitingvideo.model.ImageInfo
import com.ss.android.excitingvideo.model.SdkAbTestParams
import com.ss.android.excitingvideo.model.StyleInfo
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.utils.GsonUtil
import org.json.JSONObject

class OneStopVideoAd(jsonObject: JSONObject) : VideoAd() {

    private val adJsonObject: JSONObject = jsonObject

    /**
     * Can be null. Every read goes through safe calls, so a failed parse makes the getters return
     * their defaults instead of throwing.
     */
    private val dataHolder = OneStopAdModel.parse(jsonObject)

    /**
     * Initializers and init blocks run in declaration order, so dataHolder is already parsed when
     * the base-class field receives the raw JSON.
     */
    init {
        mAdJsonObject = jsonObject
    }

    /**
     * Captured at construction, so getLastTime reports when this object was built, not when the ad
     * was served.
     */
    private val createTime = System.currentTimeMillis()

    /**
     * Each tracking list is parsed on its first access and reused after that. An absent list, or
     * one that fails to parse, becomes an empty list rather than null.
     */
    private val trackUrls by lazy {
        TrackUrlModel.fromJson4(dataHolder?.adData?.trackUrlList)?.urlList ?: emptyList()
    }
    private val clickTrackUrls by lazy {
        TrackUrlModel.fromJson4(dataHolder?.adData?.clickTrackUrlList)?.urlList
            ?: emptyList()
    }
    private val effectPlayTrackUrls by lazy {
        TrackUrlModel.fromJson4(dataHolder?.adData?.effectivePlayTrackUrlList)?.urlList
            ?: emptyList()
    }
    private val playOverTrackUrls by lazy {
        TrackUrlModel.fromJson4(dataHolder?.adData?.playOverTrackUrlList)?.urlList
            ?: emptyList()
    }
    private val playTrackUrls by lazy {
        TrackUrlModel.fromJson4(dataHolder?.adData?.playTrackUrlList)?.urlList
            ?: emptyList()
    }

    /**
     * If fromJson returns null, a default-constructed SdkAbTestParams is used, so callers never
     * receive null.
     */
    private val parsedSdkAbTestParams: SdkAbTestParams by lazy {
        SdkAbTestParams.fromJson(

            dataHolder?.getComponent<BaseComponentModel>()?.sdkAbtestParams
        ) ?: SdkAbTestParams()
    }

    /**
     * StyleInfo comes from the meta of the "1439" entry in the style template. The second argument
     * maps every template component key to its meta, deserialized by Gson into ComponentInfo. With
     * no template, both arguments are null.
     */
    private val parsedAdMeta by lazy {
        AdMeta(
            StyleInfo.fromJson(dataHolder?.getStyleTemplate()?.componentDataMap?.get("1439")?.meta),
            dataHolder?.getStyleTemplate()?.componentDataMap?.mapValues {
                GsonUtil.getGson()
                    .fromJson(it.value.meta, ComponentInfo::class.java)
            }
        )

    }

    override fun getAdData(): JSONObject {
        return adJsonObject
    }

    override fun getAdMeta(): AdMeta = parsedAdMeta

    override fun getInspireTime(): Int {
        return dataHolder?.getComponent<BaseComponentModel>()?.inspireAdInfo?.inspireTime
            ?: 0
    }

    /**
     * Caps inspire time at the video duration. For example, duration 15 and inspireTime 30 set it
     * to 15. Duration 0 (unknown) or inspireTime 10 leaves it unchanged. With no base component or
     * inspireAdInfo, nothing is written.
     */
    override fun ensureInspireTimeUnderVideoDuration() {
        val inspireTime = getInspireTime()
        val duration = getDuration()
        if (duration < 1 || inspireTime <= duration) return
        dataHolder?.getComponent<BaseComponentModel>()?.inspireAdInfo?.inspireTime =
            getDuration()
    }

    override fun getLastTime(): Long {
        return createTime
    }

    override fun getLogExtra(): String? = dataHolder?.logExtra

    override fun getAdId(): Long = dataHolder?.adData?.adId ?: 0

    override fun getId(): Long = dataHolder?.adData?.creativeId ?: 0

    override fun getType(): String? = dataHolder?.adData?.type

    override fun getOpenUrl(): String? = dataHolder?.adData?.openUrl

    override fun getMicroAppUrl(): String? = dataHolder?.adData?.microAppUrl

    override fun getWebUrl(): String? = dataHolder?.adData?.webUrl

    override fun getWebTitle(): String? = dataHolder?.adData?.webTitle

    override fun getSource(): String? =
        dataHolder?.getComponent<BaseComponentModel>()?.source

    override fun getTitle(): String? =
        dataHolder?.getComponent<BaseComponentModel>()?.title

    /**
     * Falls back to a fixed default label when the bottom-card component or its label is missing.
     */
    override fun getLabel(): String =
        dataHolder?.getComponent<BottomCardComponentModel>()?.label ?: "广告"

    override fun getButtonText(): String? = dataHolder?.adData?.buttonText

    override fun getAvatarUrl(): String? = dataHolder?.adData?.avatarUrl

    override fun getPackageName(): String? = dataHolder?.adData?.packageName

    override fun getDownloadUrl(): String? = dataHolder?.adData?.downloadUrl

    /**
     * Writes into the parsed adData. If adData is null the call does nothing, and getDownloadUrl
     * keeps returning null.
     */
    override fun setDownloadUrl(downloadUrl: String?) {
        dataHolder?.adData?.downloadUrl = downloadUrl
    }

    override fun getAppName(): String? = dataHolder?.adData?.appName

    override fun getDownloadMode(): Int {
        return dataHolder?.getComponent<DownloadComponentModel>()?.downloadMode
            ?: 0
    }

    /**
     * Does nothing when there is no download component, so getDownloadMode keeps returning 0.
     */
    override fun setDownloadMode(downloadMode: Int) {
        dataHolder?.getComponent<DownloadComponentModel>()
            ?.downloadMode = downloadMode
    }

    override fun getAppPkgInfo(): AppPkgInfo? =
        dataHolder?.getComponent<DownloadComponentModel>()?.appPkgInfo

    override fun getAutoOpen(): Int {
        return dataHolder?.getComponent<DownloadComponentModel>()?.appData?.autoOpen
            ?: 0
    }

    override fun getAppDownloadInfo(): AppDownloadInfo? =
        dataHolder?.getComponent<DownloadComponentModel>()?.appDownloadInfo

    override fun getSdkAbTestParams(): SdkAbTestParams = parsedSdkAbTestParams


    override fun getEffectivePlayTime(): Int {
        // The value is converted with toInt and is 0 when absent.
        return dataHolder?.adData?.effectivePlayTime?.toInt() ?: 0
    }

    override fun getVideoId(): String? =
        dataHolder?.getComponent<VideoComponentModel>()?.id

    override fun getVideoGroupId(): String? =
        dataHolder?.getComponent<VideoComponentModel>()?.groupId

    override fun getVideoModel(): String? =
        dataHolder?.getComponent<VideoComponentModel>()?.videoModel

    override fun getDuration(): Int =
        dataHolder?.getComponent<VideoComponentModel>()?.duration ?: 0

    override fun getImageInfo(): ImageInfo? =
        dataHolder?.getComponent<VideoComponentModel>()?.cover

    override fun getEffectPlayTrackUrl(): List<String> {
        return effectPlayTrackUrls
    }

    override fun getPlayOverTrackUrl(): List<String> {
        return playOverTrackUrls
    }

    override fun getTrackUrl(): List<String> {
        return trackUrls
    }

    override fun getClickTrackUrl(): List<String> {
        return clickTrackUrls
    }

    override fun getPlayTrackUrl(): List<String> {
        return playTrackUrls
    }

    /**
     * The five type checks compare getType against fixed strings. A null type makes all of them
     * false. Note that downloads match "app", not "download".
     */
    override fun isWeb(): Boolean {
        return "web" == getType()
    }

    override fun isForm(): Boolean {
        return "form" == getType()
    }

    override fun isCounsel(): Boolean {
        return "counsel" == getType()
    }

    override fun isAction(): Boolean {
        return "action" == getType()
    }

    override fun isDownload(): Boolean {
        return "app" == getType()
    }

    /**
     * True only when the value is exactly 1. Any other value, or a missing component, gives false.
     * isMute follows the same rule.
     */
    override fun isShowMask(): Boolean {
        return dataHolder?.getComponent<BaseComponentModel>()?.inspireAdInfo?.showMask == 1
    }

    override fun isMute(): Boolean {
        return dataHolder?.getComponent<BaseComponentModel>()?.inspireAdInfo?.muteType == 1
    }

    /**
     * Always true, whatever the JSON held, even when parsing produced no model.
     */
    override fun isValid(): Boolean = true
}
