/*
 * Keeps feed results for the short play lists and decides whether a request is served from memory,
 * joined to a running preload, or fetched again. preload starts a shared fetch and parks it in
 * preloadingRequests until PreloadObserver moves its result into resultCache. loadFromMemFirst
 * later takes each key out of one of these maps, or else falls back to FeedFetcher. Both load
 * paths merge one observable per list key and hand the results to an observer that adds their
 * items to feedCache and calls back on completion. updateFavoriteState edits the items held in
 * feedCache, and the memory-first path also reports a cache result code per list.
 */
package com.evsaria.android.sp_module.sp_feed.model

import android.os.SystemClock
import com.bytedance.common.utility.Logger
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap

object FeedRepository {

    /**
     * Grows only: each load adds its items to the set for that list key, and nothing here removes
     * them.
     */
    private val feedCache = ConcurrentHashMap<String/*listKey*/, HashSet<ShortPlayItem>>(8)
    /**
     * In-flight preloads by request; an entry lives from preload until its result arrives or
     * loadFromMemFirst takes it over.
     */
    private val preloadingRequests = HashMap<RequestKey, Observable<FeedResult>>()
    /**
     * Preload results waiting to be consumed; loadFromMemFirst removes the entry for a key whether
     * it serves it or not.
     */
    private var resultCache = HashMap<RequestKey, FeedResult>()
    /**
     * Starts at Long.MAX_VALUE so that before any preload, elapsed time minus it is negative and
     * the report clamps it to 0.
     */
    private var lastRequestTime = Long.MAX_VALUE
    /**
     * Null until the first isFeedCacheEnabled call, then fixed for the life of the process.
     */
    private var feedCacheEnabled: Boolean? = null

    fun loadFromNet(
        listKey: List<String>,
        extraParams: Map<String, Map<String, String>>,
        callback: FeedCallback<List<FeedResult>>
    ) {
        Logger.d("FeedRepository", "loadFromNet $listKey $extraParams")
        val observables = ArrayList<Observable<FeedResult>>()
        for (key in listKey) {
            observables.add(
                FeedFetcher.fetchFeed(
                    FeedRequest(key, extraParams[key], false, requestElapsedTime = SystemClock.elapsedRealtime())
                )
            )
        }
        // mergeArray emits in arrival order, so results follow response order rather than listKey
        // order; NetObserver calls back from onComplete once every source has completed.
        Observable.mergeArray(*observables.toTypedArray()).subscribe(NetObserver(callback))
    }

    fun loadFromMemFirst(
        listKeys: List<String>,
        extraParams: Map<String, Map<String, String>>,
        callback: FeedCallback<List<FeedResult>>
    ) {
        Logger.d("FeedRepository", "loadFromMemFirst $listKeys $extraParams")
        val observables = ArrayList<Observable<FeedResult>>()
        val startTime = SystemClock.elapsedRealtime()
        val inited = ShortPlayServiceImpl.isInited()
        for (listKey in listKeys) {
            val key = RequestKey(listKey, extraParams[listKey])
            // Taking the entry out means a cached result is used at most once.
            val resultEntity = resultCache.remove(key)
            var cacheMissReason = 0
            if (resultEntity != null) {
                // With an expiry of 300 s (300000 ms), a successful result 200000 ms old is served
                // with from = 1, one 400000 ms old gets reason 1, and a failed one gets reason 2.
                if (!resultEntity.isSuccess) {
                    cacheMissReason = 2
                } else if (System.currentTimeMillis() - resultEntity.timestamp <= getCacheExpireMillis()) {
                    resultCache.remove(key)
                    val obs = Observable.just(resultEntity.copy(from = 1))
                    observables.add(obs)
                    Logger.d("FeedRepository", "loadFromMemFirst already has cache $key")
                    continue
                } else {
                    cacheMissReason = 1
                }
            }
            // Reuses the preload's published stream instead of sending a second request; removing
            // the entry lets only this load join it.
            val observable = preloadingRequests.remove(key)
            if (observable != null) {
                Logger.d("FeedRepository", "loadFromMemFirst already doing $key")
                observables.add(observable)
            } else {
                // The miss reason travels in the request so reportCacheResultInternal can map it
                // to a cache code.
                Logger.d("FeedRepository", "loadFromMemFirst loadFromNet $key")
                //直接请求
                observables.add(
                    FeedFetcher.fetchFeed(FeedRequest(listKey, extraParams[listKey], false, cacheMissReason))
                )
            }
        }
        Observable.mergeArray(*observables.toTypedArray()).subscribe(MemFirstObserver(startTime, inited, callback))
    }

