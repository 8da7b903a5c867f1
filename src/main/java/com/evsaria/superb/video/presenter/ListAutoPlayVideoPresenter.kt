package com.evsaria.superb.video.presenter

import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay

/**
 * Auto play of a list's videos: a check picks, among the list's items that can play by themselves
 * (IAutoPlay), the one whose content shows the most (at least MIN_VISIBLE_RATIO of it), stops the
 * one that played before and plays it. Checks run while the page is resumed, auto play is on (here,
 * app-wide in AutoPlayController, and in the callback) and the list is there; pausing the page
 * stops the playing item.
 */
open class ListAutoPlayVideoPresenter(
    activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner,
    private val callback: Callback
) {

    /** The list whose items play, and whether its page lets them play now. */
    interface Callback {
        fun getRecyclerView(): RecyclerView?

        fun isEnabled(): Boolean
    }

    private var autoPlayEnabled = false
    private var resumed = false
    private var current: IAutoPlay? = null
    private val rect = Rect()

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> onResume()
                Lifecycle.Event.ON_PAUSE -> onPause()
                Lifecycle.Event.ON_DESTROY -> onDestroy()
                else -> {}
            }
        })
    }

    fun setAutoPlayEnabled(enabled: Boolean) {
        autoPlayEnabled = enabled
        if (!enabled) stopAutoPlay()
    }

    open fun onResume() {
        resumed = true
        startAutoPlay()
    }

    open fun onPause() {
        resumed = false
        stopAutoPlay()
    }

    open fun onDestroy() {
        stopAutoPlay()
    }

    /** Checks once the list has laid out its items. */
    fun startAutoPlay() {
        val recyclerView = callback.getRecyclerView() ?: return
        recyclerView.post { checkAutoPlay() }
    }

    /** Stops the item playing now; it loses the focus for good. */
    fun stopAutoPlay() {
        current?.let {
            if (it.isPlaying()) it.stop()
            it.onRealLoseFocus()
        }
        current = null
    }

    fun checkAutoPlay() {
        if (!canAutoPlay()) return
        val recyclerView = callback.getRecyclerView() ?: return
        val items = ArrayList<IAutoPlay>()
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? IAutoPlay)?.let { items.add(it) }
        }
        val target = findMostVisible(items)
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

    /** The item that can play and shows the largest share of its content; the first one on a tie. */
    fun findMostVisible(items: List<IAutoPlay>): IAutoPlay? {
        var best: IAutoPlay? = null
        var bestRatio = 0f
        for (item in items) {
            if (!item.canAutoPlay()) continue
            val height = item.getContentTotalHeight()
            rect.setEmpty()
            if (height <= 0 || !item.getAutoPlayContentGlobalRect(rect)) continue
            val ratio = rect.height().toFloat() / height
            if (ratio >= MIN_VISIBLE_RATIO && ratio > bestRatio) {
                best = item
                bestRatio = ratio
            }
        }
        return best
    }

    protected open fun canAutoPlay(): Boolean =
        resumed && autoPlayEnabled && AutoPlayController.autoPlayEnabled && callback.isEnabled()

    companion object {
        /** The least share of an item's content that must show for it to play by itself. */
        private const val MIN_VISIBLE_RATIO = 0.5f
    }
}
