package com.evsaria.android.superb.m_ad.widget.videolayer

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import java.util.Collections
import java.util.WeakHashMap

/**
 * Which ad cells currently have a layer (the end card) shown over their video. A cell is
 * forgotten once nothing else holds it.
 */
object VideoLayerHelper {

    private val showing: MutableSet<AdFeedCell> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun setShowing(cell: AdFeedCell, shown: Boolean) {
        synchronized(showing) {
            if (shown) showing.add(cell) else showing.remove(cell)
        }
    }

    @JvmStatic
    fun isShowing(cell: AdFeedCell?): Boolean {
        cell ?: return false
        synchronized(showing) {
            return showing.contains(cell)
        }
    }
}
