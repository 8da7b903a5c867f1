/*
 * Turns a feed view type into a view holder for the series pager. Only type 1 is handled. It
 * inflates SeriesVideoViewHolder.LAYOUT_ID, bundles the view, parent, view model, activity,
 * lifecycle owner, description visibility and a lazily evaluated bottom-margin function into
 * SeriesGroupParameters, then hands these with the seek bar helper and a fresh page time recorder
 * to SeriesVideoViewHolder. The view model passed in must also be a SeriesFeedPagerListViewModel,
 * because the margin function reads its series page config.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.RecommendPageTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.SeriesDescVisibility
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.SeriesFeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.ListenerHost
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.domain.series.SeriesState

/**
 * 创建短剧 [SeriesItemViewHolderFactory] 视图容器
 */
object SeriesItemViewHolderFactory {

    /**
     * AosFeedItemType类型 与 AosFeedItemViewHolder的 对应关系
     */
    fun createViewHolder(
        parent: ViewGroup,
        viewType: Int,
        vm: SeriesFeedFeedViewModel,
        activity: Activity?,
        lifecycleOwner: LifecycleOwner,
        feedSeekBarHelper: SeriesFeedSeekBarHelper,
        videoPreRenderHelper: VideoPreRenderHelper,
        feedPageConfig: SeriesDescVisibility,
        pendingSwitch: Boolean
    ): ItemHolder<SeriesState> {
        // Any viewType other than 1, such as 0 or 2, ends in a RuntimeException whose message
        // carries that type.
        return when (viewType) {
            //短剧信息卡片
            1 -> {
              createItemViewHolder(
                    parent,
                    vm,
                    activity,
                    lifecycleOwner,
                    feedSeekBarHelper,
                    videoPreRenderHelper,
                    feedPageConfig,
                  pendingSwitch
                )
            }
            else -> {
                throw RuntimeException("无法处理的AosFeedItemType类型$viewType")
            }
        }
    }
      /**
     * 创建信息卡片AosFeedItemViewHolder
     */
    private fun createItemViewHolder(
        parent: ViewGroup,
        vm: SeriesFeedFeedViewModel,
        activity: Activity?,
        lifecycleOwner: LifecycleOwner,
        feedSeekBarHelper: SeriesFeedSeekBarHelper,
        videoPreRenderHelper: VideoPreRenderHelper,
        feedPageConfig: SeriesDescVisibility,
          pendingSwitch: Boolean
    ): ItemHolder<SeriesState> {
        // attachToRoot is false, so parent only supplies layout params and the view comes back
        // unattached.
        val _view =
            LayoutInflater.from(parent.context)
                .inflate(SeriesVideoViewHolder.LAYOUT_ID, parent, false)
        // The downcast throws ClassCastException for a view model that is not a
        // SeriesFeedPagerListViewModel. The same object is still passed on below under its
        // declared type.
        val viewBottomMargin = createBottomMarginProvider(activity, vm as SeriesFeedPagerListViewModel)
        val organizedViewModelGroup =
            SeriesGroupParameters(
                _view,
                parent,
                vm,
                activity,
                lifecycleOwner,
                feedPageConfig,
                viewBottomMargin
            )
        // The caller's helper is given to the holder only through its ListenerHost type.
        val seriesFeedSeekBarListener: ListenerHost = feedSeekBarHelper
        // Each holder gets its own new recorder.
        val pageTimeRecorder = RecommendPageTimeRecorder()
        return SeriesVideoViewHolder(
            organizedViewModelGroup,
            seriesFeedSeekBarListener,
            pageTimeRecorder
        )
            .apply {
                // This is set after construction, so the holder's constructor and init blocks
                // still see the property's default rather than this value.
                this.pendingSwitch = pendingSwitch
            }
    }



    /**
     * 控制底部间距
     */
    private fun createBottomMarginProvider(
        activity: Activity?,
        vm: SeriesFeedPagerListViewModel,
    ): () -> Int {
        // This returns a function rather than a number. Every call reads
        // getSeriesPageConfigChecked() again, so config changes after the holder is created are
        // picked up.
        return {
            // With no activity, bottomMarginPxIfNotFullScreen is returned unchanged. With one,
            // that same value goes to FeedOffsetHelper.resolveOffset along with the fullScreen
            // flag as isLegacyUI.
            if (activity == null) {
                //Activity为空时，直接使用底部间距
                (vm).getSeriesPageConfigChecked().bottomMarginPxIfNotFullScreen
            } else {
                //正常控制间距
                FeedOffsetHelper.resolveOffset(
                    activity = activity,
                    isLegacyUI = (vm).getSeriesPageConfigChecked().fullScreen,
                    currentOffset = (vm).getSeriesPageConfigChecked().bottomMarginPxIfNotFullScreen,
                )
            }
        }
    }
}
