/*
 * Collects options for a feed page through chained setter calls, then copies them into a new
 * FeedPageConfig in build. Each with-method stores its argument and returns the same builder, so
 * calls can be chained in any order; calling one twice keeps the last value. Nothing reaches a
 * FeedPageConfig until build runs, which reads every field at that moment. Several fields are
 * public vars, so they can also be set directly without a with-method. Every call to build makes a
 * new config, but the JSONObject fields are handed over as references, so those configs share the
 * same objects with the builder.
 */
package com.bytedance.awemeopen.export.api.pageconfig.recfeed

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedFollowExtra
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Keep tells code shrinkers not to strip or rename this class, so its name and members stay stable
 * for callers outside the module.
 */
@Keep
class FeedPageConfigBuilder {

    private var enterFrom: String? = null

    /**
     * Set by withEnterAid and copied to config.enterAid in build, so the builder and config names
     * differ.
     */
    private var topAid: String? = null

    /**
     * Set by withEnterAids and copied to config.enterAids.
     */
    private var topAids: String? = null

    /**
     * Public, so it can be assigned directly as well as through withEnterHostGid.
     */
    var enterHostGid: String? = null

    var enterHostGids: String? = null

    var enterHostLocalParams: String? = null

    var enterHostClientParams: String? = null

    var enterHostVideoSequence: String? = null

    private var contentScene: String? = null

    /**
     * Defaults to true; withFullScreen overrides it.
     */
    private var fullScreen = true

