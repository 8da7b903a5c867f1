/*
 * Provides a per-activity view model that also acts as a lifecycle owner for the light series
 * feed. Lifecycle events it receives as an observer are copied into its own LifecycleRegistry, so
 * components that observe this owner follow the same states. It caches series detail pages fetched
 * through SeriesService and keeps the episode currently shown, which the status getters and pay
 * reporting read. It also answers the SeriesController calls: loading, checking whether an episode
 * can play, and seeking. The companion creates one owner per activity hash code, and onDestroy
 * clears the cache and removes that activity's entries.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner

import android.app.Activity
import androidx.annotation.CallSuper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.series.light.converter.DetailLightConverter
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.SeriesAutoPlayHelper
import com.bytedance.awemeopen.common.series.SeriesService
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.callback2.ResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesResultCallback
import com.bytedance.awemeopen.export.api.series.controller.AlbumInfo2
import com.bytedance.awemeopen.export.api.series.controller.SeriesController
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

/**
 * light剧场的生命周期托管
 */
class SeriesLightPagerOwner : AndroidViewModel(ApplicationHolder.getApplication()), LifecycleObserver, LifecycleOwner,
    SeriesController {
    /**
     * Private and only read through isEnabled; nothing in this class changes it from true.
     */
    private var enabled : Boolean = true
    private val discardLiveData = DiscardFirstValueLiveData(false)
    private val helper = FeedPlayerHelper()
    private val service = ServiceLocator.get(SeriesService::class.java)
    private var autoPlayHelper : SeriesAutoPlayHelper? = null

    private var callback : SeriesResultCallback? = null
    /**
     * Set by getOwner to the activity's hash code, so onDestroy can remove the matching map
     * entries.
     */
    private var activityKey = 0
    /**
     * Its state changes only through the annotated lifecycle callbacks below.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)


    // light剧集源数据
    private val seriesList = ArrayList<SeriesDetailResponse>()

    /**
     * Gives "0" when the current seq is below lockIndex. For example, lockIndex 5 and seq 3 gives
     * "0". With no current item, both values are 0, so it falls through to "1".
     */
    val seriesStatus: String
    get() {
        val c = currentItem?.openAlbumInfo?.lockIndex ?: 0L
        val idx = currentItem?.episodeInfoPack?.episodeInfo?.seq ?: 0
        return if (idx < c) {
            "0"
        } else if (currentItem?.isAlbumFinished() == true) {
            "2" //已完成
        } else {
            "1"
        }
    }

    /**
     * Returns "1" when there is no current item or the charge flag is unset.
     */
    val payState: String
    get() {
        if (currentItem?.openAlbumInfo?.isChargeSeries == true) {
            return "2" //收费
        } else {
            return "1" //免费
        }
    }

    /**
     * Returns 0 until setCurrentItem has supplied an item with parsable series info.
     */
    val seriesId: Long
    get() = currentItem?.openAlbumInfo?.parseSeriesInfo()?.albumId ?: 0

    val feedScene: String
    get() = "playlet_light_feed"

    // Event context of the light series reports: the light feed reports under its scene; the
    // previous page and enter method are set by the host page that binds this owner.
    val enterFrom: String
    get() = feedScene
    var previousPage: String = ""
    var enterType: String = ""

    val episodeId: Long
    get() = currentItem?.episodeInfoPack?.episodeInfo?.episodeId ?: 0

    /**
     * Set only through setCurrentItem. The getters above and the reports in canPlay read it.
     */
    private var currentItem = null as SeriesState?

    fun isEnabled(): Boolean {
        return enabled
    }

    fun getDiscardLiveData(): DiscardFirstValueLiveData<Boolean> {
        return discardLiveData
    }

    fun getPlayerHelper(): FeedPlayerHelper {
        return helper
    }

    fun getAutoPlayHelper(): SeriesAutoPlayHelper? {
        return autoPlayHelper
    }

    fun getCallback(): SeriesResultCallback? {
        return callback
    }

    /**
     * Requests pages of 30 episodes. A successful page with episodes replaces any cached page that
     * has the same albumId and index, then it is appended and converted for the callback.
     */
    override fun loadSeries(
        albumId: Long,
        page: Int,
        source: Int,
        from: Int,
        hostUid: String,
        callback: ResultCallback<AlbumInfo2, String>
    ) {
        service.fetchSeriesDetail(albumId, page, 30, source, from, hostUid) {
            onSuccess { data ->
                if (data.seriesInfo != null && data.getEpisodes()?.isNotEmpty() == true) {
                    // The index must be set before the duplicate search, because that search
                    // compares it.
                    data.setIndex(page)
                    // 相同albumId和index的进行覆盖
                    for (item in seriesList) {
                        if (item.seriesInfo?.parsedInfo?.albumId ==
                            data.seriesInfo?.parsedInfo?.albumId &&
                            item.index == data.index) {
                            seriesList.remove(item)
                            // Stopping right after the removal keeps the for-each loop from
                            // advancing over the list it just changed, which would throw
                            // ConcurrentModificationException.
                            break
                        }
                    }
                    seriesList.add(data)
                    callback.onSuccess(DetailLightConverter.toDetailLight(data))
                } else {
                    // A missing seriesInfo or an empty episode list leaves the cache unchanged and
                    // reports an error.
                    callback.onError("data is null")
                }
            }
            onFailure { e ->
                callback.onError("$e")
            }
        }
    }


    /**
     * Scans cached pages in insertion order and returns the first matching episode that is also
     * playable. A matching episode that is not playable does not stop the search. A null
     * targetEpisodeId matches episodes whose id is null.
     */
    fun findSeriesItem(targetAlbumId : Long, targetEpisodeId: Long?) : SeriesState? {
        seriesList.forEach { series ->
            val albumId = series.seriesInfo?.parseSeriesInfo()?.albumId
            if (albumId == targetAlbumId) {
                series.getEpisodes()?.forEach {
                    if (it.episodeInfo?.episodeId == targetEpisodeId) {
                        val item = SeriesState(series.seriesInfo!!, it)
                        if (isPlayable(item)) {
                            return item
                        }
                    }
                }
            }
        }
        return null
    }

    fun setCurrentItem(item : SeriesState?) {
        currentItem = item
    }

    /**
     * For example, with update time 10, episode index 9 is playable, but index 10 is playable only
     * if the album is finished.
     */
    fun isPlayable(item: SeriesState): Boolean {
        return item.isAlbumFinished() || item.getOpenAlbumUpdateTime() > item.getEpisodeIndex()
    }

    override fun bindCallback(callback: SeriesResultCallback?) {
        this.callback = callback
    }

    /**
     * Only an episodeId of 0 or less gives false. For the first cached page with a matching album,
     * it computes and caches the unlocked count, sends the logs and the pay report, then returns
     * true.
     */
    override fun canPlay(albumId: Long, episodeId: Int, from: Int, source: Int) : Boolean {
        if (episodeId <= 0) {
            return false
        }
        seriesList.forEach {
            val aid = it.seriesInfo?.parseSeriesInfo()?.albumId
            // Worked example: latestSeqsCount 9 gives 10 episodes. With currentIndex 6 and
            // adUnlockNum 3, the count is min(10, 9) = 9. A null currentIndex gives 0.
            if (aid == albumId) {
                // 所有的剧集数量
                val allEpisodeCount = it.seriesInfo?.parseSeriesInfo()?.latestSeqsCount?.let { c -> c + 1 } ?: 0
                // 广告解锁的所有剧集数量
                val adEpisodeCount = it.seriesInfo?.adUnlockNum ?: 0L
                //本地已解锁的 + 看广告后的解锁集数，不可超过所有的剧集数量
                val episodeCount = Math.min(allEpisodeCount.toLong(), it.seriesInfo?.currentIndex?.plus(adEpisodeCount) ?: 0L)
                //将结果本地缓存
                it.seriesInfo?.setCachedIndex(episodeCount)
                // The watch record takes the series and episode from currentItem, while the cpm
                // report uses the albumId argument. The results of both calls are ignored.
                service.fetchSeriesLog(ApplicationHolder.getApplication(), seriesId, this.episodeId,
                    currentItem?.episodeInfoPack?.episodeInfo?.seq ?: 0,
                    it.seriesInfo?.currentIndex?.toInt() ?: 0) {
                    onSuccess { _ -> }
                    onFailure { }
                }
                service.fetchSeriesLog(ApplicationHolder.getApplication(), albumId, this.episodeId, episodeId, from, source) {
                    onSuccess { _ -> }
                    onFailure { }
                }

                // Inside this block, item is currentItem, not the cached page. The report is
                // skipped when no item is set.
                currentItem?.let {
                        item -> AosEventReporter.reportPayResult(
                    item,
                    payState,
                    "1",
                    episodeId,
                    adEpisodeCount.toInt()
                )
                }
                return true
            }
        }

        // Also reached when no cached page matches albumId.
        return true
    }

    /**
     * Float division keeps fractions. For example, a duration of 60000 and page 25 seek to 15000.
     */
    override fun selectPage(page: Int) {
        // page 为播放进度的百分比
        helper.player.seekTo((helper.player.getDuration() * (page / 100f)).toLong())
    }

    /**
     * Exposes the registry that the callbacks below drive.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() {
        // Each callback forwards the matching event to the registry, so observers of this owner
        // move with the observed lifecycle.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public fun onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public fun onResume() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }
    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }
    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public override fun onDestroy() {
        // The cache is cleared before ON_DESTROY reaches observers. After the keyed entries are
        // removed, a later getOwner call for that activity no longer finds this instance in
        // ownerMap.
        seriesList.clear()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        currentOwner = null
        ownerMap[activityKey] = null
        storeMap[activityKey] = null
        ownerMap.remove(activityKey)
        storeMap.remove(activityKey)

    }

    /**
     * Both maps are keyed by Activity.hashCode, so each activity instance gets its own entry.
     */
    companion object {
        private val ownerMap = mutableMapOf<Int, SeriesLightPagerOwner?>()
        private val storeMap = mutableMapOf<Int, ViewModelStore?>()
        private var currentOwner: SeriesLightPagerOwner? = null
        @JvmStatic
        fun getOwner(activity: Activity): SeriesLightPagerOwner {
            // A non-null currentOwner is returned before any lookup by activity.
            currentOwner?.let {
                return it
            }
            ownerMap[activity.hashCode()]?.let {
                return it
            }
            // The provider returns the instance held in this store, so repeated calls with the
            // same store share one owner.
            val store = getViewModelStore(activity)
            val owner = ViewModelProvider(
                store, ViewModelProviderFactory.getFactory()
            ).get(
                SeriesLightPagerOwner::class.java
            )
            // Records the key that onDestroy uses to clean up both maps.
            owner.activityKey = activity.hashCode()
            ownerMap[activity.hashCode()] = owner
            storeMap[activity.hashCode()] = store
            return owner
        }

        private fun getViewModelStore(activity: Activity): ViewModelStore {
            if (activity is ViewModelStoreOwner) {
                return activity.viewModelStore
            }
            // A fresh store is created for each activity that is not a ViewModelStoreOwner. It is
            // kept in storeMap next to its owner.
            return ViewModelStore()
        }
    }
}
