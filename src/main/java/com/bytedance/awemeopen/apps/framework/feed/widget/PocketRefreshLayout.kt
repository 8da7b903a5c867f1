package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * Refresh layout of the episode chooser: pulls on the list it is given, and is stopped by hand
 * with setRefreshing(false) once a segment load ends.
 */
class PocketRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SmartRefreshLayout(context, attrs) {

    private var recyclerView: RecyclerView? = null

    /** The list whose ends decide when a pull starts. */
    fun setRecyclerView(list: RecyclerView?) {
        recyclerView = list
    }

    override fun scrollTarget(): android.view.View? = recyclerView ?: super.scrollTarget()

    /** true starts a refresh; false ends a running refresh or load. */
    fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            d()
        } else {
            when (state) {
                RefreshState.Refreshing -> b()
                RefreshState.Loading -> c()
                else -> Unit
            }
        }
    }
}
