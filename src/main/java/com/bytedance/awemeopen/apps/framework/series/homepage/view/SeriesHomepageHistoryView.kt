/*
 * Shows a horizontal row of recently watched series, with a skeleton placeholder until data
 * arrives. The layout is inflated and the list, its decoration and its adapter are wired once in
 * init. After that, the setters and showHistory can be called in any order. showHistory ends the
 * loading state and decides whether the whole view is visible.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.AosSeriesHomepageHistoryAdapter
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.HistoryClickListener
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.SeriesHomepageHistoryDecoration
import com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.SkeletonViewGroup
import com.bytedance.awemeopen.domain.series.SeriesInfo

class SeriesHomepageHistoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	FrameLayout(context, attrs, defStyleAttr) {

	private var skeletonGroup: SkeletonViewGroup? = null

	private var historyRootLayout: ViewGroup? = null

	private val titleView: TextView

	private val recyclerView: RecyclerView

	private var adapter: AosSeriesHomepageHistoryAdapter? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.aos_series_homepage_history_view, this, true)
		historyRootLayout = findViewById<ViewGroup>(R.id.history_root_layout)
		skeletonGroup = findViewById<SkeletonViewGroup>(R.id.history_skeletonGroup)
		skeletonGroup?.setReleaseDetachWindow(false)
		titleView = findViewById<TextView>(R.id.tv_series_homepage_title)
		recyclerView = findViewById<RecyclerView>(R.id.recyclerview_history)
		recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
		recyclerView.addItemDecoration(SeriesHomepageHistoryDecoration())
		adapter = AosSeriesHomepageHistoryAdapter(context)
		recyclerView.adapter = adapter
	}

	/**
	 * Forwards the channel flag to the adapter's isTabEntry, and because the adapter is built in
	 * init, the flag reaches it whenever this is called.
	 */
	fun setIsSeriesChannel(seriesChannel: Boolean) {
		adapter?.isTabEntry = seriesChannel
	}

	fun setSeriesClickListener(seriesClickListener: HistoryClickListener) {
		adapter?.setListener(seriesClickListener)
	}

	/**
	 * The skeleton is hidden for any input, including an empty list. An empty list hides the whole
	 * view and leaves the adapter's previous items in place, so showing the view again takes a
	 * non-empty list.
	 */
	fun showHistory(datas: List<SeriesInfo>) {
		skeletonGroup?.hide()
		if (datas.isNotEmpty()) {
			setVisibility(VISIBLE)
			adapter?.setItems(datas)
		} else {
			setVisibility(GONE)
		}
	}

}
