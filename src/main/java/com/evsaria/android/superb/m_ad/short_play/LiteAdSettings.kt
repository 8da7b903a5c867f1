/*
 * Gives typed, read-only access to values in one settings group, where each property reads its
 * value from SettingService every time it is accessed and passes a default taken from the
 * short-play ad config. Scalar properties go through readIntSetting or the generic readSetting, or
 * call getValue directly and cast the result. The list and map properties turn stored JSON into
 * Kotlin collections. The two rank lists parse each JSON object with the shared Gson instance and
 * sort the result by maxEcpm using the nested comparators. Nothing is cached here, so each access
 * reflects whatever SettingService returns at that moment.
 */
package com.evsaria.android.superb.m_ad.short_play

import com.evsaria.android.mi.feed.repo.bean.MidAdGapRank
import com.evsaria.android.mi.feed.repo.bean.MidAdTimeRank
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.short_play.ShortPlayAdConfig as AdSettingKeys
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object LiteAdSettings {

    // Settings group that holds every value read here
    private const val PREF_NAME = "bds_lite_ad_settings"

    /**
     * Each Int getter delegates to readIntSetting, passing a setting key and its default. The key
     * read is the one passed in, whatever the property is called.
     */
    val playAdInterval: Int
        get(){
            return readIntSetting(AdSettingKeys.startPosKey, AdSettingKeys.startPos)
        }

    val playAdCount: Int
        get(){
            return readIntSetting(AdSettingKeys.adGapKey, AdSettingKeys.adGap)
        }

    val playAdStartIndex: Int
        get(){
            return readIntSetting(AdSettingKeys.forceAdGapKey, AdSettingKeys.forceAdGap)
        }

    val playAdGap: Int
        get(){
            return readIntSetting(AdSettingKeys.forceWatchTimeKey, AdSettingKeys.forceWatchTime)
        }

    val playAdStep: Int
        get(){
            return readIntSetting(AdSettingKeys.adMaxCachedCountKey, AdSettingKeys.adMaxCachedCount)
        }

    val playAdLimit: Int
        get(){
            return readIntSetting(AdSettingKeys.adMaxCachedDurationKey, AdSettingKeys.adMaxCachedDuration)
        }

    /**
     * Calls getValue directly instead of readIntSetting because the result is cast to Double
     * rather than Int.
     */
    val liteAdRatio: Double
        get(){
            return SettingService.getInstance().getValue(AdSettingKeys.adMinSsrKey, AdSettingKeys.adMinSsr, PREF_NAME) as Double
        }

    val liteAdMaxCount: Int
        get(){
            return readIntSetting(AdSettingKeys.gmAdMaxCachedCountKey, AdSettingKeys.gmAdMaxCachedCount)
        }

    val liteAdQuota: Int
        get(){
            return readIntSetting(AdSettingKeys.gmAdMaxCachedDurationKey, AdSettingKeys.gmAdMaxCachedDuration)
        }

    val liteAdWeight: Double
        get(){
            return SettingService.getInstance().getValue(AdSettingKeys.gmAdMinSsrKey, AdSettingKeys.gmAdMinSsr, PREF_NAME) as Double
        }

    val isLiteAdEnabled: Boolean
        get(){
            return SettingService.getInstance().getValue(AdSettingKeys.showAdAppCenterKey, AdSettingKeys.isShowAdAppCenter, PREF_NAME) as Boolean
        }

    @get:Throws(JSONException::class)
    val liteAdStringList: List<String>
        get(){
            // The result is cast to JSONArray, with ritIds passed as the default when nothing is
            // stored.
            val jsonArray = SettingService.getInstance().getValue(AdSettingKeys.midAdRitListKey, AdSettingKeys.ritIds, PREF_NAME) as JSONArray
            val result = mutableListOf<String>()
            // Each element is stored in its string form, so a numeric entry 123 becomes "123". The
            // declared JSONException can come from the indexed read.
            for (index in 0 until jsonArray.length()) {
                val idString = jsonArray[index].toString() ?: continue
                result.add(idString)
            }
            return result
        }

    val liteAdTimeout: Long
        get(){
            return SettingService.getInstance().getValue(AdSettingKeys.ritPollingDurationKey, AdSettingKeys.ritPollingDuration, PREF_NAME) as Long
        }

    val liteAdDuration: Long
        get(){
            return SettingService.getInstance().getValue(AdSettingKeys.ritPollingStartTimeKey, AdSettingKeys.launchTimeMillis, PREF_NAME) as Long
        }

    val liteAdRequestInterval: Long
        get(){
            return readSetting(AdSettingKeys.shakeStartTimeKey, AdSettingKeys.shakeStartTime)
        }

    val liteAdRetryInterval: Long
        get(){
            return readSetting(AdSettingKeys.shakeEndTimeKey, AdSettingKeys.shakeEndTime)
        }

    val liteAdFloorPrice: Double
        get(){
            // The trailing shakeCoverConfigKey is forwarded as a group key, so this value is
            // looked up nested under that group rather than directly in the settings group.
            return readSetting(AdSettingKeys.shakeBackgroundAlphaKey, AdSettingKeys.shakeBackgroundAlpha, AdSettingKeys.shakeCoverConfigKey)
        }

    val liteAdCacheTime: Long
        get(){
            return readSetting(AdSettingKeys.firstInstallTimeKey, AdSettingKeys.zeroLong)
        }

    val liteAdExpireTime: Long
        get(){
            return readSetting(AdSettingKeys.defaultNoAdDateKey, AdSettingKeys.defaultNoAdDateValue)
        }

    val liteAdTimestampMap: Map<String, Long>
        get(){
            val result = mutableMapOf<String, Long>()
            // With the empty JSONObject default, an absent setting yields an empty map.
            val noAdJson = readSetting(AdSettingKeys.detailNoAdInfosKey, JSONObject())
            val keys = noAdJson.keys()
            while (keys.hasNext()){
                val key = keys.next()
                // Any value that does not parse as a Long maps to -1. For example, "1700" becomes
                // 1700, while "abc" or a JSON null becomes -1.
                result[key] = noAdJson.opt(key).toString().toLongOrNull() ?: -1
            }
            return result
        }

    val isLiteAdPreload: Boolean
        get(){
            return readSetting(AdSettingKeys.midAdUseNewAdGapKey, AdSettingKeys.isMidAdUseNewAdGap)
        }

    val midAdGapRanks: List<MidAdGapRank>
        get() {
            val rankList = mutableListOf<MidAdGapRank>()
            // An empty JSONArray default gives an empty list, and the ?.apply skips parsing
            // entirely if readSetting yields null.
            readSetting(AdSettingKeys.midAdGapDeltaByEcpmKey, JSONArray())?.apply {
                for (i in 0 until length()) {
                    try {
                        // optJSONObject gives null for entries that are not JSON objects, so such
                        // entries are skipped rather than failing the whole list.
                        val objRank = try { optJSONObject(i) } catch (e: Exception) { null }
                        if (objRank != null) {
                            // If Gson returns null for an object, continue moves to the next index
                            // without adding anything.
                            rankList += (GsonCache.inst().gson.fromJson(objRank.toString(), MidAdGapRank::class.java)
                                    ?: continue)
                        }
                    } catch (e: Exception) {
                        // A failure on one entry is printed and the loop keeps parsing the
                        // remaining entries.
                        e.printStackTrace()
                    }
                }
            }
            // Sorts ascending by maxEcpm. For example, ranks with maxEcpm 30, 10, 20 end up
            // ordered 10, 20, 30. Lists of zero or one entry are returned as parsed.
            if (rankList.size > 1) {
                rankList.sortWith(GapRankComparator())
            }
            return rankList
        }

    val midAdTimeRanks: List<MidAdTimeRank>
        get() {
            val rankList = mutableListOf<MidAdTimeRank>()
            // Follows the same parse, skip and sort steps as midAdGapRanks, but builds
            // MidAdTimeRank objects from the time-delta setting.
            readSetting(AdSettingKeys.midAdTimeDeltaByEcpmKey, JSONArray())?.apply {
                for (i in 0 until length()) {
                    try {
                        val objRank = try { optJSONObject(i) } catch (e: Exception) { null }
                        if (objRank != null) {
                            rankList += (GsonCache.inst().gson.fromJson(objRank.toString(), MidAdTimeRank::class.java)
                                    ?: continue)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if (rankList.size > 1) {
                rankList.sortWith(TimeRankComparator())
            }
            return rankList
        }

    /**
     * Casts the SettingService result to Int, and is shared by every Int-valued property above.
     */
    private fun readIntSetting(key: String, defaultValue: Int): Int = SettingService.getInstance().getValue(key, defaultValue, PREF_NAME) as Int

    // Reads a value from the lite ad settings group, optionally nested under further group keys
    private fun <T> readSetting(key: String, defaultValue: T, vararg group: String): T = SettingService.getInstance().getValue(key, defaultValue, PREF_NAME, *group)

    /**
     * Orders entries by their maxEcpm using compareValues after casting both to MidAdGapRank, so
     * lower values come first and a null maxEcpm sorts before any value.
     */
    class GapRankComparator<T> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int = compareValues((o1 as MidAdGapRank).maxEcpm, (o2 as MidAdGapRank).maxEcpm)
    }

    /**
     * Orders entries in the same way as GapRankComparator, but casts both to MidAdTimeRank
     * instead.
     */
    class TimeRankComparator<T> : Comparator<T> {
        override fun compare(o1: T?, o2: T?): Int = compareValues((o1 as MidAdTimeRank).maxEcpm, (o2 as MidAdTimeRank).maxEcpm)
    }
}
