/*
 * Holds the settings for a recommended video feed page and passes them between Android components
 * as a Parcelable. The primary constructor sets the defaults, including a bottom margin of 10 dp
 * converted to pixels. The Parcel constructor first runs those defaults through this() and then
 * overwrites each field from the parcel, in the same sequence writeToParcel writes them. That
 * sequence is a positional format, so adding, removing or reordering a field means changing both
 * methods at the same point. Some getters have side effects: enterAid and enterHostGid fill
 * themselves from their comma-separated lists, and needOpenComment and videoSeekPosition reset
 * after each read.
 */
package com.bytedance.awemeopen.export.api.pageconfig.recfeed

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedFollowExtra
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import org.json.JSONObject
import kotlin.math.roundToInt

@Keep
class FeedPageConfig() : Parcelable {
    var fullScreen: Boolean = true // 是否全屏展示
    /**
     * Has no initializer here; the init block below sets it on every construction, and the Parcel
     * constructor then replaces it with the stored value.
     */
    var bottomMarginPxIfNotFullScreen: Int
    var showComment: Boolean = true // 是否展示评论
    var showCollect: Boolean = true // 是否展示收藏

    /**
     *  Feed 页面是否需要给状态栏留出高度
     *  默认为 true
     */
    var shouldPaddingStatusBarHeight: Boolean = true

    /**
     * JSON fields default to empty objects and are declared non-null, so writeToParcel can call
     * toString() on them and write their JSON text.
     */
    var hostCommonParams: JSONObject = JSONObject()
    var ecEntranceInfo: JSONObject = JSONObject()
    var needRefresh: Boolean = true
    var needLoadMore: Boolean = true
    var ignoreUserPauseOrPlay: Boolean = true
    var recommendTagText: JSONObject = JSONObject()
    var ecDetailParams: JSONObject = JSONObject()

    /**
     * Converts 10 dp to whole pixels using the system display metrics rather than those of a
     * particular context; at density 2.75, 10 × 2.75 = 27.5 rounds to 28 px.
     */
    init {
        var pixel = 10
        var dm = Resources.getSystem().displayMetrics
        bottomMarginPxIfNotFullScreen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel.toFloat(), dm).roundToInt()
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The call to this() runs every
     * property initializer and the init block first, so each value read here overrides its
     * default.
     */
    constructor(parcel: Parcel) : this() {
        fullScreen = parcel.readByte() != 0.toByte()
        bottomMarginPxIfNotFullScreen = parcel.readInt()
        enterFrom = parcel.readString()
        enterAid = parcel.readString()
        enterAids = parcel.readString()
        // For these fields a null string read back becomes an empty string, so after a round trip
        // they are empty rather than null.
        enterHostGid = parcel.readString() ?: ""
        enterHostGids = parcel.readString() ?: ""
        enterHostlocalParams = parcel.readString() ?: ""
        enterHostClientParams = parcel.readString() ?: ""
        enterHostVideoSequence= parcel.readString() ?: ""
        contentScene = parcel.readString() ?: ""
        showBackButton = parcel.readByte() != 0.toByte()
        showComment = parcel.readByte() != 0.toByte()
        showCollect = parcel.readByte() != 0.toByte()
        ignorePageStatusControl = parcel.readByte() != 0.toByte()
        liveRoomId = parcel.readString()
        // Passes the class loader of each nested type so readParcelable can find its CREATOR; a
        // null written by writeParcelable reads back as null.
        feedFollowExtra = parcel.readParcelable(FeedFollowExtra::class.java.classLoader)
        hideLongPressTab = parcel.readByte() != 0.toByte()
        isTeenagerModel = parcel.readByte() != 0.toByte()
        uselessFollowChannel = parcel.readByte() != 0.toByte()
        showSeriesChannel = parcel.readByte() != 0.toByte()
        seriesConfig = parcel.readParcelable(SeriesHomePageConfig::class.java.classLoader)
        previousPage = parcel.readString()
        needOpenComment = parcel.readByte() != 0.toByte()
        videoSeekPosition = parcel.readLong()
        // Parses back the JSON text that the matching step in writeToParcel produced with
        // toString().
        hostCommonParams = JSONObject(parcel.readString() ?: "")
        needRefresh = parcel.readByte() != 0.toByte()
        needLoadMore = parcel.readByte() != 0.toByte()
        shouldPaddingStatusBarHeight = parcel.readByte() != 0.toByte()
        needCustomLoadMore = parcel.readByte() != 0.toByte()
        commentBottomMargin = parcel.readInt()
        hostCoverUrl = parcel.readString()
        excludedHeight = parcel.readInt()
        doubleBallLoadingDelay = parcel.readLong()
        hostCoverWidth = parcel.readInt()
        hostCoverHeight = parcel.readInt()
        ignoreUserPauseOrPlay = parcel.readByte() != 0.toByte()
        val tagText = parcel.readString()
        // Parses only non-blank text and otherwise falls back to an empty object.
        recommendTagText = if (!tagText.isNullOrBlank()) JSONObject(tagText) else JSONObject()
        ecDetailParams = JSONObject(parcel.readString() ?: "")
        bottomTabBarHeight = parcel.readInt()
        ecEntranceInfo = JSONObject(parcel.readString() ?: "")
    }

