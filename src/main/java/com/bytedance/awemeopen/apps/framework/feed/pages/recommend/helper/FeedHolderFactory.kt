/*
 * Chooses and builds the view holders for feed pages. resolveTemplateType maps an Aweme to an ad
 * template code, createHolder turns that code into an ad holder, and createVideoHolder builds the
 * ordinary video holder. Both ad paths fetch their ad object from a service found through
 * ServiceLocator. When that object is null they report an error and fall back to a video holder.
 * Every holder built here wraps its inflated view with the impression callback from AosExtConfig
 * and gets a bottom-margin lambda that reads the page config each time it is called.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.GestureFrameLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.FitContainerAdViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedVideoViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.ListenerHost
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.ad.AdSceneService
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter

/**
 * 接管ViewHolder创建
 */
object FeedHolderFactory {

    /**
     * Scene availability is checked before generic ad availability, so an item accepted by both
     * services gets 10001. A non-ad item gets null, and the two codes returned here are the only
     * ones createHolder accepts.
     */
    fun resolveTemplateType(aweme: Aweme): Int? {
        return when {
            ServiceLocator.getService(AdSceneService::class.java).isSceneAvailable(aweme) -> {
                10001
            }
            ServiceLocator.getService(AdService2::class.java).isAdAvailable(aweme) -> {
                10002
            }
            else -> null
        }
    }

    /**
     * Returns null for any templateType other than 10001 or 10002. pageKey is used only on the
     * 10002 path, where it selects the ad session.
     */
    fun createHolder(
        parent: ViewGroup,
        templateType: Int,
        vm: FeedPagerListViewModel,       // 页面级的viewModel
        ctx: Activity?,
        aosPageOwner: AosPageOwner,
        feedSeekBarHelper: FeedSeekBarHelper,
        videoPreRenderHelper: VideoPreRenderHelper,
        feedPageConfig: FeedBarState,
        pageKey: String,
    ): ItemHolder<FeedItemState>? {
        return when (templateType) {
            10001 -> {
                // The scene ad is looked up by context alone, and a null result makes
                // createAdHolder fall back to a video holder.
                val adInfo =
                    ServiceLocator.getService(AdSceneService::class.java).getAdScene(parent.context)
                createAdHolder(
                    parent,
                    vm,
                    ctx,
                    aosPageOwner,
                    feedSeekBarHelper,
                    videoPreRenderHelper,
                    feedPageConfig,
                    adInfo,
                    templateType
                )
            }
            10002 -> {
                // The session ad is looked up per page key from AdService2, with the same null
                // fallback as the scene path.
                val adInfo =
                    ServiceLocator.getService(AdService2::class.java).getAdSession(parent.context, pageKey)
                createAdHolder(
                    parent,
                    vm,
                    ctx,
                    aosPageOwner,
                    feedSeekBarHelper,
                    videoPreRenderHelper,
                    feedPageConfig,
                    adInfo,
                    templateType
                )
            }
            else -> {
                return null
            }
        }
    }

    /**
     * The layout is inflated with attachToRoot false, so the pager parent does not receive the
     * view here, and the impression wrapper from getImpressionView becomes the holder's itemView.
     * feedSeekBarHelper is cast to ListenerHost, and that cast throws ClassCastException if the
     * helper does not implement it.
     */
    fun createVideoHolder(
        parent: ViewGroup,
        vm: FeedPagerListViewModel,       // 页面级的viewModel
        ctx: Activity?,
        aosPageOwner: AosPageOwner,
        feedSeekBarHelper: FeedSeekBarHelper,
        videoPreRenderHelper: VideoPreRenderHelper,
        feedPageConfig: FeedBarState
    ): ItemHolder<FeedItemState> {
        val impressionForRecommendV2 = AosExtConfig.impressionCallback()
        val inflated = LayoutInflater.from(parent.context).inflate(
            VideoFeedVideoViewHolder.LAYOUT_ID,
            parent,
            false
        )
        val attachImpression = impressionForRecommendV2.getImpressionView(inflated)
        return VideoFeedVideoViewHolder(
            AosFeedGroupParameters(
                itemView = attachImpression,
                viewPager = parent,
                viewModel = vm,
                activity = ctx,
                pageOwner = aosPageOwner,
                feedPageConfig = feedPageConfig,
                impression = impressionForRecommendV2,
                bottomMargin = createBottomMarginProvider(ctx, vm)
            ),
            feedSeekBarHelper as ListenerHost,
            PlayTimeRecorder(),
            videoPreRenderHelper
        )
    }

    private fun createAdHolder(
        parent: ViewGroup,
        vm: FeedPagerListViewModel,       // 页面级的viewModel
        ctx: Activity?,
        aosPageOwner: AosPageOwner,
        feedSeekBarHelper: FeedSeekBarHelper,
        videoPreRenderHelper: VideoPreRenderHelper,
        feedPageConfig: FeedBarState,
        adInfo: AdInfo2?,               // 广告数据
        templateType: Int,
    ): ItemHolder<FeedItemState> {
        val impressionForRecommendV2 = AosExtConfig.impressionCallback()
        // A null ad is reported at priority p0 and the item is shown as a regular video holder, so
        // the pager still gets a holder for this position.
        if (adInfo == null) {
            ExceptionReporter.reportCustomException(
                ErrorPriority.p0,
                "feed", "ad", "ad should not be null"
            )
            return createVideoHolder(
                parent,
                vm,
                ctx,
                aosPageOwner,
                feedSeekBarHelper,
                videoPreRenderHelper,
                feedPageConfig
            )
        } else {
            val inflated = LayoutInflater.from(parent.context).inflate(
                FitContainerAdViewHolder.layoutId,
                parent,
                false
            )
            // If the ad layout root is a GestureFrameLayout, touching it requests a tentative
            // auto-play stop. The next statement assumes that root is a ViewGroup and appends the
            // ad's own view as its last child.
            this.applyGestureCallback(inflated)

            // 接广告自带的view
            (inflated as ViewGroup).addView(adInfo.createView(parent.context))
            // The ad holder gets a new default FeedBarState instead of the feedPageConfig passed
            // in.
            return FitContainerAdViewHolder(
                AosFeedGroupParameters(
                    itemView = impressionForRecommendV2.getImpressionView(inflated),
                    viewPager = parent,
                    viewModel = vm,
                    activity = ctx,
                    pageOwner = aosPageOwner,
                    feedPageConfig = FeedBarState(),
                    impression = impressionForRecommendV2,
                    bottomMargin = createBottomMarginProvider(ctx, vm)
                ),
                adInfo,
                templateType,
            )
        }
    }

    /**
     * Returns a lambda rather than a value, so the margin is recomputed from the current page
     * config on each call. Without an Activity it uses the raw non-full-screen margin. With one,
     * FeedOffsetHelper resolves the offset from the full-screen flag and that margin.
     */
    private fun createBottomMarginProvider(ctx: Activity?, vm: FeedPagerListViewModel) =
        {
            if (ctx == null) {
                vm.getPageConfig2().bottomMarginPxIfNotFullScreen
            } else {
                FeedOffsetHelper.resolveOffset(
                    ctx,
                    vm.getPageConfig2().fullScreen,
                    vm.getPageConfig2().bottomMarginPxIfNotFullScreen
                )
            }
        }

    private fun applyGestureCallback(v: View) {
        (v as? GestureFrameLayout)?.gestureCallback = object : GestureFrameLayout.GestureCallback {
            override fun onTouch() {
                AutoPlayEvents.tryStopAutoPlay()
            }
        }
    }

}
