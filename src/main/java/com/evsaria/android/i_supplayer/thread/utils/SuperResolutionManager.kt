/*
 * Decides, from remote settings, the time of day and the battery level, whether to rewrite the
 * requested video definition, which SR type to use for a source height, whether the player needs
 * SR, and how large a cache to use. Values are read lazily from SettingService under the
 * settingsKey section and mostly memoised in this object's fields. Three flags can instead be
 * filled by a one-shot server-update listener. Peak and valley periods are HHMM ranges;
 * adjustDefinition, shouldSuperResolve, isSrNeeded and getSizeForCurrentCdn branch on isHighCdn
 * first, and some then fall back to isLowCdn. Every method first passes its arguments to
 * PatchProxy.proxy under its own number and, when the result reports isSupported, returns that
 * result instead of running its body.
 */
package com.evsaria.android.i_supplayer.thread.utils

import android.content.Context
import android.os.BatteryManager
import android.util.Log
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.social.base.settings.listener.ServerSettingListener
import com.evsaria.android.utils.ChannelUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import kotlin.math.abs

/**
 *@Description 分辨率策略
 */
object SuperResolutionManager {

    // 热修复补丁入口
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Tri-state caches where null means not read yet; once the listener in init or the matching
     * getter fills one, the stored value is returned without reading settings again.
     */
    private var enabled: Boolean? = null
    private var srEnabled: Boolean? = null
    private var allDaySr: Boolean? = null

    /**
     * Read once on first use, and it decides whether logDebug writes anything.
     */
    private val isLocalTest: Boolean by lazy {
        ChannelUtil.isLocalTest()
    }

    init {
        SettingService.getInstance().registerServerSettingsUpdateListener(object: ServerSettingListener{
            override fun onServerSettingUpdate(settingData: JSONObject?) {
                // If the proxy handles the call, the update is skipped and the listener stays
                // registered.
                if (PatchProxy.proxy(arrayOf<Any?>(settingData), this,
                                        changeQuickRedirect, false, 12088).isSupported) {
                    return
                }
                // Updates without the settingsKey object change nothing and keep the listener; if
                // the nested strategy object is missing, the flags become false, true and false.
                settingData?.optJSONObject(VideoThreadSettings.settingsKey)?.let {
                    val strategy = it.optJSONObject(VideoThreadSettings.resolutionStrategyNewKey)
                    enabled = strategy?.optBoolean("enable") ?: false
                    srEnabled = strategy?.optBoolean("sr_enable", true) ?: true
                    allDaySr = strategy?.optBoolean("day_sr_enable") ?: false
                    // Unregistering here means only the first update that carries settingsKey
                    // refreshes these three flags.
                    SettingService.getInstance().unregisterServerSettingsUpdateListener(this)
                }
            }
        })
    }

