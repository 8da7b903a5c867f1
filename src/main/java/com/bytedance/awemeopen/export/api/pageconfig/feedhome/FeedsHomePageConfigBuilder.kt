/*
 * Collects settings for the feeds home page through chained setters and copies them into a new
 * FeedsHomePageConfig when build() is called. Property initializers and the init block set the
 * defaults. After that, each with* call overwrites its field (withHostCoverUrl overwrites five)
 * and returns the same instance. All state stays in the builder's own fields until build() reads
 * every one of them, so the setters may be called in any order and the last call for a field wins.
 * One builder can be built more than once, and each call yields a new config object.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Keep stops shrinking tools from removing or renaming this public builder. The constructor is
 * private, so instances come only from newBuilder().
 */
@Keep
class FeedsHomePageConfigBuilder private constructor() {

    /**
     * <b>是否设置ignoreUserPauseOrPlay</b>, <b>默认值为true</b>
     */
    var ignoreUserPauseOrPlay: Boolean = true
    /**
     * Stays null unless withEnterFrom is called, and build() forwards null as is. Every other
     * String? field here follows the same rule.
     */
    private var enterFrom: String? = null

    /**
     * <b>评论框底部间距</b>
     */
    var commentBottomMargin: Int = 0

    private var enterAid: String? = null
    private var enterAids: String? = null
    private var enterHostGid: String? = null
    private var enterHostGids: String? = null
    private var enterHostLocalParams: String? = null
    private var enterHostClientParams: String? = null
    private var enterHostVideoSequence: String? = null
    private var contentScene: String? = null
    /**
     * withExtraEventParams replaces this object rather than merging into it. hostCommonParams,
     * ecEntranceInfo and ecDetailParams behave the same way.
     */
    private var extraEventParams: JSONObject = JSONObject()
    /**
     * Starts as false, but the init block sets it to true, as it does for showComment and
     * showCollect. The effective default of all three is therefore true.
     */
    private var showBackButton: Boolean = false
    private var hostCommonParams: JSONObject = JSONObject()
    private var showComment: Boolean = false
    private var showCollect: Boolean = false
    private var ignorePageStatusControl: Boolean = false
    private var liveRoomId: String? = null
    private var ecEntranceInfo: JSONObject = JSONObject()

    /**
     * The builder never reads this or bottomMarginPxIfNotFullScreen itself. build() forwards both.
     */
    private var fullScreen = true

    /**
     * Holds pixels, not dp. The init block replaces this 0 with 34 dp converted for the device
     * screen.
     */
    private var bottomMarginPxIfNotFullScreen = 0

    /**
     * Public, so it can be assigned directly as well as through withHostCoverUrl. build() copies
     * whichever assignment came last.
     */
    var excludedHeight: Int = 0

    /**
     * Property initializers and this block run in textual order. Fields declared above are already
     * set when this runs, while those declared below (from previousPage on) get their initializers
     * only afterwards. This block touches none of those later fields.
     */
    init {
        // Resources.getSystem() supplies whole-screen metrics without needing a Context. Example:
        // at density 3.0, 34 dp gives 102 px; at density 2.75 it gives 93.5, which roundToInt
        // turns into 94.
        bottomMarginPxIfNotFullScreen =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f,
                    Resources.getSystem().displayMetrics).roundToInt()

