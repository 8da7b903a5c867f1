/*
 * Builds the holders for feed pages. getItemType picks a type code from FeedActionHandler checks,
 * and createViewHolder sends that code to one of four builders. Each builder inflates a layout and
 * lets the impression callback choose the view that becomes the item view. It then packs that view
 * with the pager, view model, page owner and a bottom-margin provider into AosFeedGroupParameters
 * and wraps the result in a holder. The live and host-view builders also add a view made elsewhere
 * into the inflated layout, so those layouts must have a ViewGroup root.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.GestureFrameLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.LivePreviewViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.PhotoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedLiveViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedVideoViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService

internal object FeedHolderFactory2 {

    // 类型：1 视频，2 直播，3 图集，4 宿主提供的视图
    fun getItemType(aweme: Aweme): Int = when {
        ServiceLocator.getService(FeedActionHandler::class.java).canComment(aweme) -> 4
        ServiceLocator.getService(FeedActionHandler::class.java).canFollow(aweme) -> 1
        ServiceLocator.getService(FeedActionHandler::class.java).canDigg(aweme) -> 2
        ServiceLocator.getService(FeedActionHandler::class.java).canShare(aweme) -> 3
        else -> 1
    }

    /**
     * The codes here must match the ones getItemType returns, and any other value throws. A new
     * type therefore needs both a code there and a branch here. needLogLifeCycle is passed only to
     * the video holder.
     */
    fun createViewHolder(
        parent: ViewGroup,
        itemType: Int,
        vm: FeedPagerListViewModel,
        activity: Activity?,
        aosPageOwner: AosPageOwner,
        feedSeekBarHelper: FeedSeekBarHelper,
        videoPreRenderHelper: VideoPreRenderHelper,
        feedPageConfig: FeedBarState,
        needLogLifeCycle: Boolean = false
    ): ItemHolder<FeedItemState> {
        return when (itemType) {
            1 -> {
                createVideoHolder(
                    parent, vm, activity, aosPageOwner, feedSeekBarHelper,
                    videoPreRenderHelper, feedPageConfig, needLogLifeCycle
                )
            }

            2 -> {
                createLiveHolder(parent, vm, activity, aosPageOwner)
            }

            3 -> {
                createImageHolder(parent, vm, activity, aosPageOwner, feedPageConfig)
            }

            4 -> {
                createAdHolder(parent, vm, activity, aosPageOwner)
            }

            else -> {
                throw RuntimeException("无法处理的AosFeedItemType类型$itemType")
            }
        }
    }

    fun createVideoHolder(
        rootView: ViewGroup,
        vm: FeedPagerListViewModel,
        activity: Activity?,
        aosPageOwner: AosPageOwner,
        feedSeekBarHelper: FeedSeekBarHelper,
        videoPreRenderHelper: VideoPreRenderHelper,
        feedPageConfig: FeedBarState,
        needLogLifeCycle: Boolean
    ): ItemHolder<FeedItemState> {
        val impressionCallback = AosExtConfig.impressionCallback()
        val itemView = LayoutInflater.from(rootView.context).inflate(
            VideoFeedVideoViewHolder.LAYOUT_ID, rootView, false
        )
        // The holder receives this view, not the inflated one, so whatever the impression callback
        // returns becomes itemView in the parameters.
        val impressionView = impressionCallback.getImpressionView(itemView)

        val parameters = AosFeedGroupParameters(
            itemView = impressionView,
            viewPager = rootView,
            viewModel = vm,
            activity = activity,
            pageOwner = aosPageOwner,
            impression = impressionCallback,
            feedPageConfig = feedPageConfig,
            bottomMargin = createBottomMarginProvider(activity, vm)
        )

        // Each video holder gets its own PlayTimeRecorder. The trailing lambda reads
        // videoSeekPosition from the page config each time it is called, so the holder sees the
        // value at that moment, not at creation.
        val viewHolder = VideoFeedVideoViewHolder(
            parameters,
            feedSeekBarHelper,
            PlayTimeRecorder(),
            videoPreRenderHelper
        ) {
            vm.getPageConfig2().videoSeekPosition
        }
        viewHolder.setDebugEnabled(needLogLifeCycle)
        return viewHolder
    }

    private fun createAdHolder(
        rootView: ViewGroup,
        vm: FeedPagerListViewModel,
        activity: Activity?,
        aosPageOwner: AosPageOwner
    ): ItemHolder<FeedItemState> {
        val impressionCallback = AosExtConfig.impressionCallback()
        val itemView = LayoutInflater.from(rootView.context).inflate(
            VideoFeedLiveViewHolder.layoutResId, rootView, false
        )

        // The host session gets an empty Bundle and may come back null. In that case no view is
        // added and the holder receives null.
        val hostBridge = ServiceUtils.getService(AoHostService::class.java).createHostSession(
            rootView.context, Bundle()
        )

        // The cast throws ClassCastException if the layout root is not a ViewGroup.
        hostBridge?.view()?.let { (itemView as ViewGroup).addView(it) }

        val impressionView = impressionCallback.getImpressionView(itemView)

        val parameters = AosFeedGroupParameters(
            itemView = impressionView,
            viewPager = rootView,
            viewModel = vm,
            activity = activity,
            pageOwner = aosPageOwner,
            impression = impressionCallback,
            feedPageConfig = FeedBarState(),
            bottomMargin = createBottomMarginProvider(activity, vm)
        )

        val viewHolder = VideoFeedLiveViewHolder(
            parameters,
            hostBridge
        )
        return viewHolder
    }

    private fun createLiveHolder(
        rootView: ViewGroup,
        vm: FeedPagerListViewModel,
        activity: Activity?,
        aosPageOwner: AosPageOwner
    ): ItemHolder<FeedItemState> {
        val impressionCallback = AosExtConfig.impressionCallback()
        val itemView = LayoutInflater.from(rootView.context).inflate(
            LivePreviewViewHolder.layoutResId, rootView, false
        )

        // Only a GestureFrameLayout root gets the touch callback. Any other root is left as it is.
        attachGestureCallback(itemView)

        val auto: AutoPlayHelper? = vm.getAutoPlayHelper()
        // When the view model has an auto-play helper that allows auto-play, the current live
        // preview is released before a new one is created for this holder.
        if (auto != null && auto.canAutoPlay()) {
            LivePreviewManager.releaseLive()
        }

        // The preview is created with extras built from the page key. Its view is then added to
        // the inflated root, which has the same ViewGroup requirement as the host-view builder.
        val livePreview = LivePreviewManager.createLivePreview(rootView.context, buildLiveExtras(vm))
        (itemView as ViewGroup).addView(livePreview.view())

        val impressionView = impressionCallback.getImpressionView(itemView)

        val parameters = AosFeedGroupParameters(
            itemView = impressionView,
            viewPager = rootView,
            viewModel = vm,
            activity = activity,
            pageOwner = aosPageOwner,
            impression = impressionCallback,
            feedPageConfig = FeedBarState(),
            bottomMargin = createBottomMarginProvider(activity, vm)
        )

        val viewHolder = LivePreviewViewHolder(
            parameters,
            livePreview
        )
        return viewHolder
    }

    private fun createImageHolder(
        rootView: ViewGroup,
        vm: FeedPagerListViewModel,
        activity: Activity?,
        aosPageOwner: AosPageOwner,
        feedPageConfig: FeedBarState,
    ): ItemHolder<FeedItemState> {
        val impressionCallback = AosExtConfig.impressionCallback()
        val itemView = LayoutInflater.from(rootView.context).inflate(
            PhotoFeedViewHolder.layoutResId, rootView, false
        )
        val impressionView = impressionCallback.getImpressionView(itemView)

        val parameters = AosFeedGroupParameters(
            itemView = impressionView,
            viewPager = rootView,
            viewModel = vm,
            activity = activity,
            pageOwner = aosPageOwner,
            impression = impressionCallback,
            feedPageConfig = feedPageConfig,
            bottomMargin = createBottomMarginProvider(activity, vm)
        )
        val viewHolder = PhotoFeedViewHolder(
            parameters,
            PlayTimeRecorder()
        )
        return viewHolder
    }

    /**
     * Returns a lambda, so the margin is worked out each time a holder asks, from the page config
     * at that moment. Without an activity it is the not-full-screen margin as stored. With one,
     * FeedOffsetHelper resolves it from the full-screen flag and that margin.
     */
    private fun createBottomMarginProvider(activity: Activity?, vm: FeedPagerListViewModel): () -> Int = {
        if (activity == null) {
            vm.getPageConfig2().bottomMarginPxIfNotFullScreen
        } else {
            FeedOffsetHelper.resolveOffset(
                activity,
                vm.getPageConfig2().fullScreen,
                vm.getPageConfig2().bottomMarginPxIfNotFullScreen
            )
        }
    }

    private fun attachGestureCallback(view: View) {
        (view as? GestureFrameLayout)?.gestureCallback = FeedGestureCallback()
    }

    class FeedGestureCallback : GestureFrameLayout.GestureCallback {
        override fun onTouch() {
            // Any touch on a live item's GestureFrameLayout asks AutoPlayEvents to stop auto-play.
            AutoPlayEvents.tryStopAutoPlay()
        }
    }

    /**
     * The entry values go into a nested bundle stored under a single key in the outer bundle. If
     * putting them throws, the error is printed and the outer bundle is still returned, possibly
     * without the nested one.
     */
    private fun buildLiveExtras(vm: FeedPagerListViewModel): Bundle {
        val extras = Bundle()
        try {
            val extraBundle = Bundle()
            extraBundle.putString("enter_from_merge", vm.getPageKey())
            extraBundle.putString("enter_method", "live_cell")
            extraBundle.putString("action_type", "draw")
            extras.putBundle("live.intent.extra.ENTER_LIVE_EXTRA", extraBundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return extras
    }
}
