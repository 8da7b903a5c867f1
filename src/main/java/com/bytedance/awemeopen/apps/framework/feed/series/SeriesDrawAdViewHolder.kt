/*
 * Pager item that shows a host-provided insert ad between series episodes. Its view comes from
 * hostSeriesInsertAd.createView when the holder is built. bindData attaches the listener and binds
 * the view with an empty JSONObject, onShow refreshes the ad, onHide rebinds the view and detaches
 * the listener, and onRecycle releases the ad. The data and position given to bindData are not
 * read.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.content.Context
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.domain.series.SeriesInsertContext
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.series.SeriesViewProvider
import org.json.JSONObject

class SeriesDrawAdViewHolder(
    context: Context,
    seriesItemEntity: SeriesState,
    seriesDrawAd: SeriesInsertContext,
    viewModel: SeriesFeedFeedViewModel
) : ItemHolder<SeriesState>(seriesDrawAd.hostSeriesInsertAd.createView(context)) {

    private val seriesItem : SeriesState
    private val seriesDrawAd : SeriesInsertContext
    private val viewModel : SeriesFeedFeedViewModel

    companion object {}

    init {
        this.seriesItem = seriesItemEntity
        this.seriesDrawAd = seriesDrawAd
        this.viewModel = viewModel
    }

    override fun bindData(data: SeriesState, position: Int) {
        seriesDrawAd.hostSeriesInsertAd.setListener(hostAdListener)
        // Binds with an empty JSONObject, so no episode data reaches the ad.
        seriesDrawAd.hostSeriesInsertAd.bindViewWithData(getItemView(), JSONObject())
    }

    override fun onShow() {
        seriesDrawAd.hostSeriesInsertAd.refresh()
    }

    override fun onHide() {
        seriesDrawAd.hostSeriesInsertAd.bindView(getItemView())
        seriesDrawAd.hostSeriesInsertAd.setListener(null)
    }

    override fun onRecycle() {
        seriesDrawAd.hostSeriesInsertAd.release()
    }

    /**
     * Created on first use and then reused, so every bindData on this holder registers the same
     * listener instance.
     */
    private val hostAdListener by lazy {
        object : SeriesViewProvider.ViewListener {
        }
    }

}
