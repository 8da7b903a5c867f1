package com.evsaria.superb.feedui.view

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.viewmodel.ImmersiveFeedListViewModel
import com.evsaria.superb.i_feedui_common.interfaces.RequestInterceptor
import com.evsaria.superb.m_feedui_common.viewmodel.FeedViewModel

/**
 * An immersive channel page (full-screen items, one under another) other than the video channel
 * that ImmersiveFeedListFragment shows: its requests are marked immersive and its list is
 * modelled by ImmersiveFeedListViewModel.
 */
open class BaseImmersiveListFragment : FeedListFragment() {

    override fun isImmersiveList(): Boolean = true

    override fun isImmersiveChannel(): Boolean = true

    override fun createRequestInterceptor(): RequestInterceptor =
        ImmersiveFeedListFragment.ImmersiveRequestInterceptor(super.createRequestInterceptor())

    override fun createViewModel(): FeedViewModel {
        val service = FeedUIService.inst()
        return ViewModelProviders.of(this, ImmersiveFeedListViewModel.ViewModelFactory(getListId(), service.dockerDataManager, service.dockerManager, getListLayoutStyle()))
            .get(ImmersiveFeedListViewModel::class.java)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(activity)

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null
}
