/*
 * Builds the opening list of Aweme items for a feed entry. It draws first on per-item preload
 * caches keyed by the entered ids, falls back to a fetch through a SpecifiedFeedFetcher built with
 * false, and may append items from the recommend-list cache. preloadAwemes decides whether the
 * work runs inline or is posted to AoPool. preloadInternal gathers the list and delivers it, while
 * collectPreloadList handles the per-id lookups, evicts stale entries and reorders by the video
 * sequence. Hits, misses and recommend-cache use are each reported as AoEvent events.
 */
package com.bytedance.awemeopen.domain.feed.preload

import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentFilterList
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.domain.base.callback.FeedCallback
import com.bytedance.awemeopen.domain.feed.preload.aweme.AwemeIdRegistry
import com.bytedance.awemeopen.domain.feed.preload.aweme.AwemePreloader
import com.bytedance.awemeopen.domain.feed.preload.aweme.FeedItemPreloader
import com.bytedance.awemeopen.domain.feed.preload.aweme.SpecifiedFeedFetcher
import com.bytedance.awemeopen.domain.feed.preload.feedlist.FeedListPreloadManager
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.task.AoPool

object AwemePreloadService {

    /**
     * This instance serves only the cache-miss fetch in collectPreloadList; PreloadManager builds
     * its own fetcher with true.
     */
    private val plainPreloader = SpecifiedFeedFetcher(false)

    /**
     * Appends fetched items into the list it was given and reports how long the fetch took. A
     * non-empty result counts as a hit with reason 0. An empty result or an error counts as a miss
     * with reason 1, and a miss is not reported at all when enterAid is null.
     */
    class PreloadCallback(
        private val list: MutableList<Aweme>,
        private val enterAid: String?,
        private val startTime: Long
    ) : FeedCallback {
        override fun onSuccess(data: List<Aweme>, param: ContentFilterList?) {
            if (data.isNotEmpty()) {
                list.addAll(data)
                // A null enterAid is reported here as an empty string, while the miss paths skip
                // reporting in that case.
                reportPreloadEvent(enterAid ?: "", true, SystemClock.elapsedRealtime() - startTime, 0)
            } else {
                enterAid?.let { reportPreloadEvent(it, false, SystemClock.elapsedRealtime() - startTime, 1) }
            }
        }

        override fun onError(e: Exception?, errorNo: Int) {
            enterAid?.let { reportPreloadEvent(it, false, SystemClock.elapsedRealtime() - startTime, 1) }
        }
    }

    /**
     * Entry point for entry-page preloading. The callback gets the id-driven cache or fetch
     * results, possibly followed by recommend-cache items, and gets an empty list when nothing
     * matched.
     */
    fun preloadAwemes(
        enterAid: String?,
        enterAids: String?,
        enterGids: String?,
        enterGid: String?,
        enterLocalParams: String?,
        enterClientParams: String?,
        enterVideoSequence: String?,
        contentScene: String?,
        cacheStragy: AosPreloadCacheStragy,
        callBack: (awemeList: List<Aweme>) -> Unit
    ) {
        val callBackWrap: (awemeList: List<Aweme>) -> Unit = {
            callBack.invoke(it)
        }
        // Any entered id, single or comma list, takes the id-driven branch. With none,
        // preloadInternal still runs so that the recommend cache can fill the list.
        if (!enterAid.isNullOrEmpty() ||
            !enterGid.isNullOrEmpty() ||
            !enterAids.isNullOrEmpty() ||
            !enterGids.isNullOrEmpty()
        ) {
            // A lone enterAid already in AwemeIdRegistry is dropped. The work runs inline with an
            // empty aid and no ids, so collectPreloadList returns nothing and only the recommend
            // cache can supply items.
            if (enterAids.isNullOrEmpty() && !enterAid.isNullOrEmpty() && AwemeIdRegistry.instance.contains(enterAid)) {
                preloadInternal(
                    "",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    contentScene,
                    cacheStragy,
                    callBackWrap
                )
            } else {
                // This is true unless the per-item cache holds a fresh entry for enterAid. A null
                // enterAid, a missing entry or a stale one all post the work to AoPool instead of
                // running it on the calling thread.
                val needDelay = FeedItemPreloader.instance.peek(enterAid)?.isFresh() != true
                if (needDelay) {
                    AoPool.postTask {
                        preloadInternal(
                            enterAid,
                            enterAids,
                            enterGids,
                            enterGid,
                            enterLocalParams,
                            enterClientParams,
                            enterVideoSequence,
                            contentScene,
                            cacheStragy,
                            callBackWrap
                        )
                    }
                } else {
                    preloadInternal(
                        enterAid,
                        enterAids,
                        enterGids,
                        enterGid,
                        enterLocalParams,
                        enterClientParams,
                        enterVideoSequence,
                        contentScene,
                        cacheStragy,
                        callBackWrap
                    )
                }
            }
        } else {
            // Reached only when all four id arguments are null or empty, so the id lookup yields
            // nothing and the other entry params are not needed.
            preloadInternal(
                enterAid,
                null,
                null,
                null,
                null,
                null,
                null,
                contentScene,
                cacheStragy,
                callBackWrap
            )
        }
    }