    /**
     * Converts 34 dp to whole pixels when the builder is constructed. It uses the system display
     * metrics, not an app Context. For example, a density of 2.0 gives 68 px, and a density of
     * 2.75 gives 93.5, which roundToInt turns into 94.
     */
    private var bottomMarginPxIfNotFullScreen =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics
        ).roundToInt()

    private var showBackButton = true

    private var showComment = true

    private var showCollect = true

    private var ignorePageStatusControl = false

    private var liveRoomId: String? = null

    private var feedFollowExtra: FeedFollowExtra? = null

    private var hideLongPressTab = false

    private var isTeenagerModel = false

    private var uselessFollowChannel = false

    private var showSeriesChannel = false

    private var seriesConfig: SeriesHomePageConfig? = null

    private var previousPage: String? = null

    private var needOpenComment = false

    /**
     * A Long that defaults to 0 and is passed to the config without any range check, so negative
     * values pass through unchanged.
     */
    private var videoSeekPosition = 0L

    private var shouldPaddingStatusBarHeight = true

    /**
     * Each builder starts with its own empty JSONObject, so build never passes null for this field
     * even if withHostCommonParams is never called.
     */
    private var hostCommonParams: JSONObject = JSONObject()

    private var ecEntranceInfo: JSONObject = JSONObject()

    private var needRefresh: Boolean = true

    private var needLoadMore: Boolean = true

    private var needCustomLoadMore: Boolean = false

    /**
     * The only nullable JSONObject option; build replaces a null value with a fresh empty
     * JSONObject.
     */
    private var recommendTagText: JSONObject? = null

    private var ecDetailParams: JSONObject = JSONObject()

    /**
     * Public, so it can be assigned directly as well as through withCommentBottomMargin; defaults
     * to 0.
     */
    var commentBottomMargin: Int = 0

    /**
     * Defaults to true, unlike most Boolean options here, which default to false.
     */
    var ignoreUserPauseOrPlay: Boolean = true

    private var bottomTabBarHeight: Int = 0

    /**
     * This field and the four below it are normally set together by withHostCoverUrl, but each is
     * public and can be changed on its own.
     */
    var hostCoverUrl: String? = null

    var hostCoverWidth: Int = 0

    var hostCoverHeight: Int = 0

    var doubleBallLoadingDelay: Long = 0L

    var excludedHeight: Int = 0

    companion object {

        /**
         * A public string constant; nothing in this class reads it.
         */
        const val CONFIG_KEY = "FEED_PAGE_CONFIG_CONFIG_KEY"

        /**
         * Does the same as calling the constructor; it is a starting point for a chain of
         * with-calls.
         */
        fun create(): FeedPageConfigBuilder {
            return FeedPageConfigBuilder()
        }
    }

    fun withIgnoreUserPauseOrPlay(ignore: Boolean): FeedPageConfigBuilder {
        this.ignoreUserPauseOrPlay = ignore
        return this
    }

    fun withFullScreen(fullScreen: Boolean): FeedPageConfigBuilder {
        this.fullScreen = fullScreen
        return this
    }

    /**
     * Takes a pixel value, not dp, and replaces the 34 dp default computed at construction.
     */
    fun withBottomMarginPxIfNotFullScreen(
        bottomMarginPxIfNotFullScreen: Int
    ): FeedPageConfigBuilder {
        this.bottomMarginPxIfNotFullScreen = bottomMarginPxIfNotFullScreen
        return this
    }

    fun withEnterFrom(enterFrom: String?): FeedPageConfigBuilder {
        this.enterFrom = enterFrom
        return this
    }

    /**
     * Stores into topAid, which build writes to config.enterAid.
     */
    fun withEnterAid(aid: String?): FeedPageConfigBuilder {
        this.topAid = aid
        return this
    }

    fun withEnterAids(aids: String?): FeedPageConfigBuilder {
        this.topAids = aids
        return this
    }

    fun withEnterHostGids(hostGids: String?): FeedPageConfigBuilder {
        this.enterHostGids = hostGids
        return this
    }

    /**
     * Stores into enterHostLocalParams, which build copies to the config field
     * enterHostlocalParams.
     */
    fun withEnterHostLocalParams(enterHostlocalParams: String?): FeedPageConfigBuilder {
        this.enterHostLocalParams = enterHostlocalParams
        return this
    }

    fun withEnterHostClientParams(enterHostClientParams: String?): FeedPageConfigBuilder {
        this.enterHostClientParams = enterHostClientParams
        return this
    }

    fun withEnterHostVideoSequence(enterHostVideoSequence: String?): FeedPageConfigBuilder {
        this.enterHostVideoSequence = enterHostVideoSequence
        return this
    }

    fun withEnterHostGid(hostGid: String?): FeedPageConfigBuilder {
        this.enterHostGid = hostGid
        return this
    }

    fun withContentScene(contentScene: String?): FeedPageConfigBuilder {
        this.contentScene = contentScene
        return this
    }

    fun withShowBackButton(showBackButton: Boolean): FeedPageConfigBuilder {
        this.showBackButton = showBackButton
        return this
    }

    fun withShowComment(showComment: Boolean): FeedPageConfigBuilder {
        this.showComment = showComment
        return this
    }

    fun withShowCollect(showCollect: Boolean): FeedPageConfigBuilder {
        this.showCollect = showCollect
        return this
    }

    fun withIgnorePageStatusControl(ignore: Boolean): FeedPageConfigBuilder {
        this.ignorePageStatusControl = ignore
        return this
    }

    fun withEnterLiveRoomId(liveRoomId: String?): FeedPageConfigBuilder {
        this.liveRoomId = liveRoomId
        return this
    }

    fun withFeedFollowExtra(extra: FeedFollowExtra?): FeedPageConfigBuilder {
        this.feedFollowExtra = extra
        return this
    }

    fun withHideLongPressTab(hideLongPressTab: Boolean): FeedPageConfigBuilder {
        this.hideLongPressTab = hideLongPressTab
        return this
    }

    fun withIsTeenagerModel(isTeenagerModel: Boolean): FeedPageConfigBuilder {
        this.isTeenagerModel = isTeenagerModel
        return this
    }

    fun withUselessFollowChannel(uselessFollowChannel: Boolean): FeedPageConfigBuilder {
        this.uselessFollowChannel = uselessFollowChannel
        return this
    }

    fun withShowSeriesChannel(showSeriesChannel: Boolean): FeedPageConfigBuilder {
        this.showSeriesChannel = showSeriesChannel
        return this
    }

    fun withSeriesConfig(seriesConfig: SeriesHomePageConfig?): FeedPageConfigBuilder {
        this.seriesConfig = seriesConfig
        return this
    }

    fun withPreviousPage(previousPage: String?): FeedPageConfigBuilder {
        this.previousPage = previousPage
        return this
    }

    fun withNeedOpenComment(needOpenComment: Boolean): FeedPageConfigBuilder {
        this.needOpenComment = needOpenComment
        return this
    }

    fun withVideoSeekPosition(position: Long): FeedPageConfigBuilder {
        this.videoSeekPosition = position
        return this
    }

    fun withShouldPaddingStatusBarHeight(should: Boolean): FeedPageConfigBuilder {
        this.shouldPaddingStatusBarHeight = should
        return this
    }

    fun withNeedCustomLoadMore(needCustomLoadMore: Boolean): FeedPageConfigBuilder {
        this.needCustomLoadMore = needCustomLoadMore
        return this
    }

    fun withCommentBottomMargin(commentBottomMargin: Int): FeedPageConfigBuilder {
        this.commentBottomMargin = commentBottomMargin
        return this
    }

    /**
     * Sets five fields in one call and checks none of them, so a null url, zero sizes or zero
     * delay are stored as given. Calling it again replaces all five at once.
     */
    fun withHostCoverUrl(
        url: String?,
        width: Int,
        height: Int,
        excludedHeight: Int,
        doubleBallLoadingDelay: Long
    ): FeedPageConfigBuilder {
        this.hostCoverUrl = url
        this.hostCoverWidth = width
        this.hostCoverHeight = height
        this.excludedHeight = excludedHeight
        this.doubleBallLoadingDelay = doubleBallLoadingDelay
        return this
    }

    /**
     * Replaces the default empty object instead of merging into it. The caller's JSONObject is
     * stored as a reference, so later changes the caller makes to it show up in configs that are
     * already built.
     */
    fun withHostCommonParams(hostCommonParams: JSONObject): FeedPageConfigBuilder {
        this.hostCommonParams = hostCommonParams
        return this
    }

    fun withEcEntranceInfo(ecEntranceInfo: JSONObject): FeedPageConfigBuilder {
        this.ecEntranceInfo = ecEntranceInfo
        return this
    }

    fun withNeedRefresh(needRefresh: Boolean): FeedPageConfigBuilder {
        this.needRefresh = needRefresh
        return this
    }

    fun withNeedLoadMore(needLoadMore: Boolean): FeedPageConfigBuilder {
        this.needLoadMore = needLoadMore
        return this
    }

    /**
     * Passing null is allowed here, and build then replaces it with an empty JSONObject.
     */
    fun withRecommendTagText(recommendText: JSONObject?): FeedPageConfigBuilder {
        this.recommendTagText = recommendText
        return this
    }

    /**
     * Stored by reference like the other JSONObject options; it is not copied.
     */
    fun withEcDetailParams(ecDetailParams: JSONObject): FeedPageConfigBuilder {
        this.ecDetailParams = ecDetailParams
        return this
    }

    /**
     * The only setter for this private field; without it build passes 0.
     */
    fun withBottomTabBarHeight(bottomTabBarHeight: Int): FeedPageConfigBuilder {
        this.bottomTabBarHeight = bottomTabBarHeight
        return this
    }

    /**
     * Creates a new FeedPageConfig and assigns every builder field to it one by one. The order of
     * assignments has no effect, because each line writes a separate config property. The builder
     * is not reset, so it can build again or be changed and rebuilt.
     */
    fun build(): FeedPageConfig {
        val config = FeedPageConfig()
        config.fullScreen = fullScreen
        config.bottomMarginPxIfNotFullScreen = bottomMarginPxIfNotFullScreen
        config.enterFrom = enterFrom
        config.enterAid = topAid
        config.enterAids = topAids
        config.enterHostGid = enterHostGid
        config.enterHostGids = enterHostGids
        config.enterHostlocalParams = enterHostLocalParams
        config.enterHostClientParams = enterHostClientParams
        config.enterHostVideoSequence = enterHostVideoSequence
        config.contentScene = contentScene
        config.showBackButton = showBackButton
        config.showComment = showComment
        config.showCollect = showCollect
        config.ignorePageStatusControl = ignorePageStatusControl
        config.liveRoomId = liveRoomId
        config.feedFollowExtra = feedFollowExtra
        config.hideLongPressTab = hideLongPressTab
        config.isTeenagerModel = isTeenagerModel
        config.uselessFollowChannel = uselessFollowChannel
        config.showSeriesChannel = showSeriesChannel
        config.seriesConfig = seriesConfig
        config.previousPage = previousPage
        config.needOpenComment = needOpenComment
        config.videoSeekPosition = videoSeekPosition
        // This hands over the same JSONObject reference, so configs built from one builder share
        // this object. The same applies to ecDetailParams and ecEntranceInfo below.
        config.hostCommonParams = hostCommonParams
        config.needRefresh = needRefresh
        config.needLoadMore = needLoadMore
        config.needCustomLoadMore = needCustomLoadMore
        config.shouldPaddingStatusBarHeight = shouldPaddingStatusBarHeight
        config.commentBottomMargin = commentBottomMargin
        config.hostCoverUrl = hostCoverUrl
        config.excludedHeight = excludedHeight
        config.doubleBallLoadingDelay = doubleBallLoadingDelay
        config.hostCoverWidth = hostCoverWidth
        config.hostCoverHeight = hostCoverHeight
        config.ignoreUserPauseOrPlay = ignoreUserPauseOrPlay
        // Gives the config an empty JSONObject when none was set, so it never receives null for
        // this option.
        config.recommendTagText = recommendTagText ?: JSONObject()
        config.ecDetailParams = ecDetailParams
        config.bottomTabBarHeight = bottomTabBarHeight
        // Assigned last, but since each line sets a different property, moving this line changes
        // nothing.
        config.ecEntranceInfo = ecEntranceInfo
        return config
    }
}
