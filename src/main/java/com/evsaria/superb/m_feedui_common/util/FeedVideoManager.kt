package com.evsaria.superb.m_feedui_common.util

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui.docker.depend.IFeedListController
import com.evsaria.superb.i_feedui_common.interfaces.IFeedVisibilityListener
import com.evsaria.superb.video.presenter.FeedVideoPresenter
import com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter

/**
 * Autoplay of a feed page's videos through its FeedVideoPresenter: when the list stops scrolling
 * or lays out new items, the cell that can play and shows the most of its content (at least half)
 * plays, and the one playing before stops. Hiding or pausing the page or opening a detail page stops it; coming back
 * checks again. The controller is the feed page's fragment.
 */
class FeedVideoManager(private val controller: IFeedListController) : IDockerDependency {
    private var pageVisible = true
    private var detailShowing = false
    private val presenter: FeedVideoPresenter = (controller as Fragment).let { fragment ->
        FeedVideoPresenter(fragment.requireActivity(), fragment, object : ListAutoPlayVideoPresenter.Callback {
            override fun getRecyclerView(): RecyclerView? = controller.getRecyclerView()

            override fun isEnabled(): Boolean = pageVisible && !detailShowing
        }).apply { setAutoPlayEnabled(true) }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) presenter.checkAutoPlay()
        }

        // The list reports (0, 0) after a layout that changed which items show, e.g. its first page.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) presenter.startAutoPlay()
        }
    }

    private val visibilityCallback = object : IFeedVisibilityListener.Callback {
        override fun onVisibilityChanged(visible: Boolean) {
            pageVisible = visible
            if (visible) presenter.checkAutoPlay() else presenter.stopAutoPlay()
        }
    }

    fun bindListenerManager(listenerManager: FeedListenerManager, bind: Boolean) {
        if (bind) {
            listenerManager.addScrollListener(scrollListener)
            listenerManager.addListener(visibilityCallback)
        } else {
            listenerManager.removeScrollListener(scrollListener)
            listenerManager.removeListener(visibilityCallback)
            presenter.stopAutoPlay()
        }
    }

    fun getVideoPresenter(): FeedVideoPresenter = presenter

    /** A detail page opened over the list (show true) or closed; the extras are what it passed. */
    fun onDetailShow(show: Boolean, cell: Any?, extra: Any?) {
        detailShowing = show
        if (show) presenter.stopAutoPlay() else presenter.checkAutoPlay()
    }

    fun onDetailHide() {
        onDetailShow(false, null, null)
    }

    fun onTopStateChanged(top: Boolean) {
        if (top) presenter.checkAutoPlay()
    }
}
