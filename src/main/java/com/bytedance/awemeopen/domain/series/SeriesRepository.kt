/*
 * Wraps each series network call in one pattern: check connectivity, run the SeriesApi request
 * (imported under the alias AoHttpClient) inside AoPool.postTask, then hand its CodeResult to the
 * caller's callback through AoPool.postFront. The class holds no state, so calls are independent
 * and may overlap, and nothing orders them. When the network check fails, the callback fires at
 * once with CodeResult.fail(1) before the method returns, and no request is made. Callers must
 * therefore cope with either an immediate reply or a posted one.
 */
package com.bytedance.awemeopen.domain.series

import android.content.Context
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.CodeResult
import com.bytedance.awemeopen.infra.util.NetworkUtils
import com.bytedance.awemeopen.domain.series.SeriesApi as AoHttpClient

class SeriesRepository {
    fun loadSeriesPage(
        seriesId: Long,
        page: Int,
        count: Int,
        lockIndex: Int,
        unlockNum: Int,
        hostUid: String?,
        callback: (CodeResult<SeriesDetailResponse>) -> Unit
    ) {
        // Unlike the other methods, which take a Context argument, this one checks connectivity
        // against ApplicationHolder's application.
        if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getApplication())) {
            // Early failure path: the callback runs before the method returns, not via postFront,
            // and the fetch below never starts.
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            // fetchDetail receives all six arguments unchanged; hostUid may be null here, while
            // loadSeriesLock requires a non-null one.
            val result = AoHttpClient.instance.fetchDetail(
                seriesId,
                page,
                count,
                lockIndex,
                unlockNum,
                hostUid
            )
            // The result is captured in the task and handed to the callback only through
            // postFront, so the callback is never invoked directly inside the postTask block.
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun loadEpisodeProgress(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        watchedIndex: Int,
        lockedIndex: Int,
        callback: (CodeResult<SeriesLogResult>) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            // Reports the watched and locked positions for one episode; despite the load prefix,
            // the reply is a SeriesLogResult.
            val result = AoHttpClient.instance.reportRecord(
                seriesId,
                episodeId,
                watchedIndex,
                lockedIndex
            )
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun loadEpisodeAd(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        cpm: Int,
        scene: Int,
        source: Int,
        callback: (CodeResult<SeriesLogResult>) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            // Passes cpm, scene and source for one episode to reportCpm without any checks.
            val result = AoHttpClient.instance.reportCpm(
                seriesId,
                episodeId,
                cpm,
                scene,
                source
            )
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun loadRecommendSeries(
        context: Context,
        seriesId: Long,
        seriesTag: Long,
        callback: (CodeResult<RecommendSeriesResult>) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            // The reply type is RecommendSeriesResult, whose recommendSeries field carries the
            // recommended series as a Long.
            val result = AoHttpClient.instance.fetchRecommend(
                seriesId,
                seriesTag
            )
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun loadHomeSeries(
        context: Context,
        callback: (CodeResult<RecordResponse>) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            // Fetches the watch record and yields a RecordResponse; the HomePageResponse comes
            // from loadPurchasedSeries instead.
            val result = AoHttpClient.instance.fetchWatchRecord()
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun loadPurchasedSeries(
        context: Context,
        purchaseId: Long?,
        hostSpecified: Map<String, List<Long>>?,
        reqType: Long,
        cursor: Long,
        callback: (CodeResult<HomePageResponse>) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            // purchaseId and hostSpecified may be null and are forwarded as they are, together
            // with reqType and cursor.
            val result = AoHttpClient.instance.fetchHomePage(
                purchaseId,
                hostSpecified,
                reqType,
                cursor
            )
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun loadSeriesLock(
        context: Context,
        seriesId: Long,
        lockStartSeq: Long,
        hostUid: String,
        callback: (CodeResult<PriceResponse>) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            // Sends the lock start sequence and host uid, and the reply comes back as a
            // PriceResponse.
            val result = AoHttpClient.instance.fetchPrice(
                seriesId,
                lockStartSeq,
                hostUid
            )
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }
}