    /**
     * Order matters here: entered-id results come first and recommend-cache items are appended
     * after them.
     */
    private fun preloadInternal(
        enterAid: String?,
        enterAids: String?,
        enterGids: String?,
        enterGid: String?,
        enterLocalParams: String?,
        enterClientParams: String?,
        enterVideoSequence: String?,
        contentScene: String?,
        cacheStragy: AosPreloadCacheStragy,
        callBack: (awemeList: List<Aweme>) -> Unit
    ) {
        val packageResult = arrayListOf<Aweme>()
        packageResult.addAll(
            collectPreloadList(
                enterAid,
                enterAids,
                enterGids,
                enterGid,
                enterLocalParams,
                enterClientParams,
                enterVideoSequence,
                contentScene,
                cacheStragy
            )
        )

        val isRecommendCacheEnabled =
            FeedListPreloadManager.instance.preloadConfig.isRecommendCacheEnabled()
        if (isRecommendCacheEnabled) {
            // The recommend cache is appended only for a blank or "default" content scene under
            // DEFAULT_STRAGY. For example, contentScene "default" appends, while "search" does
            // not.
            if (!isValidEnterAid(contentScene) && cacheStragy == AosPreloadCacheStragy.DEFAULT_STRAGY) {
                packageResult.addAll(consumeRecommendCache())
            }
        }

        // Off the main thread, delivery goes through AoPool.postFront. On the main thread, the
        // callback runs inline before preloadInternal returns.
        if (!AoPool.isOnMain()) {
            AoPool.postFront {
                callBack?.invoke(packageResult)
            }
        } else {
            callBack?.invoke(packageResult)
        }
    }

    /**
     * Returns true for any non-blank scene other than "default"; null, "  " and "default" all give
     * false.
     */
    private fun isValidEnterAid(contentScene: String?) : Boolean{
        return !contentScene.isNullOrBlank() && contentScene != "default"
    }

    /**
     * Takes the recommend-page cache from FeedListPreloadManager. It reports whether that cache
     * was empty, and when it was not, also reports the item count and the joined ids.
     */
    private fun consumeRecommendCache(): List<Aweme> {
        val cacheFeedList =
            FeedListPreloadManager.instance.consumeCacheFeedList(AosConsumeCacheFeedListReason.RECOMMEND_PAGE_CONSUME)
        if (cacheFeedList.isEmpty()) {
            reportConsumeEvent(false, 0, "")
        } else {
            val idText = SpecifiedFeedFetcher.joinAwemeIds(cacheFeedList)
            reportConsumeEvent(true, cacheFeedList.size, idText)
        }
        return cacheFeedList
    }