    /**
     * The setting value is multiplied by 1000, e.g. 60 becomes 60000 ms; it is read on every call,
     * so a changed setting applies to the next check.
     */
    private fun getCacheExpireMillis(): Long {
        return SettingService.getInstance()
            .getValue(
                ShortPlaySettings.advanceColdLaunchExpireKey,
                ShortPlaySettings.advanceColdLaunchExpireInterval,
                ShortPlaySettings.settingsGroup
            ) * 1000L
    }

    fun preload(listKey: String, extraParams: Map<String, String>) {
        Logger.d("FeedRepository", "preload $listKey $extraParams")
        val key = RequestKey(listKey, extraParams)
        // Any cached result younger than the expiry time stops a new preload, whether it succeeded
        // or failed.
        val result = resultCache[key]
        if (result != null && System.currentTimeMillis() - result.timestamp < getCacheExpireMillis()) {
            Logger.d("FeedRepository", "preload already has cache $listKey $extraParams")
            return
        }
        if (preloadingRequests[key] != null) {
            Logger.d("FeedRepository", "preload already doing $listKey $extraParams")
            return
        }
        // Read by reportFeedFirstResult to measure the time since the latest preload started.
        lastRequestTime = SystemClock.elapsedRealtime()
        val startTime = SystemClock.elapsedRealtime()
        // publish() makes one shared request: it is stored before connect() so loadFromMemFirst
        // can attach to it, and PreloadObserver subscribes before connect() so it receives the
        // result.
        val observable = FeedFetcher.fetchFeed(
            FeedRequest(
                listKey,
                extraParams,
                true,
                requestElapsedTime = SystemClock.elapsedRealtime()
            )
        ).publish()
        preloadingRequests[key] = observable
        observable.subscribe(PreloadObserver(listKey, extraParams, key, startTime))
        observable.connect()
    }

    /**
     * Preload results give 0 when served from cache (from = 1), 4 when failed and 3 otherwise;
     * direct fetches give 6 with the cache disabled, else 2 for an expired entry, 1 for a failed
     * one and 5 for no entry.
     */
    private fun reportCacheResultInternal(result: FeedResult, startTime: Long, inited: Boolean) {
        var cacheResult = 0
        if (result.request.isPreload) {
            if (result.from == 1) {
                cacheResult = 0
            } else if (!result.isSuccess) {
                cacheResult = 4
            } else {
                cacheResult = 3
            }
        } else if (!isFeedCacheEnabled()) {
            cacheResult = 6
        } else {
            when (result.request.cacheMissReason) {
                1 -> {
                    cacheResult = 2
                }

                2 -> {
                    cacheResult = 1
                }

                else -> {
                    cacheResult = 5
                }
            }
        }
        Logger.d("FeedRepository", "feed cache result ${result.listKey} $cacheResult")
        FeedReporter.reportPreloadFeedData(result.listKey, cacheResult)
        // The error code is 0 on success, otherwise the error's code, or -1 when there is no error
        // object.
        FeedReporter.reportFeedFirstResult(
            result.listKey, if (result.isSuccess) 0 else result.error?.code ?: -1,
            SystemClock.elapsedRealtime() - startTime, isFeedCacheEnabled(),
            (SystemClock.elapsedRealtime() - lastRequestTime).coerceAtLeast(0), cacheResult, inited
        )
    }

    /**
     * Only "favorite" and "cancel_favorite" do anything; one event is posted per matching item, so
     * an item held in three lists posts three events.
     */
    fun updateFavoriteState(shortplayId: Long, type: String) {
        when (type) {
            "favorite" -> {
                feedCache.forEach { (listKey, dramaSet) ->
                    dramaSet.filter { it.shortplayId == shortplayId }.forEach {
                        it.favoriteState = 1
                        EventBus.getInstance().post(DramaItemChangeEvent(listKey, shortplayId, type))
                    }
                }
            }
            "cancel_favorite" -> {
                feedCache.forEach { (listKey, dramaSet) ->
                    dramaSet.filter { it.shortplayId == shortplayId }.forEach {
                        it.favoriteState = 0
                        EventBus.getInstance().post(DramaItemChangeEvent(listKey, shortplayId, type))
                    }
                }
            }
        }
    }

