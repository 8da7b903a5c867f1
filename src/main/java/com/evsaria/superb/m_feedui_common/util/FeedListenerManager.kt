/*
 * Keeps the listeners of one feed page in three lists and fans events out to them. Scroll
 * listeners never register on the list themselves: the single scrollDispatcher does, through
 * bindRecyclerView, so they may be added before or after the list exists. State and visibility
 * callbacks run only when the page calls onDataChanged, onLoadingStateChanged or
 * onVisibilityChanged. Other helpers use getRecyclerView as the current list.
 */
package com.evsaria.superb.m_feedui_common.util

import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui_common.interfaces.IFeedStateListener
import com.evsaria.superb.i_feedui_common.interfaces.IFeedVisibilityListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of one feed page: loading/data callbacks, page visibility callbacks and scroll
 * listeners of its list (added to the RecyclerView while it is bound).
 */
class FeedListenerManager : IDockerDependency {
    /**
     * Copy-on-write lists let a callback add or remove listeners while an event is being
     * dispatched; the loop goes on over the old snapshot.
     */
    private val stateCallbacks = CopyOnWriteArrayList<IFeedStateListener.Callback>()
    private val visibilityCallbacks = CopyOnWriteArrayList<IFeedVisibilityListener.Callback>()
    private val scrollListeners = CopyOnWriteArrayList<RecyclerView.OnScrollListener>()
    private var recyclerView: RecyclerView? = null

    private val scrollDispatcher = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            scrollListeners.forEach { it.onScrollStateChanged(recyclerView, newState) }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollListeners.forEach { it.onScrolled(recyclerView, dx, dy) }
        }
    }

    fun addListener(callback: IFeedStateListener.Callback) {
        // The contains check makes adding twice harmless, so the callback still runs once per
        // event.
        if (!stateCallbacks.contains(callback)) stateCallbacks.add(callback)
    }

    fun removeListener(callback: IFeedStateListener.Callback) {
        stateCallbacks.remove(callback)
    }

    fun addListener(callback: IFeedVisibilityListener.Callback) {
        if (!visibilityCallbacks.contains(callback)) visibilityCallbacks.add(callback)
    }

    fun removeListener(callback: IFeedVisibilityListener.Callback) {
        visibilityCallbacks.remove(callback)
    }

    fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        if (!scrollListeners.contains(listener)) scrollListeners.add(listener)
    }

    fun removeScrollListener(listener: RecyclerView.OnScrollListener) {
        scrollListeners.remove(listener)
    }

    /** bind true: the page's list is created (its scrolls reach the scroll listeners); false: destroyed. */
    fun bindRecyclerView(recyclerView: RecyclerView, bind: Boolean) {
        if (bind) {
            // Unhooking the previous list first means at most one list feeds the dispatcher.
            // Binding the same list again removes it and then re-adds it, so it is not registered
            // twice.
            this.recyclerView?.removeOnScrollListener(scrollDispatcher)
            recyclerView.addOnScrollListener(scrollDispatcher)
            this.recyclerView = recyclerView
        } else {
            recyclerView.removeOnScrollListener(scrollDispatcher)
            // Unbinding a list other than the current one removes the dispatcher from it but keeps
            // the current reference.
            if (this.recyclerView === recyclerView) this.recyclerView = null
        }
    }

    /**
     * Null before the first bind and after the current list is unbound.
     */
    fun getRecyclerView(): RecyclerView? = recyclerView

    fun onDataChanged() {
        stateCallbacks.forEach { it.onDataChanged() }
    }

    fun onLoadingStateChanged(isVisible: Boolean, isLoading: Boolean, isLoadMore: Boolean) {
        stateCallbacks.forEach { it.onLoadingStateChanged(isVisible, isLoading, isLoadMore) }
    }

    fun onVisibilityChanged(visible: Boolean) {
        visibilityCallbacks.forEach { it.onVisibilityChanged(visible) }
    }
}
