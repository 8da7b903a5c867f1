package com.evsaria.superb.m_feedui_common.util

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui.docker.depend.IFeedListController
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay
import com.evsaria.superb.i_feedui_common.interfaces.IFeedVisibilityListener

/**
 * Autoplay of a feed page's videos: when the list stops scrolling, the first cell that can play
 * and shows at least half of its content plays, and the one playing before stops. Hiding the page
 * or opening a detail page stops it; coming back checks again.
 */
class FeedVideoManager(private val controller: IFeedListController) : IDockerDependency {
    private val presenter = VideoPresenter()
    private var pageVisible = true
    private var detailShowing = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) presenter.checkAutoPlay()
        }
    }

    private val visibilityCallback = object : IFeedVisibilityListener.Callback {
        override fun onVisibilityChanged(visible: Boolean) {
            pageVisible = visible
            if (visible) presenter.checkAutoPlay() else presenter.stopPlay()
        }
    }

    fun bindListenerManager(listenerManager: FeedListenerManager, bind: Boolean) {
        if (bind) {
            listenerManager.addScrollListener(scrollListener)
            listenerManager.addListener(visibilityCallback)
        } else {
            listenerManager.removeScrollListener(scrollListener)
            listenerManager.removeListener(visibilityCallback)
            presenter.stopPlay()
        }
    }

    fun getVideoPresenter(): VideoPresenter = presenter

    /** A detail page opened over the list (show true) or closed; the extras are what it passed. */
    fun onDetailShow(show: Boolean, cell: Any?, extra: Any?) {
        detailShowing = show
        if (show) presenter.stopPlay() else presenter.checkAutoPlay()
    }

    fun onDetailHide() {
        onDetailShow(false, null, null)
    }

    fun onTopStateChanged(top: Boolean) {
        if (top) presenter.checkAutoPlay()
    }

    inner class VideoPresenter {
        private var current: IAutoPlay? = null
        private val rect = Rect()

        fun checkAutoPlay() {
            if (!pageVisible || detailShowing) return
            val recyclerView = controller.getRecyclerView() ?: return
            var target: IAutoPlay? = null
            for (i in 0 until recyclerView.childCount) {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? IAutoPlay ?: continue
                if (!holder.canAutoPlay()) continue
                rect.setEmpty()
                val height = holder.getContentTotalHeight()
                if (holder.getAutoPlayContentGlobalRect(rect) && height > 0 && rect.height() * 2 >= height) {
                    target = holder
                    break
                }
            }
            if (target === current && target?.isPlaying() == true) return
            current?.let {
                if (it !== target) {
                    it.onLoseFocus()
                    if (it.isPlaying()) it.stop()
                }
            }
            current = target
            target?.let {
                it.onFocus()
                if (!it.interceptPlay()) it.play()
            }
        }

        fun stopPlay() {
            current?.let {
                if (it.isPlaying()) it.stop()
                it.onRealLoseFocus()
            }
            current = null
        }
    }
}
