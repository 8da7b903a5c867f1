/*
 * Hosts a single SeriesInfoGroup in a BaseContainer for one series slide page, giving it the same
 * activity, lifecycle owner and pager view model. The lifecycle hooks here are empty, so this
 * class adds no work of its own at bind, attach or destroy.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.container.BaseContainer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.page.FeedPageContract
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesState

/**
 * 短剧滑动页容器，承载短剧信息组件。
 */
class SeriesSlideGroup(
    val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: SeriesFeedPagerListViewModel,
    config: SlideConfig,
    rootView: ViewGroup) :
    BaseContainer<FeedPageContract, SeriesState>(activity,rootView, config) {

    /**
     * Built once with the container, so every createGroups call returns a new list holding this
     * same instance.
     */
    private val infoGroup: SeriesInfoGroup = SeriesInfoGroup(activity, lifecycleOwner, viewModel)

    override fun initialize() {

    }

    override fun createGroups(): ArrayList<BaseGroup<*, *, *, SeriesState>> = arrayListOf(infoGroup)

    override fun onBind(data: SeriesState) {

    }

    override fun onAttach() {

    }

    override fun onDestroy() {

    }
}
