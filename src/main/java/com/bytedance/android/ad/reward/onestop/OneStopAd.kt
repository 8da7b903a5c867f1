/*
 * Presents a one-stop ad JSON payload through the LiveAd interface. The constructor parses the
 * JSON once into an AdModel2 wrapper. Flat fields such as ids, URLs and the ad type come from the
 * wrapper's adData. Richer fields come from style-template components, found by the ComponentType
 * annotation on a model class and parsed with Gson through one of the TypeToken subclasses. Each
 * parsed model is cached on its ComponentData, so accessors that reach the same component share
 * one model and setters change that shared object. Track URL lists, A/B parameters and AdMeta are
 * built lazily on first read, and a missing wrapper or component gives null, zero, false or an
 * empty list.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.AdModel2
import com.bytedance.android.ad.reward.onestop.model.BaseComponentModel
import com.bytedance.android.ad.reward.onestop.model.BottomCardComponentModel
import com.bytedance.android.ad.reward.onestop.model.ComponentType
import com.bytedance.android.ad.reward.onestop.model.DownloadComponentModel
import com.bytedance.android.ad.reward.onestop.model.LiveComponentModel
import com.bytedance.android.ad.reward.onestop.model.TrackUrlModel
import com.bytedance.android.ad.reward.onestop.model.VideoComponentModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ss.android.ad.lynx.api.model.ComponentInfo
import com.ss.android.excitingvideo.model.AdMeta
import com.ss.android.excitingvideo.model.AppDownloadInfo
import com.ss.android.excitingvideo.model.AppPkgInfo
import com.ss.android.excitingvideo.model.ImageInfo
import com.ss.android.excitingvideo.model.LiveAd
import com.ss.android.excitingvideo.model.LiveRoom
import com.ss.android.excitingvideo.model.RawLive
import com.ss.android.excitingvideo.model.SdkAbTestParams
import com.ss.android.excitingvideo.model.StyleInfo
import com.ss.android.excitingvideo.utils.GsonUtil
import com.ss.android.mannor_data.model.ComponentData
import com.ss.android.mannor_data.model.StyleTemplate
import com.ss.android.mannor_data.model.styletemplatemodel.IData
import org.json.JSONObject

class OneStopAd(jsonObject: JSONObject) : LiveAd() {
    // LiveAd's properties: each value read comes from the live component; a set value is only kept.
    override var liveRoom: LiveRoom? = null
        get() = readLiveRoom()
    override var liveActionExtra: String? = null
        get() = readLiveActionExtra()
    override var rawLive: RawLive? = null
        get() = readRawLive()
    override var rawLiveStr: String? = null
        get() = readRawLiveStr()

    /**
     * Kept exactly as passed in and returned unchanged by getAdData.
     */
    private val adData: JSONObject = jsonObject
    /**
     * May be null; every accessor checks it first and falls back to its default.
     */
    private val adWrapper: AdModel2? = AdModel2.fromJson3(jsonObject)
    /**
     * Taken in milliseconds at construction and reported by getLastTime, so it records when this
     * object was built.
     */
    private val createTime: Long = System.currentTimeMillis()

    /**
     * Each track list is parsed on first use and then reused; a missing wrapper, field or urlList
     * gives an empty list, so callers never get null.
     */
    private val trackUrlListLazy = lazy {
        TrackUrlModel.fromJson4(adWrapper?.let { ad -> ad.adData?.trackUrlList })?.urlList
            ?: emptyList()
    }
    private val clickTrackUrlListLazy = lazy {
        TrackUrlModel.fromJson4(adWrapper?.let { ad -> ad.adData?.clickTrackUrlList })?.urlList
            ?: emptyList()
    }
    private val effectivePlayTrackUrlListLazy = lazy {
        TrackUrlModel.fromJson4(adWrapper?.let { ad -> ad.adData?.effectivePlayTrackUrlList })?.urlList
            ?: emptyList()
    }
    private val playOverTrackUrlListLazy = lazy {
        TrackUrlModel.fromJson4(adWrapper?.let { ad -> ad.adData?.playOverTrackUrlList })?.urlList
            ?: emptyList()
    }
    private val playTrackUrlListLazy = lazy {
        TrackUrlModel.fromJson4(adWrapper?.let { ad -> ad.adData?.playTrackUrlList })?.urlList
            ?: emptyList()
    }

    // 广告投放时的AB参数
    private val sdkAbTestParamsLazy = lazy {
        // fromJson receives null when the wrapper, the base component or its parsed model is
        // missing.
        SdkAbTestParams.fromJson(adWrapper?.let { ad ->
            ad.styleTemplate?.getComponent<BaseComponentModel>()?.getCachedDataModel(AbTestParamsTypeToken())?.sdkAbtestParams
        })
    }

    private val adMetaLazy: Lazy<AdMeta> = lazy {
        val styleTemplate = adWrapper?.styleTemplate
        // StyleInfo comes only from the meta of the entry under key "1439"; no other entry affects
        // it.
        val styleTemplateData = styleTemplate?.componentDataMap?.get("1439")
        val styleInfo = styleTemplateData?.meta

        // Every component's meta string becomes a ComponentInfo under the same key. The map is
        // null when the template has no component map. Unlike getCachedDataModel, a Gson failure
        // here is not caught, so it is thrown out of getAdMeta, and the next call runs the lazy
        // block again.
        val componentDataMap: MutableMap<String, ComponentInfo>? = styleTemplate?.componentDataMap?.let { map ->
            val componentInfoMap = mutableMapOf<String, ComponentInfo>()
            map.forEach { (key, componentData) ->
                val componentInfo = GsonUtil.getGson().fromJson(componentData.meta, ComponentInfo::class.java)
                componentInfoMap[key] = componentInfo
            }
            componentInfoMap
        }
        AdMeta(StyleInfo.fromJson(styleInfo), componentDataMap)
    }

    init {
        // Passes the same JSON object to the inherited field, so the base class and this class
        // read one instance.
        mAdJsonObject = jsonObject
    }

    // Finds the component data keyed by the ComponentType annotation of the model class
    private inline fun <reified T : IData> StyleTemplate.getComponent(): ComponentData? {
        // A model class without the annotation has no key, so the lookup gives null instead of
        // throwing.
        if (!T::class.java.isAnnotationPresent(ComponentType::class.java)) {
            return null
        }
        val key = T::class.java.getAnnotation(ComponentType::class.java)?.value
        return key?.let { componentDataMap?.get(it) }
    }

    // Returns the cached data model, parsing it from the raw data and caching it on first access
    private inline fun <reified T : IData> ComponentData.getCachedDataModel(typeToken: TypeToken<T>): T? {
        // If a model of another class is already cached, the safe cast gives null and the cached
        // model is not replaced.
        dataModel?.let { return it as? T }
        // Parse errors are swallowed. The stored null leaves the cache empty, so the next call
        // tries parsing again.
        val model: T? = runCatching { Gson().fromJson<T>(data, typeToken.type) }.getOrNull()
        // Because the cache lives on ComponentData, every token for the same model class gets this
        // one instance, and writes made through it are seen by later reads.
        dataModel = model
        return model
    }

    /**
     * These readers back the overridden LiveAd properties. Each read walks to the live component
     * again, but after the first successful parse it only returns the cached model.
     */
    private fun readLiveRoom(): LiveRoom? {
        return adWrapper?.let {
            it.styleTemplate?.getComponent<LiveComponentModel>()?.getCachedDataModel(LiveRoomTypeToken())?.liveRoom
        }
    }

    private fun readLiveActionExtra(): String? {
        return adWrapper?.let {
            it.styleTemplate?.getComponent<LiveComponentModel>()?.getCachedDataModel(LiveActionExtraTypeToken())?.liveActionExtra
        }
    }

    private fun readRawLive(): RawLive? {
        return adWrapper?.let {
            it.styleTemplate?.getComponent<LiveComponentModel>()?.getCachedDataModel(RawLiveTypeToken())?.getRawLive()
        }
    }

    private fun readRawLiveStr(): String? {
        return adWrapper?.let {
            it.styleTemplate?.getComponent<LiveComponentModel>()?.getCachedDataModel(RawLiveStrTypeToken())?.rawLiveString
        }
    }

    override fun getAdData(): JSONObject {
        return adData
    }

    override fun getAdMeta(): AdMeta? {
        return adMetaLazy.value
    }

    /**
     * Gives 0 when the wrapper, the base component, inspireAdInfo or the time is missing.
     */
    override fun getInspireTime(): Int {
        return adWrapper?.let {
            it.styleTemplate?.getComponent<BaseComponentModel>()?.getCachedDataModel(InspireTimeTypeToken())?.inspireAdInfo?.inspireTime
        } ?: 0
    }

    /**
     * Clamps only when the duration is known to be positive. Example: inspire time 30 and duration
     * 15 sets the inspire time to 15. A duration of 0 leaves the inspire time unchanged.
     */
    override fun ensureInspireTimeUnderVideoDuration() {
        val inspireTime = getInspireTime()
        val duration = getDuration()
        if (duration > 0 && inspireTime > duration) {
            adWrapper?.let {
                // The separate token still resolves to the cached base model, so this write is
                // what getInspireTime returns afterwards.
                it.styleTemplate?.getComponent<BaseComponentModel>()?.getCachedDataModel(EnsureInspireTimeTypeToken())?.inspireAdInfo?.inspireTime =
                    getDuration()
            }
        }
    }

    override fun getLastTime(): Long {
        return createTime
    }

    override fun getLogExtra(): String? {
        return adWrapper?.logExtra
    }

    /**
     * The ad id here and the creative id in getId both default to 0 when absent.
     */
    override fun getAdId(): Long {
        return adWrapper?.let {
            it.adData?.adId
        } ?: 0L
    }

    override fun getId(): Long {
        return adWrapper?.let {
            it.adData?.creativeId
        } ?: 0L
    }

    override fun getType(): String? {
        return adWrapper?.let { it.adData?.type }
    }

    override fun getOpenUrl(): String? {
        return adWrapper?.let { it.adData?.openUrl }
    }

    override fun getMicroAppUrl(): String? {
        return adWrapper?.let { it.adData?.microAppUrl }
    }

    override fun getWebUrl(): String? {
        return adWrapper?.let { it.adData?.webUrl }
    }

    override fun getWebTitle(): String? {
        return adWrapper?.let { it.adData?.webTitle }
    }

    override fun getSource(): String? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<BaseComponentModel>()?.getCachedDataModel(SourceTypeToken())?.source
        }
    }

    override fun getTitle(): String? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<BaseComponentModel>()?.getCachedDataModel(TitleTypeToken())?.title
        }
    }

    /**
     * The elvis operator covers the whole chain, so a missing wrapper, component or label all
     * produce the fixed default label.
     */
    override fun getLabel(): String? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<BottomCardComponentModel>()
                ?.getCachedDataModel(LabelTypeToken())?.label
        } ?: "广告"
    }

    override fun getButtonText(): String? {
        return adWrapper?.let { it.adData?.buttonText }
    }

    override fun getAvatarUrl(): String? {
        return adWrapper?.let { it.adData?.avatarUrl }
    }

    override fun getPackageName(): String? {
        return adWrapper?.let { it.adData?.packageName }
    }

    override fun getDownloadUrl(): String? {
        return adWrapper?.let { it.adData?.downloadUrl }
    }

    /**
     * Does nothing when the wrapper or adData is null; otherwise getDownloadUrl returns the new
     * value.
     */
    override fun setDownloadUrl(downloadUrl: String?) {
        adWrapper?.let { it.adData?.downloadUrl = downloadUrl }
    }

    override fun getAppName(): String? {
        return adWrapper?.let { it.adData?.appName }
    }

    override fun getDownloadMode(): Int {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<DownloadComponentModel>()
                ?.getCachedDataModel(DownloadModeTypeToken())?.downloadMode
        } ?: 0
    }

    /**
     * Writes into the cached download model, so getDownloadMode sees the new value. Nothing
     * changes when the download component is absent or its data failed to parse.
     */
    override fun setDownloadMode(downloadMode: Int) {
        adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<DownloadComponentModel>()
                ?.getCachedDataModel(SetDownloadModeTypeToken())?.downloadMode = downloadMode
        }
    }

    override fun getAppPkgInfo(): AppPkgInfo? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<DownloadComponentModel>()
                ?.getCachedDataModel(AppPkgInfoTypeToken())?.appPkgInfo
        }
    }

    /**
     * autoOpen sits under appData; any missing link gives 0.
     */
    override fun getAutoOpen(): Int {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<DownloadComponentModel>()
                ?.getCachedDataModel(AutoOpenTypeToken())?.appData?.autoOpen
        } ?: 0
    }

    override fun getAppDownloadInfo(): AppDownloadInfo? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<DownloadComponentModel>()
                ?.getCachedDataModel(AppDownloadInfoTypeToken())?.appDownloadInfo
        }
    }

    override fun getSdkAbTestParams(): SdkAbTestParams? {
        return sdkAbTestParamsLazy.value
    }

    override fun getEffectivePlayTime(): Int {
        return adWrapper?.let { it.adData?.effectivePlayTime?.toInt() } ?: 0
    }


    override fun getVideoId(): String? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<VideoComponentModel>()
                ?.getCachedDataModel(VideoIdTypeToken())?.id
        }
    }

    override fun getVideoGroupId(): String? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<VideoComponentModel>()
                ?.getCachedDataModel(VideoGroupIdTypeToken())?.groupId
        }
    }

    override fun getVideoModel(): String? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<VideoComponentModel>()
                ?.getCachedDataModel(VideoModelTypeToken())?.videoModel
        }
    }

    /**
     * Also drives ensureInspireTimeUnderVideoDuration, where 0 means unknown and turns off the
     * clamp.
     */
    override fun getDuration(): Int {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<VideoComponentModel>()
                ?.getCachedDataModel(VideoDurationTypeToken())?.duration
        } ?: 0
    }

    override fun getImageInfo(): ImageInfo? {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<VideoComponentModel>()
                ?.getCachedDataModel(ImageInfoTypeToken())?.cover
        }
    }

    /**
     * The public track getters pass through to the private ones, which return the lazily parsed
     * lists.
     */
    override fun getEffectPlayTrackUrl(): List<String> {
        return getEffectPlayTrackUrlList()
    }

    override fun getPlayOverTrackUrl(): List<String> {
        return getPlayOverTrackUrlList()
    }

    override fun getTrackUrl(): List<String> {
        return getTrackUrlList()
    }

    override fun getClickTrackUrl(): List<String> {
        return getClickTrackUrlList()
    }

    override fun getPlayTrackUrl(): List<String> {
        return getPlayTrackUrlList()
    }

    /**
     * The type checks compare exact strings, and download ads carry the type "app". A null type
     * makes all five checks false.
     */
    override fun isWeb(): Boolean {
        return getType() == "web"
    }

    override fun isForm(): Boolean {
        return getType() == "form"
    }

    override fun isCounsel(): Boolean {
        return getType() == "counsel"
    }

    override fun isAction(): Boolean {
        return getType() == "action"
    }

    override fun isDownload(): Boolean {
        return getType() == "app"
    }

    /**
     * Only a value of exactly 1 counts as true, and missing data gives false; isMute applies the
     * same rule to muteType.
     */
    override fun isShowMask(): Boolean {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<BaseComponentModel>()
                ?.getCachedDataModel(ShowMaskTypeToken())?.inspireAdInfo?.showMask == 1
        } ?: false
    }

    override fun isMute(): Boolean {
        return adWrapper?.let { styleTemplate ->
            styleTemplate.styleTemplate?.getComponent<BaseComponentModel>()
                ?.getCachedDataModel(MuteTypeToken())?.inspireAdInfo?.muteType == 1
        } ?: false
    }

    private fun getTrackUrlList(): List<String> {
        return trackUrlListLazy.value
    }

    private fun getClickTrackUrlList(): List<String> {
        return clickTrackUrlListLazy.value
    }

    private fun getEffectPlayTrackUrlList(): List<String> {
        return effectivePlayTrackUrlListLazy.value
    }

    private fun getPlayOverTrackUrlList(): List<String> {
        return playOverTrackUrlListLazy.value
    }

    private fun getPlayTrackUrlList(): List<String> {
        return playTrackUrlListLazy.value
    }


    /**
     * Always reports valid, whatever the parsed content holds.
     */
    override fun isValid(): Boolean {
        return true
    }
}