    /**
     * The setting is read once and cached, so later setting changes are not seen for the life of
     * the process.
     */
    fun isFeedCacheEnabled(): Boolean {
        if (feedCacheEnabled == null) {
            feedCacheEnabled = SettingService.getInstance()
                .getValue(
                    ShortPlaySettings.advanceColdLaunchFeedKey,
                    ShortPlaySettings.isAdvanceColdLaunchFeedEnabled,
                    ShortPlaySettings.settingsGroup
                )
        }
        return feedCacheEnabled ?: false
    }

    /**
     * Equality compares listKey and the param entries, treating null params like an empty map;
     * hashCode agrees because an empty map hashes to 0, so RequestKey("a", null) and
     * RequestKey("a", emptyMap()) find the same entry.
     */
    class RequestKey(private val listKey: String, private val params: Map<String, String>?) {
        override fun equals(other: Any?): Boolean {
            if (other !is RequestKey) {
                return false
            }
            if (other.listKey != listKey) {
                return false
            }
            // Equal sizes plus a match for every key on one side are enough to prove the two maps
            // hold the same entries.
            if ((other.params?.size ?: 0) != (params?.size ?: 0)) {
                return false
            }
            other.params?.keys?.forEach {
                if (other.params[it] != params?.get(it)) {
                    return false
                }
            }
            return true
        }

        override fun hashCode(): Int {
            return listKey.hashCode() + (params?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "ReqEntity(listKey=$listKey, params=$params)"
        }
    }

    /**
     * Moves each preload result into resultCache, clears the in-flight entry and reports how long
     * the preload took.
     */
    class PreloadObserver(
        private val listKey: String,
        private val params: Map<String, String>,
        private val key: RequestKey,
        private val startTime: Long
    ) : Observer<Any> {
        override fun onSubscribe(disposable: Disposable) {

        }

        override fun onNext(o: Any) {
            handleResult(o as FeedResult)
        }

        fun handleResult(item: FeedResult) {
            Logger.d("FeedRepository", "preload result $listKey $params, result = $item")
            // The result is cached even when it failed, so loadFromMemFirst can tell a failure
            // (reason 2) from a missing entry.
            resultCache[key] = item
            preloadingRequests.remove(key)
            FeedReporter.reportPreloadFeedResult(
                listKey,
                if (item.isSuccess) 0 else item.error?.code ?: -1, SystemClock.elapsedRealtime() - startTime
            )
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }

    }

    /**
     * Collects the direct network results for loadFromNet and adds their items to feedCache.
     */
    class NetObserver(private val callback: FeedCallback<List<FeedResult>>) : Observer<Any> {
        private val results = ArrayList<FeedResult>()
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(o: Any) {
            handleResult(o as FeedResult)
        }

        fun handleResult(item: FeedResult) {
            // Read-merge-write keeps earlier items: a list loaded twice holds the union of both
            // item lists, and a null list adds nothing.
            val set = feedCache[item.listKey] ?: HashSet()
            item.list?.let { set.addAll(it) }
            feedCache[item.listKey] = set
            results.add(item)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {
            callback.onResult(ModelResult(results))
        }

    }

    /**
     * Works like NetObserver, but also reports a cache result code for each item as it arrives.
     */
    class MemFirstObserver(
        private val startTime: Long,
        private val inited: Boolean,
        private val callback: FeedCallback<List<FeedResult>>
    ) : Observer<Any> {

        private val results = ArrayList<FeedResult>()
        /**
         * Never changed here, so every callback carries cacheStatus 5.
         */
        private var resultFrom = 5

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(o: Any) {
            handleResult(o as FeedResult)
        }

        fun handleResult(item: FeedResult) {
            Logger.d("FeedRepository", "loadFromMemFirst onNext ${item.request.params}")
            // startTime is taken once per load, so the reported duration is the time since
            // loadFromMemFirst began.
            reportCacheResultInternal(item, startTime, inited)
            val set = feedCache[item.listKey] ?: HashSet()
            item.list?.let { set.addAll(it) }
            feedCache[item.listKey] = set
            results.add(item)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {
            val listModelResult2 = ModelResult<List<FeedResult>>(results)
            listModelResult2.cacheStatus = resultFrom
            Logger.d("FeedRepository", "loadFromMemFirst onComplete $listModelResult2")
            callback.onResult(listModelResult2)
        }

    }
}
