/*
 * Fetches series data asynchronously: the home page, recommendations, price, the per-episode log,
 * series detail and records. Each callback is a lambda with CodeResult as its receiver, so inside
 * it the result's members are used without a name. Series and episode ids are Long in every fetch
 * except fetchSeriesDetail.
 */
package com.bytedance.awemeopen.common.series

import android.content.Context
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.domain.series.HomePageResponse
import com.bytedance.awemeopen.domain.series.PriceResponse
import com.bytedance.awemeopen.domain.series.RecommendSeriesResult
import com.bytedance.awemeopen.domain.series.RecordResponse
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesLogResult
import com.bytedance.awemeopen.infra.support.CodeResult

interface SeriesService: LifecycleListener {
    /**
     * lastLogPb is a nullable Long, while fetchPrice takes logPb as a String. tagFilter may
     * be null, and isDebug is a Long, not a Boolean.
     */
    fun fetchHomePage(
        context: Context,
        lastLogPb:Long?,
        tagFilter: Map<String, List<Long>>?,
        seriesCount:Long,
        isDebug: Long,
        callback: CodeResult<HomePageResponse>.() -> Unit
    )

    /**
     * The recommendation lookup is keyed by both seriesId and episodeId.
     */
    fun fetchRecommendSeries(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        callback: CodeResult<RecommendSeriesResult>.() -> Unit
    )

    fun fetchPrice(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        logPb:String,
        callback: CodeResult<PriceResponse>.() -> Unit
    )

    /**
     * isPreview is an Int flag here; the overload below takes the same arguments without it.
     */
    fun fetchSeriesLog(context:Context, seriesId: Long, episodeId: Long, tabType: Int,episodeIndex:Int,isPreview:Int, callback: CodeResult<SeriesLogResult>.() -> Unit)

    fun fetchSeriesLog(context:Context, seriesId: Long, episodeId: Long, tabType: Int,episodeIndex:Int, callback: CodeResult<SeriesLogResult>.() -> Unit)

    /**
     * This is the only fetch without a Context. episodeId is an Int here rather than a Long, and
     * launchPB may be null.
     */
    fun fetchSeriesDetail(
        seriesId:Long,
        count:Int,
        index:Int,
        direction:Int,
        episodeId:Int,
        launchPB:String?,
        callback: CodeResult<SeriesDetailResponse>.() -> Unit
    )

    /**
     * Takes only a Context and a callback, with no paging or id arguments.
     */
    fun fetchRecords(context: Context, callback: CodeResult<RecordResponse>.() -> Unit)
}