    /**
     * Booleans are written as one byte, 1 for true and 0 for false; the constructor reads any
     * non-zero byte as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (fullScreen) 1 else 0)
        parcel.writeInt(bottomMarginPxIfNotFullScreen)
        parcel.writeString(enterFrom)
        // Goes through the enterAid getter, so when only enterAids was set, the first id of that
        // list is written and also cached in the field.
        parcel.writeString(enterAid)
        parcel.writeString(enterAids)
        // Goes through the enterHostGid getter in the same way, so the first entry of
        // enterHostGids may be written here.
        parcel.writeString(enterHostGid)
        parcel.writeString(enterHostGids)
        parcel.writeString(enterHostlocalParams)
        parcel.writeString(enterHostClientParams)
        parcel.writeString(enterHostVideoSequence)
        parcel.writeString(contentScene)
        parcel.writeByte(if (showBackButton) 1 else 0)
        parcel.writeByte(if (showComment) 1 else 0)
        parcel.writeByte(if (showCollect) 1 else 0)
        parcel.writeByte(if (ignorePageStatusControl) 1 else 0)
        parcel.writeString(liveRoomId)
        parcel.writeParcelable(feedFollowExtra, flags)
        parcel.writeByte(if (hideLongPressTab) 1 else 0)
        parcel.writeByte(if (isTeenagerModel) 1 else 0)
        parcel.writeByte(if (uselessFollowChannel) 1 else 0)
        parcel.writeByte(if (showSeriesChannel) 1 else 0)
        parcel.writeParcelable(seriesConfig, flags)
        parcel.writeString(previousPage)
        parcel.writeByte(if (needOpenComment) 1 else 0)
        parcel.writeLong(videoSeekPosition)
        parcel.writeString(hostCommonParams.toString())
        parcel.writeByte(if (needRefresh) 1 else 0)
        parcel.writeByte(if (needLoadMore) 1 else 0)
        parcel.writeByte(if (shouldPaddingStatusBarHeight) 1 else 0)
        parcel.writeByte(if (needCustomLoadMore) 1 else 0)
        parcel.writeInt(commentBottomMargin)
        parcel.writeString(hostCoverUrl)
        parcel.writeInt(excludedHeight)
        parcel.writeLong(doubleBallLoadingDelay)
        parcel.writeInt(hostCoverWidth)
        parcel.writeInt(hostCoverHeight)
        parcel.writeInt(if (ignoreUserPauseOrPlay) 1 else 0)
        parcel.writeString(recommendTagText.toString())
        parcel.writeString(ecDetailParams.toString())
        parcel.writeInt(bottomTabBarHeight)
        parcel.writeString(ecEntranceInfo.toString())
    }

    /**
     * Returns 0 because no special objects such as file descriptors are flagged in the written
     * contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this companion as the static CREATOR field that Android looks up for
     * Parcelable types; createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<FeedPageConfig> {
        override fun createFromParcel(parcel: Parcel): FeedPageConfig {
            return FeedPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<FeedPageConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns an empty string when hostCommonParams has no "host_enter_from" key.
     */
    fun getHostEnterFrom(): String {
        return hostCommonParams.optString("host_enter_from", "")
    }

    // -------------- feed 相关配置 --------------
    // 进入的来源标识
    var enterFrom: String? = null
    // 为空时取 enterAids 中的第一个
    var enterAid: String? = null
        get() {
            // Fills the field lazily from the first list entry. With enterAid unset and enterAids
            // = "a1,a2", the first read returns "a1" and stores it, so later changes to enterAids
            // no longer affect it.
            if (field.isNullOrEmpty() && !enterAids.isNullOrEmpty()) {
                field = enterAids?.split(",")?.firstOrNull()
            }
            return field
        }
    var enterAids: String? = null
    // 为空时取 enterHostGids 中的第一个
    var enterHostGid: String? = null
        get() {
            // Follows the same lazy rule as enterAid: an empty value takes the first
            // comma-separated entry of enterHostGids and keeps it.
            if (field.isNullOrEmpty() && !enterHostGids.isNullOrEmpty()) {
                field = enterHostGids?.split(",")?.firstOrNull()
            }
            return field
        }
    var enterHostGids: String? = null
    var enterHostlocalParams: String? = null
    var enterHostClientParams: String? = null
    var enterHostVideoSequence: String? = null //视频序列的数据

    // 进入的场景标识
    var contentScene: String? = null
    var showBackButton = false
    var ignorePageStatusControl = false
    var liveRoomId: String? = null
    var feedFollowExtra: FeedFollowExtra? = null
    var hideLongPressTab = false

    var isTeenagerModel = false            // 是否是青少年模式

    var uselessFollowChannel = false

    var showSeriesChannel = false //是否在首页展示追剧频道，默认不展示
    var seriesConfig: SeriesHomePageConfig? = null //追剧频道配置项

    var previousPage: String? = null

    // 是否自动打开评论，读取一次后重置为 false
    var needOpenComment: Boolean = false
        get() {
            // Read-once flag: the first get returns the stored value and clears it, so a true set
            // by the host causes one action and later reads see false.
            val value = field
            field = false
            return value
        }

    // 视频从指定进度开始播放，读取一次后重置为 0
    var videoSeekPosition: Long = 0
        get() {
            // Read-once in the same way: a stored position of 5000 is returned by the first get,
            // and every later get returns 0 until it is set again.
            val value = field
            field = 0
            return value
        }

    // 是否由外部控制加载更多
    var needCustomLoadMore: Boolean = false

    var commentBottomMargin: Int = 0     // 评论区底部距离

    // 封面信息
    var hostCoverUrl:String? = null
    var excludedHeight: Int = 0//自定义占位高度
    var doubleBallLoadingDelay: Long = 0 //double ball loading 展示延迟

    // 宿主封面宽高
    var hostCoverWidth: Int = 0
    var hostCoverHeight: Int = 0
    var bottomTabBarHeight: Int = 0

}
