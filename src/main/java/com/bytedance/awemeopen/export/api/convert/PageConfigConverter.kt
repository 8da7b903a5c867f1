/*
 * Maps a FeedsHomePageConfig onto one of two page configs: a FeedPageConfig built through
 * FeedPageConfigBuilder, or a ProfilePageConfig built through ProfilePageConfigBuilder. Both
 * functions live in the companion, so callers invoke them on the class without an instance. A null
 * input skips the builder and returns the target type's no-argument constructor. Fields are copied
 * one to one, except that five cover-related values go to the builder in a single withHostCoverUrl
 * call.
 */
package com.bytedance.awemeopen.export.api.convert

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder

class PageConfigConverter {

    companion object {

        /**
         * Copies feed-related fields with one setter call each and finishes with build(). Fields
         * of FeedsHomePageConfig that have no setter in this chain, such as profileFollowExtra, do
         * not reach the result.
         */
        fun toFeedPageConfig(pageConfig: FeedsHomePageConfig?): FeedPageConfig {
            // With null input the result comes from FeedPageConfig(), so that constructor's own
            // defaults apply instead of anything set through the builder.
            pageConfig ?: return FeedPageConfig()
            // Two mappings are easy to miss: the source field liveRoomId feeds
            // withEnterLiveRoomId, and hostCoverUrl, hostCoverWidth, hostCoverHeight,
            // excludedHeight and doubleBallLoadingDelay are passed together as the named arguments
            // of withHostCoverUrl.
            return FeedPageConfigBuilder.create()
                .withFullScreen(pageConfig.fullScreen)
                .withBottomMarginPxIfNotFullScreen(pageConfig.bottomMarginPxIfNotFullScreen)
                .withEnterFrom(pageConfig.enterFrom)
                .withEnterAid(pageConfig.enterAid)
                .withEnterAids(pageConfig.enterAids)
                .withEnterHostGid(pageConfig.enterHostGid)
                .withEnterHostGids(pageConfig.enterHostGids)
                .withEnterHostVideoSequence(pageConfig.enterHostVideoSequence)
                .withEnterHostLocalParams(pageConfig.enterHostLocalParams)
                .withEnterHostClientParams(pageConfig.enterHostClientParams)
                .withContentScene(pageConfig.contentScene)
                .withShowBackButton(pageConfig.showBackButton)
                .withShowComment(pageConfig.showComment)
                .withShowCollect(pageConfig.showCollect)
                .withIgnorePageStatusControl(pageConfig.ignorePageStatusControl)
                .withEnterLiveRoomId(pageConfig.liveRoomId)
                .withFeedFollowExtra(pageConfig.feedFollowExtra)
                .withHideLongPressTab(pageConfig.hideLongPressTab)
                .withIsTeenagerModel(pageConfig.isTeenagerModel)
                .withUselessFollowChannel(pageConfig.uselessFollowChannel) // 一些无用的follow channel
                .withShowSeriesChannel(pageConfig.showSeriesChannel)
                .withSeriesConfig(pageConfig.seriesConfig)
                .withPreviousPage(pageConfig.previousPage)
                .withShouldPaddingStatusBarHeight(pageConfig.shouldPaddingStatusBarHeight)
                .withHostCommonParams(pageConfig.hostCommonParams) // host 业务层透传的主端参数
                .withNeedRefresh(pageConfig.needRefresh)
                .withNeedLoadMore(pageConfig.needLoadMore)
                .withNeedCustomLoadMore(pageConfig.needCustomLoadMore)
                .withCommentBottomMargin(pageConfig.commentBottomMargin)
                .withHostCoverUrl(
                    url = pageConfig.hostCoverUrl,
                    width = pageConfig.hostCoverWidth,
                    height = pageConfig.hostCoverHeight,
                    excludedHeight = pageConfig.excludedHeight,
                    doubleBallLoadingDelay = pageConfig.doubleBallLoadingDelay
                )
                .withIgnoreUserPauseOrPlay(pageConfig.ignoreUserPauseOrPlay)
                .withEcDetailParams(pageConfig.ecDetailParams)
                .withBottomTabBarHeight(pageConfig.bottomTabBarHeight)
                .withEcEntranceInfo(pageConfig.ecEntranceInfo)
                .build()
        }

        /**
         * Takes the same FeedsHomePageConfig type as toFeedPageConfig but carries over only four
         * of its fields: profileFollowExtra, hideLongPressTab, uselessFollowChannel and
         * hostCommonParams.
         */
        fun toProfilePageConfig(feedPageConfig: FeedsHomePageConfig?): ProfilePageConfig {
            // Null input yields ProfilePageConfig() directly and skips createBuilder().
            feedPageConfig ?: return ProfilePageConfig()
            return ProfilePageConfigBuilder.createBuilder()
                .withProfileFollowExtra(feedPageConfig.profileFollowExtra)
                .withHideLongPressTab(feedPageConfig.hideLongPressTab) // 是否屏蔽个人主页长按tab的功能
                .withUselessFollowChannel(feedPageConfig.uselessFollowChannel) // 一些无用的follow channel
                .withHostCommonParams(feedPageConfig.hostCommonParams) // host 业务层透传的主端参数
                .build()
        }
    }
}