    fun isEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12093)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A value from the listener or an earlier call wins; otherwise the setting is read once,
        // with false when absent.
        enabled?.let { return it }
        enabled = SettingService.getInstance().getValue("enable",
                false, VideoThreadSettings.settingsKey, VideoThreadSettings.resolutionStrategyNewKey) as Boolean
        return enabled!!
    }

    private fun isSrEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12098)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Same lazy pattern as isEnabled, but a missing sr_enable counts as true.
        srEnabled?.let { return it }
        srEnabled = SettingService.getInstance().getValue("sr_enable",
                true, VideoThreadSettings.settingsKey, VideoThreadSettings.resolutionStrategyNewKey) as Boolean
        return srEnabled!!
    }



    /**
     * Peak and valley cache sizes, loaded once; defaultSize is their fallback and also the answer
     * when cache control is off or no period matches.
     */
    private var highResolutionSize: Int? = null
    private var lowResolutionSize: Int? = null
    private var defaultSize: Int = 30

    // 高低峰数据默认为空
    private var highTimeRanges: ArrayList<Pair<Int,Int>> = ArrayList()
    /**
     * An empty string means not loaded, so a setting that is itself empty is fetched again on
     * every call; the same holds for lowImproveDefinition.
     */
    private var highReduceDefinition: String = ""

    private var lowTimeRanges: ArrayList<Pair<Int,Int>> = ArrayList()
    private var lowImproveDefinition: String = ""

    /**
     * Keys are raw definitions as decimal strings and values are SR types 0 or 4; while empty,
     * each lookup calls loadDefinitionScales again.
     */
    private var srAllDayDefinitions: HashMap<String, Int> = HashMap()

    /**
     * Minimum battery percentage, loaded once with a default of 20.
     */
    private var minCapacity: Int? = null
    /**
     * With batteryCacheTime it holds the last battery reading for 60 seconds; see getBatteryLevel.
     */
    private var cachedBatteryLevel: Int? = null // 缓存的电量值
    private var batteryCacheTime: Long = 0L // 缓存电量的时间戳
    private var controlEnabled: Boolean? = null


    /**
     * Writes into params only when the main switch is on, the battery check passes and the time is
     * inside a peak or valley range; otherwise params are left untouched.
     */
    fun adjustDefinition(context: Context, params: MutableMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(context, params), this, changeQuickRedirect, false, 12108)
                .isSupported) {
            return
        }
        if (!isEnabled()) {
            logDebug("BDS_VIDEO_SR", "超分开关未打开")
            return
        }
        if (!hasEnoughBattery(context)) {
            logDebug("BDS_VIDEO_SR", "电量不满足")
            return
        }

        // Peak is tested first, so a time inside both a peak and a valley range counts as peak.
        if (isHighCdn()) {
            params["change_definition"] = "1"
            params["video_definition"] = getDefinitionValue(false)
            logDebug("BDS_VIDEO_SR", "current CDN High")
        } else if (isLowCdn()) {
            params["change_definition"] = "2"
            params["video_definition"] = getDefinitionValue(true)
            logDebug("BDS_VIDEO_SR", "current CDN low")
        } else {
            logDebug("BDS_VIDEO_SR", "current CDN no change")
        }
    }

    /**
     * false selects the peak reduce definition and true the valley improve definition.
     */
    private fun getDefinitionValue(isUp: Boolean): String {
        val result = PatchProxy.proxy(arrayOf(isUp), this, changeQuickRedirect, false, 12090)
        if(result.isSupported){
            return result.result as String
        }
        if (!isUp) { //是否是降分辨率策略
            if (highReduceDefinition.isNotEmpty()) {
                return highReduceDefinition
            }
            highReduceDefinition = SettingService.getInstance()
                    .getValue("high_reduce_definition",
                            "",
                            VideoThreadSettings.settingsKey,
                            VideoThreadSettings.resolutionStrategyNewKey) as String

            return highReduceDefinition
        } else {
            if (lowImproveDefinition.isNotEmpty()) {
                return lowImproveDefinition
            }
            lowImproveDefinition = SettingService.getInstance()
                    .getValue("low_improve_deinition",
                            "",
                            VideoThreadSettings.settingsKey,
                            VideoThreadSettings.resolutionStrategyNewKey) as String

            return lowImproveDefinition
        }
    }


    private fun isLowCdn(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12111)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Parsed ranges are reused; if none were ever parsed (empty array or only invalid
        // entries), the array is fetched and parsed again on each call.
        if (lowTimeRanges.isNotEmpty()) {
            return isInLowTimeRange()
        }
        val list = SettingService.getInstance()
                .getValue(VideoThreadSettings.bandwidthTimeLowKey,
                        JSONArray(),
                        VideoThreadSettings.settingsKey,
                        VideoThreadSettings.superBandwidthTimeKey) as JSONArray

        if (list.length() < 1) {
            return false
        }

        var ranges = ArrayList<Pair<Int, Int>>()

        // Each entry must be a string with at least two ';'-separated parts, colons removed, so
        // "22:00;23:30" becomes (2200, 2330); a third part is ignored, and non-strings, single
        // parts or non-numeric parts are skipped.
        for (i in 0 until list.length()) {
            var stringValue = list[i] as? String
            if (stringValue != null) {
                var times = stringValue.split(";")
                if (times.size > 1) {
                    try {
                        val unit1 = times[0].replace(":", "", true).toInt()
                        val unit2 = times[1].replace(":", "", true).toInt()
                        ranges.add(Pair(unit1, unit2))
                    } catch (e: NumberFormatException){
                        e.printStackTrace()
                    }
                }
            }
        }

        if (ranges.size > 0) {
            lowTimeRanges.addAll(ranges)
        }

        // The freshly parsed list is passed in explicitly, so even when it is empty the check
        // never reads lowTimeRanges.
        return isInLowTimeRange(ranges)
    }

    /**
     * Same parsing and caching as isLowCdn, but from bandwidthTimeHighKey into highTimeRanges.
     */
    fun isHighCdn(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12092)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (highTimeRanges.isNotEmpty()) {
            return isInHighTimeRange()
        }
        val list = SettingService.getInstance()
                .getValue(VideoThreadSettings.bandwidthTimeHighKey,
                        JSONArray(),
                        VideoThreadSettings.settingsKey,
                        VideoThreadSettings.superBandwidthTimeKey) as JSONArray

        if (list.length() < 1) {
            return false
        }

        var ranges = ArrayList<Pair<Int, Int>>()

        for (i in 0 until list.length()) {
            var stringValue = list[i] as? String
            if (stringValue != null) {
                var times = stringValue.split(";")
                if (times.size > 1) {
                    try {
                        val unit1 = times[0].replace(":", "", true).toInt()
                        val unit2 = times[1].replace(":", "", true).toInt()
                        ranges.add(Pair(unit1, unit2))
                    } catch (e: NumberFormatException){
                        e.printStackTrace()
                    }
                }
            }
        }

        if (ranges.size > 0) {
            highTimeRanges.addAll(ranges)
        }

        return isInHighTimeRange(ranges)
    }

    /**
     * Without an argument it checks highTimeRanges; both bounds are inclusive HHMM numbers, so
     * (2200, 2330) matches 22:00 through 23:30, while a pair like "23:00;01:00", parsed as (2300,
     * 100), matches no time.
     */
    private fun isInHighTimeRange(timeRanges: ArrayList<Pair<Int, Int>>? = null):Boolean{
        val result = PatchProxy.proxy(arrayOf(timeRanges), this, changeQuickRedirect, false, 12094)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val ranges = timeRanges ?: highTimeRanges
        val timeSpot = getCurrentTime()

        for (unit in ranges) {
            val unit1 = unit.first
            val unit2 = unit.second
            if ((unit1 <= timeSpot) && (unit2 >= timeSpot)) {
                return true
            }
        }
        return false
    }

    /**
     * Same inclusive test as isInHighTimeRange, over lowTimeRanges by default.
     */
    private fun isInLowTimeRange(timeRanges: ArrayList<Pair<Int, Int>>? = null): Boolean{
        val result = PatchProxy.proxy(arrayOf(timeRanges), this, changeQuickRedirect, false, 12091)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val ranges = timeRanges ?: lowTimeRanges
        val timeSpot = getCurrentTime()

        for (unit in ranges) {
            val unit1 = unit.first
            val unit2 = unit.second
            if ((unit1 <= timeSpot) && (unit2 >= timeSpot)) {
                return true
            }
        }
        return false
    }

    private fun getCurrentTime():Int{
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12101)
        if (result.isSupported) {
            return result.result as Int
        }
        // Local time as HHMM, e.g. 09:05 gives 905 and 23:59 gives 2359, the same form as the
        // parsed ranges.
        return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 100) + Calendar.getInstance().get(Calendar.MINUTE)
    }

    private fun hasEnoughBattery(context: Context): Boolean{
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 12115)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The main switch is checked again here, so the battery is never read while it is off.
        if (!isEnabled()) {
            return false
        }
        if (minCapacity == null) {
            minCapacity = SettingService.getInstance().getValue(
                    VideoThreadSettings.batteryThresholdKey
                    , 20
                    , VideoThreadSettings.settingsKey
                    , VideoThreadSettings.resolutionStrategyNewKey) as Int
        }
        // 获取电量
        val batteryLevel = getBatteryLevel(context)

        logDebug("BDS_VIDEO_SR","settings 下发的最低电量 , 当前电量 = [${minCapacity}, ${batteryLevel}]")
        // The limit is inclusive: with minCapacity 20, a level of 20 fails and 21 passes.
        if (batteryLevel <= minCapacity!!) {
            logDebug("BDS_VIDEO_SR","电量较低，不符合超分开启条件。当前电量 = [${minCapacity!!}, ${batteryLevel}]")
            return false
        }

        return true
    }

    private fun getBatteryLevel(context: Context): Int{
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 12116)
        if (result.isSupported) {
            return result.result as Int
        }
        // abs lets the cache be used within 60,000 ms on either side, so a clock moved back by
        // under a minute still hits it.
        val currentTimeMillis = System.currentTimeMillis()

        // 如果缓存的电量存在且缓存没有过期则直接使用缓存
        if (cachedBatteryLevel != null && abs(currentTimeMillis - batteryCacheTime) <= 60000) {
            return cachedBatteryLevel ?: 0
        }

        // 获取当前电量
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a percentage, the same unit as
        // minCapacity.
        val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        // 缓存电量和时间戳
        cachedBatteryLevel = batteryLevel
        batteryCacheTime = currentTimeMillis

        return batteryLevel
    }

    /**
     * @param rawDefinition 宽高中小的高，原始分辨率
     * @return 超分类型（0:2倍，4:1.5倍），不满足条件时为 -1
     */
    fun getScaleForDefinition(context: Context, rawDefinition: Int): Int {
        val result = PatchProxy.proxy(arrayOf(context, rawDefinition), this, changeQuickRedirect, false, 12107)
        if (result.isSupported) {
            return result.result as Int
        }

        // The all-day or peak-time check comes before the battery check, so the battery is only
        // read when SR would otherwise apply.
        if (!isEnabled() || !isSrEnabled() || !shouldSuperResolve()) {
            return -1
        }

        if (!hasEnoughBattery(context)) {
            return -1
        }

        // An unmapped definition also yields -1, e.g. with {"720": 1.5} a raw 720 returns 4 and
        // 1080 returns -1.
        return getDefinitionScale(rawDefinition) ?: -1
    }

    private fun shouldSuperResolve():Boolean{
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12099)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // When all-day SR is on, the peak ranges are not read or parsed.
        return isAllDaySrEnabled() || isHighCdn()
    }

    private fun isAllDaySrEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12105)
        if (result.isSupported) {
            return result.result as Boolean
        }
        allDaySr?.let { return it }
        allDaySr = SettingService.getInstance().getValue("day_sr_enable",
                false, VideoThreadSettings.settingsKey, VideoThreadSettings.resolutionStrategyNewKey) as Boolean
        return allDaySr!!
    }

    /**
     * @Description 超分是否需要播放器开启
     */
    fun isSrNeeded():Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12113)
        if(result.isSupported) {
            return result.result as Boolean
        }
        // The mode is read from settings on every call: 0 off, 1 always on, 2 only inside peak
        // ranges, any other value off.
        return when (getSrMode()) {
            0 -> false
            1 -> true
            2 -> isHighCdn()
            else -> false
        }
    }

    private fun getSrMode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12103)
        if(result.isSupported) {
            return result.result as Int
        }
        return SettingService.getInstance()
                .getValue(VideoThreadSettings.videoPcdnEnableKey, 0, VideoThreadSettings.settingsKey) as Int
    }

    fun isControlEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12110)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Read once with a default of false and kept for the life of the process.
        if (controlEnabled == null) {
            controlEnabled = SettingService.getInstance()
                    .getValue(VideoThreadSettings.cacheControlEnableKey, false, VideoThreadSettings.settingsKey) as Boolean
        }
        return controlEnabled!!
    }

    private fun getDefinitionScale(rawDef: Int):Int? {
        val result = PatchProxy.proxy(arrayOf(rawDef), this, changeQuickRedirect, false, 12100)
        if(result.isSupported) {
            return result.result as Int?
        }
        if (srAllDayDefinitions.isEmpty()) {
            srAllDayDefinitions = loadDefinitionScales()
        }
        // The lookup uses rawDef's decimal string, so setting keys must be plain integers like
        // "720"; apply only logs and returns the value unchanged.
        val factor = srAllDayDefinitions[rawDef.toString()]?.apply {
            when (this) {
                // 超分类型，0:二倍分辨率，4:1.5倍分辨率
                0 -> logDebug("BDS_VIDEO_SR","分辨率${rawDef},2倍超分")
                4 -> logDebug("BDS_VIDEO_SR","分辨率${rawDef},1.5倍超分")
                else -> logDebug("BDS_VIDEO_SR","分辨率${rawDef}不需要超分")
            }
        }

        return factor
    }

    private fun loadDefinitionScales(): HashMap<String, Int> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12114)
        if(result.isSupported) {
            return result.result as HashMap<String, Int>
        }
        val definitionJson = SettingService.getInstance()
                .getValue("sr_enable_definition",
                        JSONObject(),
                        VideoThreadSettings.settingsKey,
                        VideoThreadSettings.resolutionStrategyNewKey) as JSONObject

        val map = HashMap<String, Int>()

        if (definitionJson.length() < 1) {
            return map
        }

        definitionJson.keys().forEach { key ->
            val value = definitionJson.opt(key)
            // when compares with equals: the integer 2 maps to type 0 and the double 1.5 to type
            // 4, and any other value, such as 3 or a string, is left out.
            when (value) {
                2 -> map[key] = 0
                1.5 -> map[key] = 4
            }
        }

        return map
    }

    /**
     * @Description 返回当前CDN所需要的缓存大小
     */
    fun getSizeForCurrentCdn(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12102)
        if (result.isSupported) {
            return result.result as Int
        }
        // With cache control off the answer is defaultSize, 30; otherwise peak wins over valley,
        // as in adjustDefinition.
        if (!isControlEnabled()) {
            return defaultSize
        }
        return if (isHighCdn()) {
            getHighResolutionSize()
        } else if (isLowCdn()){
            getLowResolutionSize()
        } else {
            defaultSize
        }
    }

    private fun getLowResolutionSize(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12096)
        if (result.isSupported) {
            return result.result as Int
        }
        // Loaded once; a missing setting falls back to defaultSize, as it does in
        // getHighResolutionSize.
        lowResolutionSize?.let { return it }
        lowResolutionSize = SettingService.getInstance()
                .getValue(VideoThreadSettings.valleyCacheSizeKey, defaultSize, VideoThreadSettings.settingsKey) as Int
        return lowResolutionSize!!
    }

    private fun getHighResolutionSize(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12097)
        if (result.isSupported) {
            return result.result as Int
        }
        highResolutionSize?.let { return it }
        highResolutionSize = SettingService.getInstance()
                .getValue(VideoThreadSettings.peakCacheSizeKey, defaultSize, VideoThreadSettings.settingsKey) as Int
        return highResolutionSize!!
    }

    private fun logDebug(tag: String, msg: String) {
        if (PatchProxy.proxy(arrayOf(tag, msg), this, changeQuickRedirect, false, 12104)
                .isSupported) {
            return
        }
        // Messages are dropped unless the channel is local test.
        if (!isLocalTest) {
            return
        }
        Log.i(tag, msg)
    }

}
