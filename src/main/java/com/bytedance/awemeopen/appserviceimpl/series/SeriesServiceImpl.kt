/*
 * Implements the series service as a thin adapter: each override passes its arguments and callback
 * unchanged to one SeriesRepository method. Results reach the caller only through that callback,
 * run with a CodeResult as its receiver. The service holds no state besides the repository. Some
 * overrides forward to repository methods whose names differ from their own, so what is loaded is
 * decided by the repository method called.
 */
package com.bytedance.awemeopen.appserviceimpl.series

import android.content.Context
import com.bytedance.awemeopen.common.series.SeriesService
import com.bytedance.awemeopen.domain.series.HomePageResponse
import com.bytedance.awemeopen.domain.series.PriceResponse
import com.bytedance.awemeopen.domain.series.RecommendSeriesResult
import com.bytedance.awemeopen.domain.series.RecordResponse
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesLogResult
import com.bytedance.awemeopen.domain.series.SeriesRepository
import com.bytedance.awemeopen.infra.support.CodeResult

class SeriesServiceImpl : SeriesService {
    /**
     * Built eagerly with the service, and shared by every call on this instance.
     */
    private val domain = SeriesRepository()

    override fun fetchSeriesDetail(seriesId: Long, checkType: Int, sortType: Int, page: Int, size: Int, appName: String?, callback: CodeResult<SeriesDetailResponse>.() -> Unit) {
        domain.loadSeriesPage(seriesId, checkType, sortType, page, size, appName, callback)
    }

    /**
     * This overload, taking detailId plus check and sort types, forwards to loadEpisodeProgress.
     */
    override fun fetchSeriesLog(context: Context, detailId: Long, seriesId: Long, checkType: Int, sortType: Int, callback: CodeResult<SeriesLogResult>.() -> Unit) {
        domain.loadEpisodeProgress(context, detailId, seriesId, checkType, sortType, callback)
    }

    /**
     * Told apart from the other overload by its parameter list (Int seriesId, page and tab ids);
     * it forwards to loadEpisodeAd.
     */
    override fun fetchSeriesLog(context: Context, pageId: Long, tabId: Long, seriesId: Int,origin: Int ,live: Int, callback: CodeResult<SeriesLogResult>.() -> Unit) {
        domain.loadEpisodeAd(context, pageId, tabId, seriesId,origin,live,  callback)
    }

    override fun fetchRecommendSeries(context: Context, awemeId: Long, type: Long, callback: CodeResult<RecommendSeriesResult>.() -> Unit) {
        domain.loadRecommendSeries(context, awemeId, type, callback)
    }

    override fun fetchRecords(context: Context, callback: CodeResult<RecordResponse>.() -> Unit) {
        // Forwards to loadHomeSeries with only the context and callback.
        domain.loadHomeSeries(context, callback)
    }

    override fun fetchHomePage(context: Context, src:Long?, settings: Map<String, List<Long>>?, seriesTypes: Long, seriesFormat: Long, callback: CodeResult<HomePageResponse>.() -> Unit) {
        // src and settings may be null and are passed on unchanged.
        domain.loadPurchasedSeries(context,src, settings, seriesTypes, seriesFormat, callback)
    }

    override fun fetchPrice(context: Context, seriesId: Long, height: Long, hostUid: String, callback: CodeResult<PriceResponse>.() -> Unit) {
        // Forwards to loadSeriesLock, with hostUid passed as given.
        domain.loadSeriesLock(context, seriesId, height, hostUid, callback)
    }

}
