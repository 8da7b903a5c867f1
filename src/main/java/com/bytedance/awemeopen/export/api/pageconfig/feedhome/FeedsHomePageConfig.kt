/*
 * Holds the settings for a feed home page screen as mutable properties with defaults, and lets
 * them travel between Android components as a Parcelable. writeToParcel writes every property in a
 * fixed sequence, and the Parcel constructor reads them back in that same sequence. The two lists
 * must be changed together: a field added, removed or moved in one but not the other shifts every
 * later read. JSON-valued settings travel as their text form and are parsed into new JSONObject
 * instances on the receiving side. CREATOR is the hook that Android uses to rebuild instances.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * 当前页的配置信息
 */
@Keep
class FeedsHomePageConfig() : Parcelable {
    /**
     * Defaults here apply only to instances built with the no-argument constructor. A parceled
     * copy overwrites every property with the values the sender wrote.
     */
    var fullScreen = true

    // 未全屏沉浸式时，底部留出的空间
    var bottomMarginPxIfNotFullScreen = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics
    ).roundToInt()

    /**
     * 入口来源
     */
    var enterFrom: String? = null

    var enterAid: String? = null
    var enterAids: String? = null

    /**
     * 入口挂载物id
     */
    var enterHostGid: String? = null

    var enterHostGids: String? = null
    var enterHostLocalParams: String? = null
    var enterHostClientParams: String? = null
    var enterHostVideoSequence: String? = null

    /**
     * 内容场景
     */
    var contentScene: String? = null

    /**
     * 当前页面是否显示回退按钮
     */
    var showBackButton = true

    /**
     * 当前页面是否显示评论
     */
    var showComment = true

    /**
     * 当前页面是否显示收藏按钮
     */
    var showCollect = true

    /**
     * 是否忽略页面状态控制
     */
    var ignorePageStatusControl = false

    /**
     * 直播间 roomId
     */
    var liveRoomId: String? = null
    /**
     * This is never null, so writeToParcel can call toString() on it without a check. An empty
     * object is written as "{}".
     */
    var extraEventParams: JSONObject = JSONObject()

    /**
     * 关注相关的附加信息
     */
    var feedFollowExtra: FeedFollowExtra? = null

    /**
     * 作者主页关注相关的附加信息
     */
    var profileFollowExtra: ProfileFollowExtra? = null

    /**
     * 是否隐藏长按tab
     */
    var hideLongPressTab = false

    /**
     * 是否青少年模式
     */
    var isTeenagerModel = false

    var uselessFollowChannel = false

    /**
     * 是否显示剧集channel
     */
    var showSeriesChannel: Boolean = false

    /**
     * 剧集配置
     */
    var seriesConfig: SeriesHomePageConfig? = null

    var previousPage: String? = null

    /**
     * 是否留出状态栏高度的间距
     */
    var shouldPaddingStatusBarHeight = true
    var hostCommonParams: JSONObject = JSONObject()

    /**
     * 下拉刷新的开关
     */
    var needRefresh = true

    /**
     * 上拉加载更多的开关
     */
    var needLoadMore = true

    /**
     * 自定义加载更多的开关
     */
    var needCustomLoadMore = false

    /**
     * 评论组件距离底部的间距
     */
    var commentBottomMargin = 0
    /**
     * Unlike the enter* strings above, a null here survives parceling as null.
     */
    var hostCoverUrl: String? = null

    /**
     * 双球loading动画延时
     */
    var doubleBallLoadingDelay: Long = 0

    /**
     * 挂载者的封面宽和高
     */
    var hostCoverWidth = 0
    var hostCoverHeight = 0

    /**
     * 是否忽略用户的暂停/播放操作
     */
    var ignoreUserPauseOrPlay = true

    /**
     * 电商详情相关参数
     */
    var ecDetailParams: JSONObject = JSONObject()

    // 底栏高度
    var bottomTabBarHeight = 0

    var ecEntranceInfo: JSONObject = JSONObject()

    /**
     * Delegating to this() runs every property initializer first, including the display-metrics
     * lookup and excludedHeight = 0. The reads below then replace those defaults. Read types and
     * order must mirror writeToParcel exactly, for example one byte for fullScreen and then one
     * Int for the margin.
     */
    constructor(parcel: Parcel) : this() {
        // 读取成员变量
        fullScreen = parcel.readByte() != 0.toByte()
        // The value is restored in the sender's pixels as written, not recomputed from this
        // process's display metrics.
        bottomMarginPxIfNotFullScreen = parcel.readInt()
        // A null written for enterFrom through contentScene comes back as an empty string, so
        // after a round trip these fields are never null.
        enterFrom = parcel.readString() ?: ""
        enterAid = parcel.readString() ?: ""
        enterAids = parcel.readString() ?: ""
        enterHostGid = parcel.readString() ?: ""
        enterHostGids = parcel.readString() ?: ""
        enterHostLocalParams = parcel.readString() ?: ""
        enterHostClientParams = parcel.readString() ?: ""
        enterHostVideoSequence = parcel.readString() ?: ""
        contentScene = parcel.readString() ?: ""
        showBackButton = parcel.readByte() != 0.toByte()
        showComment = parcel.readByte() != 0.toByte()
        showCollect = parcel.readByte() != 0.toByte()
        ignorePageStatusControl = parcel.readByte() != 0.toByte()
        // The text was produced by JSONObject.toString() in writeToParcel, so it parses back into
        // an equivalent but separate object.
        extraEventParams = JSONObject(parcel.readString() ?: "")
        liveRoomId = parcel.readString()
        // A null written by writeParcelable reads back as null. Passing the nested class's own
        // class loader lets the framework find that class's creator.
        feedFollowExtra =
            parcel.readParcelable(FeedFollowExtra::class.java.classLoader)
        profileFollowExtra =
            parcel.readParcelable(ProfileFollowExtra::class.java.classLoader)
        hideLongPressTab = parcel.readByte() != 0.toByte()
        isTeenagerModel = parcel.readByte() != 0.toByte()
        uselessFollowChannel = parcel.readByte() != 0.toByte()
        showSeriesChannel = parcel.readByte() != 0.toByte()
        seriesConfig =
            parcel.readParcelable(SeriesHomePageConfig::class.java.classLoader)
        previousPage = parcel.readString()
        shouldPaddingStatusBarHeight = parcel.readByte() != 0.toByte()
        hostCommonParams = JSONObject(parcel.readString() ?: "")
        needRefresh = parcel.readByte() != 0.toByte()
        needLoadMore = parcel.readByte() != 0.toByte()
        needCustomLoadMore = parcel.readByte() != 0.toByte()
        commentBottomMargin = parcel.readInt()
        hostCoverUrl = parcel.readString()
        // excludedHeight is declared below this constructor, but its initializer has already run
        // inside this(), so this assignment is not overwritten afterwards.
        excludedHeight = parcel.readInt()
        doubleBallLoadingDelay = parcel.readLong()
        hostCoverWidth = parcel.readInt()
        hostCoverHeight = parcel.readInt()
        ignoreUserPauseOrPlay = parcel.readByte() != 0.toByte()
        ecDetailParams = JSONObject(parcel.readString() ?: "")
        bottomTabBarHeight = parcel.readInt()
        ecEntranceInfo = JSONObject(parcel.readString() ?: "")
    }

    /**
     * 排除的高度
     */
    var excludedHeight = 0

    /**
     * Returning 0 reports that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 写入成员变量
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        parcel.writeByte(if (fullScreen) 1.toByte() else 0.toByte())
        parcel.writeInt(bottomMarginPxIfNotFullScreen)
        parcel.writeString(enterFrom)
        parcel.writeString(enterAid)
        parcel.writeString(enterAids)
        parcel.writeString(enterHostGid)
        parcel.writeString(enterHostGids)
        parcel.writeString(enterHostLocalParams)
        parcel.writeString(enterHostClientParams)
        parcel.writeString(enterHostVideoSequence)
        parcel.writeString(contentScene)
        parcel.writeByte(if (showBackButton) 1.toByte() else 0.toByte())
        parcel.writeByte(if (showComment) 1.toByte() else 0.toByte())
        parcel.writeByte(if (showCollect) 1.toByte() else 0.toByte())
        parcel.writeByte(if (ignorePageStatusControl) 1.toByte() else 0.toByte())
        // The object is sent as its JSON text, so the receiver gets the same keys and values
        // rather than the same instance.
        parcel.writeString(extraEventParams.toString())
        parcel.writeString(liveRoomId)
        parcel.writeParcelable(feedFollowExtra, flags)
        parcel.writeParcelable(profileFollowExtra, flags)
        parcel.writeByte(if (hideLongPressTab) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isTeenagerModel) 1.toByte() else 0.toByte())
        parcel.writeByte(if (uselessFollowChannel) 1.toByte() else 0.toByte())
        parcel.writeByte(if (showSeriesChannel) 1.toByte() else 0.toByte())
        parcel.writeParcelable(seriesConfig, flags)
        parcel.writeString(previousPage)
        parcel.writeByte(if (shouldPaddingStatusBarHeight) 1.toByte() else 0.toByte())
        parcel.writeString(hostCommonParams.toString())
        parcel.writeByte(if (needRefresh) 1.toByte() else 0.toByte())
        parcel.writeByte(if (needLoadMore) 1.toByte() else 0.toByte())
        parcel.writeByte(if (needCustomLoadMore) 1.toByte() else 0.toByte())
        parcel.writeInt(commentBottomMargin)
        parcel.writeString(hostCoverUrl)
        // This sits between hostCoverUrl and doubleBallLoadingDelay, the same position used in the
        // Parcel constructor, even though the property is declared elsewhere.
        parcel.writeInt(excludedHeight)
        parcel.writeLong(doubleBallLoadingDelay)
        parcel.writeInt(hostCoverWidth)
        parcel.writeInt(hostCoverHeight)
        parcel.writeByte(if (ignoreUserPauseOrPlay) 1.toByte() else 0.toByte())
        parcel.writeString(ecDetailParams.toString())
        parcel.writeInt(bottomTabBarHeight)
        // This is the last value in the parcel. Any new field goes after it here and after the
        // matching read in the constructor.
        parcel.writeString(ecEntranceInfo.toString())
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<FeedsHomePageConfig> {
        override fun createFromParcel(parcel: Parcel): FeedsHomePageConfig {
            return FeedsHomePageConfig(parcel)
        }

        /**
         * The slots start as null and are filled by the framework.
         */
        override fun newArray(size: Int): Array<FeedsHomePageConfig?> {
            return arrayOfNulls(size)
        }
    }

}
