/*
 * Batches preload requests taken from a shared priority queue into one network fetch and stores
 * the returned Aweme items in the FeedItemPreloader cache. The process step splits each batch into
 * aid and gid lists, sends one fetcher request, and handles the result in a callback. Items that
 * come back are cached. Items that the server filters are recorded in AwemeIdRegistry. Every other
 * item has its retry count raised and is sent back through AwemePreloader.preload. Each outcome,
 * success or error, is reported as an "ao_preload_data_interface_result" event with its counts and
 * joined ids.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentFilterList
import com.bytedance.awemeopen.domain.base.callback.FeedCallback
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.a.CacheModel
import com.bytedance.awemeopen.domain.feed.preload.framework.b.PreloadConsumer
import com.bytedance.awemeopen.domain.feed.preload.framework.d.PreloadQueue
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLog

class AwemeConsumerThread(
    producerConsumerQueue: PreloadQueue<AosAwemePreloadModel>
) : PreloadConsumer<AosAwemePreloadModel>(producerConsumerQueue) {

    private val logTag = "AosAwemeConsumerThread"

    /**
     * Shared by every batch this consumer handles; it is built with callbackOnUiThread = false so
     * that results are not delivered on the UI thread.
     */
    private val fetcher = SpecifiedFeedFetcher(callbackOnUiThread = false)

    /**
     * Handles one batch from the queue. The method returns as soon as the fetch is issued, so all
     * caching, requeueing and reporting happen later in the callback.
     */
    override fun process(preloadModels: List<AosAwemePreloadModel>) {
        try {
            if (preloadModels.isEmpty()) {
                return
            }
            PreloadLog.log("消费者：${name}线程 开始处理数据,大小${preloadModels.size} $preloadModels")
            val startTime = SystemClock.elapsedRealtime()
            val aidList = mutableListOf<String>()
            val gidList = mutableListOf<String>()
            val clientParamMap = mutableMapOf<String, String?>()
            var localParams = ""
            var auth = ""
            // Each model is placed in at most one list. A model with an aid goes to aidList;
            // otherwise a model with a gid goes to gidList; a model with neither is skipped. Both
            // kinds store their clientParams under id(), so duplicate ids keep the last value.
            preloadModels.forEach {
                if (!it.aid().isNullOrEmpty()) {
                    aidList.add(it.aid()!!)
                    clientParamMap[it.id()!!] = it.clientParams
                } else if (!it.gid().isNullOrEmpty()) {
                    gidList.add(it.gid()!!)
                    clientParamMap[it.id()!!] = it.clientParams
                }
                // The batch sends only one localParams and one contentScene, so the value from the
                // last model that sets each one wins.
                if (it.localParams != null) {
                    localParams = it.localParams!!
                }
                if (it.contentScene != null) {
                    auth = it.contentScene!!
                }
            }
            // Holds the requested ids in their original order; it is used later to accept only
            // returned items whose aid was asked for.
            val preloadModelIdSortedList = preloadModels.map { it.id() }

            fetcher.fetch(
                aidParam = aidList,
                gidParam = gidList,
                localParams = localParams,
                extraParams = clientParamMap,
                contentScene = auth,
                enterFrom = "host_preload",
                callback = object : FeedCallback {
                    override fun onSuccess(data: List<Aweme>, filterList: ContentFilterList?) {
                        // 复制一份列表，不会影响到原始的 preloadModels
                        val copyModels = ArrayList(preloadModels)
                        val result = arrayListOf<Aweme>()
                        // Each returned item is removed from the copy by an equality check against
                        // a model built from its aid. Accepted items are inserted at index 0, so
                        // the result list is in reverse order: data [A, B, C] gives result [C, B,
                        // A].
                        data.forEach {
                            // 删减已经拉取的item
                            copyModels.remove(AosAwemePreloadModel(it.aid))
                            if (preloadModelIdSortedList.contains(it.aid)) {
                                result.add(0, it)
                            }
                        }
                        // Filtered ids are also removed from the copy, so they are neither cached
                        // nor retried.
                        filterList?.items?.filterNotNull()?.forEach {
                            // 删减已经过滤的item
                            if (!it.itemId.isNullOrEmpty()) {
                                copyModels.remove(AosAwemePreloadModel(it.itemId!!))
                                // Registering the id lets the PrivacyFilter in AwemePreloader
                                // reject this id on any later preload request.
                                AwemeIdRegistry.instance.register(it.itemId!!)
                            }
                            // This log runs once for each filtered item, and each time it prints
                            // the whole filter list.
                            PreloadLog.log("消费者：${name}线程 隐私问题被过滤的视频${filterList.items?.size}个，${filterList.items}")
                        }
                        var logId = ""
                        if (result.isNotEmpty()) {
                            // Because result is reversed, the log id comes from the last accepted
                            // item in data.
                            logId = result.get(0).logPb?.imprId ?: ""
                            result.forEach {
                                FeedItemPreloader.instance
                                    .put(
                                        key = it.aid,
                                        value = CacheModel(
                                            data = it,
                                            fetchTime = SystemClock.elapsedRealtime()
                                        )
                                    )
                            }
                            PreloadLog.log("消费者：${name}线程 数据预取成功${result.size}个，将Aweme缓存进入CachePool")
                        } else {
                            PreloadLog.log("消费者：${name}线程 接口调用成功，但是没有数据需要进入CachePool")
                        }
                        // 重试
                        requeueFailed(copyModels)
                        val totalCount = preloadModels.size
                        val duration = SystemClock.elapsedRealtime() - startTime
                        val successCount = result.size
                        val successAids = SpecifiedFeedFetcher.joinIds(result.map { it.aid })
                        val filterCount = filterList?.items?.size ?: 0
                        val filterAids = if (filterList?.items?.isNotEmpty() == true) {
                            SpecifiedFeedFetcher.joinIds(filterList.items!!.map { it?.itemId ?: "" })
                        } else ""
                        // At this point copyModels holds only the models that were neither
                        // returned nor filtered, which are the ones just requeued, so they are
                        // reported as failures.
                        val failCount = copyModels.size
                        val failAids = SpecifiedFeedFetcher.joinIds(copyModels.map { it.id() ?: "" })
                        reportResult(
                            totalCount, // 一共预处理视频个数
                            duration, // 接口调用时间耗时，单位毫秒
                            logId,
                            0,
                            successCount, // 成功拿到稿件结构体个数
                            successAids,
                            filterCount, // 被隐私问题过滤掉的稿件个数
                            filterAids,
                            failCount, // 接口调用失败aid个数
                            failAids
                        )
                    }

                    override fun onError(exception: Exception?, errorCode: Int) {
                        // 重试
                        requeueFailed(preloadModels)
                        // On error the whole batch is requeued, and its total count and all its
                        // ids are reported as failures.
                        val totalCount = preloadModels.size
                        val duration = SystemClock.elapsedRealtime() - startTime
                        // The locals named filterCount and filterAids are passed in the failCount
                        // and failAids positions; the real filter fields are sent as 0 and "".
                        val filterCount = preloadModels.size
                        val filterAids = SpecifiedFeedFetcher.joinIds(preloadModels.map { it.id() ?: "" })
                        reportResult(
                            totalCount, // 一共预处理视频个数
                            duration,
                            logId = "",
                            errorCode,
                            successCount = 0, // 成功拿到稿件结构体个数
                            successAids = "",
                            filterCount = 0, // 被隐私问题过滤掉的稿件个数
                            filterAids = "",
                            filterCount, // 接口调用失败aid个数
                            filterAids
                        )
                    }
                }
            )
        } catch (e: Throwable) {
            // Only exceptions thrown before or while the fetch is issued are caught here; each is
            // logged and not rethrown, so the consumer keeps running.
            AoLog.error(logTag, e)
        }
    }

    /**
     * 接口调用结果上报
     */
    private fun reportResult(
        totalCount: Int,
        duration: Long,
        logId: String?,
        errorCode: Int,
        successCount: Int,
        successAids: String?,
        filterCount: Int,
        filterAids: String?,
        failCount: Int,
        failAids: String?
    ) {
        // Sends one event per batch. The arguments are passed in the same order as the parameters
        // and are not named at the call sites.
        AoEvent.newBuilder("ao_preload_data_interface_result")
            .add("totalCount", totalCount)
            .add("duration", duration)
            .add("log_id", logId)
            .add("error_code", errorCode)
            .add("successCount", successCount)
            .add("successAids", successAids)
            .add("filterCount", filterCount)
            .add("filterAids", filterAids)
            .add("failCount", failCount)
            .add("failAids", failAids)
            .build()
            .report()
    }

    /**
     * Does nothing for an empty list. Otherwise it changes the given models in place before
     * sending them back to AwemePreloader.
     */
    private fun requeueFailed(list: List<AosAwemePreloadModel>) {
        if (list.isNotEmpty()) {
            PreloadLog.log("消费者：${name}线程 数据预取失败${list.size}个，将$list 重新丢入Queue，再次preload")
            list.forEach {
                // The raised count is checked by the RetryLimitFilter in the producer chain when
                // the model is submitted again.
                it.setRetryTimes(it.retryTimes + 1)
                it.priority = -1
            }
            // Requeued models go back through the full filter chain on the producer pool, not
            // straight into the queue.
            AwemePreloader.instance.preload(list)
        }
    }
}