    //消费列表预加载缓存
    private fun collectPreloadList(
        enterAid: String?,
        enterAids: String?,
        enterGids: String?,
        enterGid: String?,
        enterLocalParams: String?,
        enterClientParams: String?,
        enterVideoSequence: String?,
        contentScene: String?,
        cacheStragy: AosPreloadCacheStragy
    ): MutableList<Aweme> {
        // resultList collects fresh cache hits in lookup order. Ids whose entry has gone stale go
        // into needPreloadModels instead.
        val resultList = ArrayList<Aweme>()
        // enterAid takes precedence over enterGid. firstAid serves as the single fallback lookup
        // key and as the key for the client-params map.
        val firstAid = if (!enterAid.isNullOrEmpty()) {
            enterAid
        } else if (!enterGid.isNullOrEmpty()) {
            enterGid
        } else null
        // Without a single aid or gid nothing is looked up, even when enterAids or enterGids are
        // set, and an empty list is returned.
        if (!enterAid.isNullOrEmpty() || !enterGid.isNullOrEmpty()) {
            val startTime = SystemClock.elapsedRealtime()
            val needPreloadModels = ArrayList<AosAwemePreloadModel>()
            // Each comma-separated piece is looked up as is, without trimming. For example,
            // "a1,a2" checks "a1" and then "a2", and an id listed in both enterAids and enterGids
            // is added twice when it hits.
            enterAids?.split(",")?.forEach {
                addPreloadTarget(it, resultList, needPreloadModels)
            }
            enterGids?.split(",")?.forEach {
                addPreloadTarget(it, resultList, needPreloadModels)
            }
            // firstAid is looked up only when no listed id produced a fresh hit.
            if (resultList.isEmpty()) {
                addPreloadTarget(firstAid, resultList, needPreloadModels)
            }
            // Stale ids are re-preloaded in one batch through AwemePreloader and do not contribute
            // to this result.
            if (needPreloadModels.size > 0) {//缓存过期的重新预加载
                AwemePreloader.instance.preload(needPreloadModels)
            }

            if (resultList.size > 0) {
                //重新对齐videoSequence
                val newList = ArrayList<Aweme>()
                val videoSeqList = enterVideoSequence?.splitToSequence(",")
                // Each item is placed at its index in the sequence, or appended once that index
                // passes newList's size. Sequence "A,B" over [B, A] inserts A at 0 and B at 1,
                // giving [A, B]. Sequence "X,B,A" skips X, then appends B and A, giving [B, A].
                videoSeqList?.forEachIndexed { index, videoId ->
                    resultList.forEach {
                        if (it.aid.isNotEmpty() && TextUtils.equals(it.aid, videoId)) {
                            if (index > newList.size) {
                                newList.add(it)
                            } else {
                                newList.add(index, it)
                            }
                        }
                    }
                }
                // Once any item has matched, items absent from the sequence or with an empty aid
                // are dropped. For example, [A, C] with sequence "A" becomes [A]. When nothing
                // matches, the original order stays.
                if (newList.isNotEmpty()) {
                    resultList.clear()
                    resultList.addAll(newList)
                }
                enterAid?.let {
                    reportPreloadEvent(
                        it,
                        true,
                        SystemClock.elapsedRealtime() - startTime,
                        0
                    )
                }
            } else {
                // This strategy returns the empty list without a network fetch, so a full cache
                // miss yields nothing.
                if (cacheStragy == AosPreloadCacheStragy.ONLY_NEED_SPECIFIED_AIDS_IN_CACHE) {
                    return resultList.toMutableList()
                }
                val enterClientParamsMap = mutableMapOf<String, String?>()
                // Client params are keyed only by firstAid, so per-id params for the comma lists
                // are not passed.
                if (!TextUtils.isEmpty(firstAid)) {
                    enterClientParamsMap[firstAid!!] = enterClientParams
                }
                // On a full miss, one fetch is issued for the single aid and gid (empty strings
                // when null) plus the raw list strings, tagged "host_preload". PreloadCallback
                // adds the results into resultList.
                plainPreloader.fetch(
                    mutableListOf(enterAid ?: ""),
                    enterAids,
                    enterGids,
                    mutableListOf(enterGid ?: ""),
                    enterLocalParams,
                    enterClientParamsMap,
                    enterVideoSequence,
                    contentScene,
                    "host_preload",
                    PreloadCallback(resultList, enterAid, startTime)
                )
            }
        }
        // This copy holds whatever PreloadCallback had added to resultList by the time fetch
        // returned; later additions reach only resultList.
        return resultList.toMutableList()
    }

    /**
     * Looks up one id in FeedItemPreloader. A fresh entry's data is appended. A stale entry is
     * queued for re-preload and removed from the cache. A null id or a miss adds nothing.
     */
    private fun addPreloadTarget(
        enterId: String?,
        resultList: MutableList<Aweme>,
        needPreloadModels: MutableList<AosAwemePreloadModel>
    ) {
        val hitCache = enterId?.let {
            FeedItemPreloader.instance.get(it)
        }
        if (hitCache != null) {
            if (hitCache.isFresh()) {
                resultList.add(hitCache.data)
            } else {
                // enterId cannot be null here, because hitCache is only set by the let on a
                // non-null id.
                needPreloadModels.add(AosAwemePreloadModel(enterId!!))
                FeedItemPreloader.instance.remove(enterId)
            }
        }
    }

    //打点推荐页消费预加载数据
    fun reportConsumeEvent(useCache: Boolean, cacheCount: Int, cacheAids: String) {
        // useCache is sent as 1 or 0. cacheAids is the text from
        // SpecifiedFeedFetcher.joinAwemeIds, empty when nothing was consumed.
        AoEvent.newBuilder("ao_first_feed_list_consume")
            .addParam("useCache", if (useCache) 1 else 0)
            .addParam("cacheCount", cacheCount)
            .addParam("cacheAids", cacheAids)
            .build().report()
    }

    //打点API预加载数据的耗时
    fun reportPreloadEvent(
        enterAid: String,
        hitCache: Boolean,
        enterAidFetchDuration: Long,
        missReasonType: Int
    ) {
        // Callers in this file pass 0 for hits and 1 for misses. The duration is
        // SystemClock.elapsedRealtime milliseconds since the lookup started.
        AoEvent.newBuilder("ao_preload_data_consume")
            .addParam("enterAid", enterAid)
            .addParam("hitCache", if (hitCache) 1 else 0)
            .addParam("enterAidFetchDuration", enterAidFetchDuration)
            .addParam("missReasonType", missReasonType)
            .build().report()
    }

}
