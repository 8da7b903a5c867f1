/*
 * Gson-mapped series entry holding unlock and watch counters, charge settings and a nested album
 * description stored as a raw JSON string. parseSeriesInfo decodes that string into an Album once
 * and caches it, and isUnlockFlagSet reads the access map of the cached Album. currentIndex
 * prefers an index set locally and falls back to lockIndex, storing the fallback on first read.
 * The cached fields are transient, so Gson never writes or fills them.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class SeriesInfo : Cloneable {
    @SerializedName("lock_index")
    var lockIndex: Long = 0
        private set

    @SerializedName("wathched_index")
    var watchedIndex: Long = 0
        private set

    @SerializedName("ad_unlock_num")
    var adUnlockNum: Long = 0
        private set

    /**
     * Stays 3 when the key is missing from the JSON.
     */
    @SerializedName("charge_seq")
    var chargeSeq: Long = 3
        private set

    @SerializedName("is_charge_series")
    var isChargeSeries = false
        private set

    @SerializedName("multi_device_limit")
    var isMultiDeviceLimit = false
        private set

    /**
     * Holds Album JSON as a string, and only parseSeriesInfo decodes it.
     */
    @SerializedName("series_info")
    private var seriesInfoJson: String? = null

    // seriesInfoJson解析后的结果
    @Transient
    var parsedInfo: Album? = null
        private set

    // 本地保存的index，未设置时为0
    @Transient
    private var cachedIndex: Long = 0

    /**
     * Passing 0 makes the next currentIndex read fall back to lockIndex again.
     */
    fun setCachedIndex(cachedIndex: Long) {
        this.cachedIndex = cachedIndex
    }

    val currentIndex: Long
        /**
         * 获取对应的本地保存index
         * 如果cachedIndex已有值，则用它
         * 如果cachedIndex无值，则使用lockIndex且给cachedIndex初始化为lockIndex
         * @return cachedIndex ? cachedIndex : lockIndex
         */
        get() {
            // Zero means unset. With cachedIndex 0 and lockIndex 5, the first read stores and
            // returns 5. A later setCachedIndex(7) makes it return 7 even if lockIndex changes.
            if (cachedIndex == 0L) {
                cachedIndex = lockIndex
            }
            return cachedIndex
        }

    // 解析series_info的逻辑
    fun parseSeriesInfo(): Album? {
        // 有解析缓存则直接取
        if (parsedInfo != null) {
            return parsedInfo
        }
        // A failed parse, or a null or empty string, leaves parsedInfo null, so each later call
        // tries again.
        try {
            val gson = GsonHolder.gson3
            parsedInfo = gson.fromJson<Album>(
                seriesInfoJson,
                SeriesInfoToken().type
            )
        } catch (jsonSyntaxException: JsonSyntaxException) {
            AoLog.error("GetSeriesDetailResponce", jsonSyntaxException.toString())
        }
        return parsedInfo
    }

    // 解析后的info中albumControlMap中的id=313526的map里的DisplayForbidden字段是否为1
    fun isUnlockFlagSet(): Boolean {
        val album = parseSeriesInfo()
        if (album != null && album.albumControlMap != null) {
            // A missing key, or a key mapped to null, falls through to false.
            val albumAccess = album.albumControlMap!![313526L]
            if (albumAccess != null) {
                // Compares as Long because displayForbidden is a Long, and any value other than 1
                // gives false.
                return albumAccess.displayForbidden == 1L
            }
        }
        return false
    }

    /**
     * Shallow copy: parsedInfo is shared, so the copy reuses the cached Album and does not parse
     * again.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * The target is the plain Album class, so this token acts like passing Album::class.java to
     * Gson.
     */
    class SeriesInfoToken : TypeToken<Album>()
}