        showBackButton = true
        showComment = true
        showCollect = true
        extraEventParams = JSONObject()
        hostCommonParams = JSONObject()
        ignoreUserPauseOrPlay = true
        ecEntranceInfo = JSONObject()
    }

    /**
     * Each with* method assigns its argument as given and returns this so calls can chain. None of
     * them checks the value.
     */
    fun withIgnoreUserPauseOrPlay(ignoreUserPauseOrPlay: Boolean): FeedsHomePageConfigBuilder {
        this.ignoreUserPauseOrPlay = ignoreUserPauseOrPlay
        return this
    }

    fun withFullScreen(fullScreen: Boolean): FeedsHomePageConfigBuilder {
        this.fullScreen = fullScreen
        return this
    }

    /**
     * Takes a raw pixel count and discards the 34 dp value computed in init, e.g. passing 0 stores
     * 0.
     */
    fun withBottomMarginPxIfNotFullScreen(bottomMarginPxIfNotFullScreen: Int): FeedsHomePageConfigBuilder {
        this.bottomMarginPxIfNotFullScreen = bottomMarginPxIfNotFullScreen
        return this
    }

    /**
     * <b>是否</b>设置enter_from
     *
     * @param enterFrom enter_from
     * @return builder
     */
    fun withEnterFrom(enterFrom: String?): FeedsHomePageConfigBuilder {
        this.enterFrom = enterFrom
        return this
    }

    /**
     * <b>是否</b>设置aid
     */
    fun withEnterAid(topAid: String?): FeedsHomePageConfigBuilder {
        this.enterAid = topAid
        return this
    }

    /**
     * <b>是否</b>设置aids, 支持多个aid
     */
    fun withEnterAids(topAids: String?): FeedsHomePageConfigBuilder {
        // The string is stored unchanged; nothing here splits or checks the separate ids it may
        // hold.
        this.enterAids = topAids
        return this
    }

    /**
     * <b>是否</b>设置host gid
     */
    fun withEnterHostGid(hostGid: String?): FeedsHomePageConfigBuilder {
        this.enterHostGid = hostGid
        return this
    }

    fun withEnterHostGids(hostGids: String?): FeedsHomePageConfigBuilder {
        this.enterHostGids = hostGids
        return this
    }

    /**
     * <b>是否</b>设置host local params
     */
    fun withEnterHostlocalParams(enterHostlocalParams: String?): FeedsHomePageConfigBuilder {
        this.enterHostLocalParams = enterHostlocalParams
        return this
    }

    /**
     * <b>是否</b>设置host client params
     */
    fun withEnterHostClientParams(enterHostClientParams: String?): FeedsHomePageConfigBuilder {
        this.enterHostClientParams = enterHostClientParams
        return this
    }

    /**
     * <b>是否</b>设置host video sequence
     */
    fun withEnterHostVideoSequence(enterHostVideoSequence: String?): FeedsHomePageConfigBuilder {
        this.enterHostVideoSequence = enterHostVideoSequence
        return this
    }

    fun withContentScene(contentScene: String?): FeedsHomePageConfigBuilder {
        this.contentScene = contentScene
        return this
    }

    /**
     * <b>是否</b>设置extra event params, <b>默认值为空json</b>
     *
     * @param extraEvent
     * @return builder
     */
    fun withExtraEventParams(extraEvent: JSONObject): FeedsHomePageConfigBuilder {
        // Keeps a reference to the caller's object rather than a copy, so later changes the caller
        // makes to it are seen through this builder.
        this.extraEventParams = extraEvent
        return this
    }

    /**
     * <b>是否</b>设置显示页面是否显示back button, <b>默认值为true</b>
     */
    fun withShowBackButton(showBackButton: Boolean): FeedsHomePageConfigBuilder {
        this.showBackButton = showBackButton
        return this
    }

    /**
     * Overrides the true that the init block set.
     */
    fun withShowComment(showComment: Boolean): FeedsHomePageConfigBuilder {
        this.showComment = showComment
        return this
    }

    fun withShowCollect(showCollect: Boolean): FeedsHomePageConfigBuilder {
        this.showCollect = showCollect
        return this
    }

    fun withIgnorePageStatusControl(ignorePageStatusControl: Boolean): FeedsHomePageConfigBuilder {
        this.ignorePageStatusControl = ignorePageStatusControl
        return this
    }

    /**
     * 直播间入口设置
     *
     * @param liveRoomId 直播间id
     */
    fun withEnterLiveRoomId(liveRoomId: String?): FeedsHomePageConfigBuilder {
        this.liveRoomId = liveRoomId
        return this
    }

    /**
     * <b>是否</b>设置上一个页面的enterFrom
     *
     * @param previousPage 上一个页面的enterFrom
     * @return builder
     */
    fun withPreviousPage(previousPage: String?): FeedsHomePageConfigBuilder {
        // previousPage and the fields set by the following methods are declared further down,
        // after the init block. Methods can still use them regardless of where they appear in the
        // class.
        this.previousPage = previousPage
        return this
    }

    fun withUselessFollowChannel(uselessFollowChannel: Boolean): FeedsHomePageConfigBuilder {
        this.uselessFollowChannel = uselessFollowChannel
        return this
    }

    fun withShowSeriesChannel(showSeriesChannel: Boolean): FeedsHomePageConfigBuilder {
        this.showSeriesChannel = showSeriesChannel
        return this
    }

    fun withShouldPaddingStatusBarHeight(shouldPaddingStatusBarHeight: Boolean): FeedsHomePageConfigBuilder {
        this.shouldPaddingStatusBarHeight = shouldPaddingStatusBarHeight
        return this
    }

    fun withNeedRefresh(needRefresh: Boolean): FeedsHomePageConfigBuilder {
        this.needRefresh = needRefresh
        return this
    }

    fun withNeedLoadMore(needLoadMore: Boolean): FeedsHomePageConfigBuilder {
        this.needLoadMore = needLoadMore
        return this
    }

    fun withNeedCustomLoadMore(needCustomLoadMore: Boolean): FeedsHomePageConfigBuilder {
        this.needCustomLoadMore = needCustomLoadMore
        return this
    }

    fun withSeriesConfig(seriesConfig: SeriesHomePageConfig): FeedsHomePageConfigBuilder {
        // If this is never called, seriesConfig stays null and build() forwards null.
        this.seriesConfig = seriesConfig
        return this
    }

    /**
     * <b>推荐沉浸feeds页面的【关注】渠道【非必传】</b>
     */
    fun withFeedFollowExtra(followExtra: FeedFollowExtra?): FeedsHomePageConfigBuilder {
        this.feedFollowExtra = followExtra
        return this
    }

    /**
     * <b>个人沉浸页面的【关注】渠道【非必传】</b>
     */
    fun withProfileFollowExtra(followExtra: ProfileFollowExtra?): FeedsHomePageConfigBuilder {
        this.profileFollowExtra = followExtra
        return this
    }

    fun withHostCommonParams(hostCommonParams: JSONObject): FeedsHomePageConfigBuilder {
        this.hostCommonParams = hostCommonParams
        return this
    }


    /**
     * <b>是否</b>设置ecEntranceInfo, <b>默认值为空json</b>
     */
    fun withEcEntranceInfo(ecEntranceInfo: JSONObject): FeedsHomePageConfigBuilder {
        this.ecEntranceInfo = ecEntranceInfo
        return this
    }

    fun withEcDetailParams(ecDetailParams: JSONObject): FeedsHomePageConfigBuilder {
        this.ecDetailParams = ecDetailParams
        return this
    }

    fun withBottomTabBarHeight(bottomTabBarHeight: Int): FeedsHomePageConfigBuilder {
        this.bottomTabBarHeight = bottomTabBarHeight
        return this
    }

    fun withCommentBottomMargin(commentBottomMargin: Int): FeedsHomePageConfigBuilder {
        this.commentBottomMargin = commentBottomMargin
        return this
    }

    /**
     * Sets five fields in one call. doubleBallLoadingDelay can be changed only here, while
     * excludedHeight and the three cover fields can also be assigned directly.
     */
    fun withHostCoverUrl(
        hostCoverUrl: String?,
        hostCoverWidth: Int,
        hostCoverHeight: Int,
        excludedHeight: Int,
        doubleBallLoadingDelay: Long
    ): FeedsHomePageConfigBuilder {
        this.hostCoverUrl = hostCoverUrl
        this.hostCoverWidth = hostCoverWidth
        this.hostCoverHeight = hostCoverHeight
        this.excludedHeight = excludedHeight
        this.doubleBallLoadingDelay = doubleBallLoadingDelay
        return this
    }

    private var previousPage: String? = null

    private var seriesConfig: SeriesHomePageConfig? = null

    private var uselessFollowChannel: Boolean = false

    private var showSeriesChannel: Boolean = false

    private var feedFollowExtra: FeedFollowExtra? = null

    private var profileFollowExtra: ProfileFollowExtra? = null

    /* 是否需要添加状态栏高度的padding */
    private var shouldPaddingStatusBarHeight: Boolean = true

    /**
     * Public like excludedHeight, so these can be written directly instead of through
     * withHostCoverUrl.
     */
    var hostCoverUrl: String? = null
    var hostCoverWidth = 0
    var hostCoverHeight = 0

    private var needRefresh: Boolean = true
    private var needLoadMore: Boolean = true
    /**
     * needCustomLoadMore starts as false, while needRefresh and needLoadMore start as true.
     * build() forwards all three unchanged.
     */
    private var needCustomLoadMore: Boolean = false

    private var ecDetailParams: JSONObject = JSONObject()

    /**
     * 底部的tab栏的高度
     */
    private var bottomTabBarHeight: Int = 0

    /**
     * 设置延迟入双球加载，默认无延迟
     */
    private var doubleBallLoadingDelay: Long = 0

    /**
     * Creates a new config on every call and copies every builder field into it. The JSONObject,
     * seriesConfig and follow-extra values are handed over as the builder's own references, not as
     * copies made here.
     */
    fun build(): FeedsHomePageConfig {
        val result = FeedsHomePageConfig()
        // Both fullScreen and bottomMarginPxIfNotFullScreen are copied whatever the other's value
        // is.
        result.fullScreen = fullScreen
        result.bottomMarginPxIfNotFullScreen = bottomMarginPxIfNotFullScreen
        result.enterFrom = enterFrom
        result.enterAid = enterAid
        result.enterAids = enterAids
        result.enterHostGid = enterHostGid
        result.enterHostGids = enterHostGids
        result.enterHostLocalParams = enterHostLocalParams
        result.enterHostClientParams = enterHostClientParams
        result.enterHostVideoSequence = enterHostVideoSequence
        result.contentScene = contentScene
        result.showBackButton = showBackButton
        result.showComment = showComment
        result.showCollect = showCollect
        result.ignorePageStatusControl = ignorePageStatusControl
        result.liveRoomId = liveRoomId
        result.extraEventParams = extraEventParams
        result.feedFollowExtra = feedFollowExtra
        result.profileFollowExtra = profileFollowExtra
        result.previousPage = previousPage
        result.uselessFollowChannel = uselessFollowChannel
        result.showSeriesChannel = showSeriesChannel
        result.seriesConfig = seriesConfig
        result.hostCommonParams = hostCommonParams
        result.needRefresh = needRefresh
        result.needLoadMore = needLoadMore
        result.needCustomLoadMore = needCustomLoadMore
        result.shouldPaddingStatusBarHeight = shouldPaddingStatusBarHeight
        result.commentBottomMargin = commentBottomMargin
        result.hostCoverUrl = hostCoverUrl
        result.excludedHeight = excludedHeight
        result.doubleBallLoadingDelay = doubleBallLoadingDelay
        result.hostCoverWidth = hostCoverWidth
        result.hostCoverHeight = hostCoverHeight
        // ignoreUserPauseOrPlay is public, so a direct assignment made after the last
        // withIgnoreUserPauseOrPlay call is what gets copied.
        result.ignoreUserPauseOrPlay = ignoreUserPauseOrPlay
        result.ecDetailParams = ecDetailParams
        result.bottomTabBarHeight = bottomTabBarHeight
        result.ecEntranceInfo = ecEntranceInfo
        return result
    }

    companion object {
        /**
         * Returns a new builder each time, so every call starts from the init defaults rather than
         * from an earlier builder's state.
         */
        fun newBuilder(): FeedsHomePageConfigBuilder {
            return FeedsHomePageConfigBuilder()
        }
    }
}
