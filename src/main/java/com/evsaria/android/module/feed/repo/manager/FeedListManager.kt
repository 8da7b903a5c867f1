/*
 * Keeps an in-memory cache of feed cells for each list id, filled by network refresh and load-more
 * requests, and tracks paging cursors, has-more flags and cell-change listeners for each list. A
 * refresh runs refreshFeed, then loadFeedFromNetwork, then saveFeedResponse. Under a per-list
 * lock, saveFeedResponse clears the list, dedupes and converts cells into DataHolder, starts ad
 * requests and then updates cursors. loadNextPage takes the same path through fetchFeedPage, and
 * fillFeedCells can re-request when a recommend-list page comes back short. Ad preloading blocks
 * the calling thread on a CountDownLatch for up to waitTimeout ms, until the loader callback
 * releases it.
 */
package com.evsaria.android.module.feed.repo.manager

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.common.utility.Lists
import com.bytedance.common.utility.Logger
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.model.Cursor
import com.evsaria.android.business_utils.applog.AppLogRegistry
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.monitor.MonitorMetrics
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.feed.repo.R
import com.evsaria.android.module.feed.repo.network.FeedNetworkClient
import com.evsaria.android.module.feed.repo.parser.AdCellParser
import com.evsaria.android.module.feed.repo.parser.FeedLoadCallback
import com.evsaria.android.module.feed.repo.utils.CellConverter
import com.evsaria.android.module.feed.repo.utils.FeedLogHelper
import com.evsaria.android.module.feed.repo.utils.FeedMonitor
import com.evsaria.android.module.feed.repo.utils.GromoreMetaSender
import com.evsaria.android.module.feed.repo.utils.UserIdTracker
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_gromore.model.AdCellCache
import com.evsaria.android.superb.i_gromore.model.AdRequestInfo
import com.evsaria.superb.i_teenager.ITeenagerService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * StaticFieldLeak is suppressed because this object keeps an Application reference in context. All
 * per-list state lives in shared maps, so any public method may be called from several threads at
 * once.
 */
@SuppressLint("StaticFieldLeak")
object FeedListManager {
    // Callers reach this object as `FeedListManager.instance`.
    @JvmStatic
    val instance: FeedListManager get() = this


    private val TAG: String = FeedListManager::class.java.simpleName
    /**
     * Each list id maps to a plain HashSet of listeners. The outer map is concurrent but the sets
     * are not, so add, remove and the snapshot in notifyCellChanged all synchronize on the set
     * itself.
     */
    private val cellListeners =
        ConcurrentHashMap<String, HashSet<ICellListener>>()
    /**
     * For each list id, holds the ids of the cells that the latest cacheFeedCells call kept,
     * provided it kept at least one. The list is replaced, not appended to, so a page that keeps
     * nothing leaves the previous ids in place.
     */
    private val lastDiskCacheCellId = ConcurrentHashMap<String, List<Long>>()
    //列表是否是第一次刷新
    @Volatile
    private var isFirstRefresh = true
    //应用是否第一次启动
    @Volatile
    private var isAppStart = true

    // 等待广告预加载返回
    @Volatile
    private var isWaiting = false
    /**
     * lock makes waitForAdPreload single-threaded. latch is replaced on every wait with a count
     * equal to the number of ad requests just started.
     */
    private var lock = Object()
    private var latch = CountDownLatch(1)
    /**
     * Upper bound, in milliseconds, on how long a save blocks while waiting for ad data.
     */
    private var waitTimeout = 500L

    /**
     * Passed to every AdCellParser.requestAdData call. The first onAdDataLoaded ends the whole
     * wait, not just one count, because releaseAdWait drains the latch to zero.
     */
    private val callback = object : FeedLoadCallback {
        override fun onAdDataLoaded() {
            releaseAdWait("")
        }
    }
    /**
     * Resolved through ServiceManager on first access and cached after that. It is typed nullable,
     * so callers must handle null.
     */
    val teenagerService: ITeenagerService? by lazy {
        ServiceManager.getService(
            ITeenagerService::class.java
        )
    }

    /**
     * One monitor per list id, created on demand by getListLock. Saves to different lists do not
     * block each other, while saves to the same list run one at a time.
     */
    private val listLocks: MutableMap<String, Any> = ConcurrentHashMap()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Must be set through init before any load. loadFeedFromNetwork, fetchFeedPage and
     * loadNextPage read it, and reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Application

    /**
     * Passes the same Application to the sibling managers and loaders, and registers the log
     * helper and the user id listener. Call it once at startup, before any feed request.
     */
    fun init(context: Application) {
        this.context = context
        SuperCommentManager.context = context
        FeedListLoader.context = context
        LongTailCardRepo.context = context
        FeedCellManager.init(context)
        AppLogRegistry.register(FeedLogHelper)
        UserIdTracker.registerListener()
    }

    // region cell 监听

    fun addCellListener(listId: String, cellListener: ICellListener) {
        // For a ConcurrentMap, Kotlin's getOrPut stores through putIfAbsent, so two threads adding
        // the first listener for a new list id end up sharing one set. Adding the same listener
        // twice keeps one entry.
        val listeners = cellListeners.getOrPut(listId) { HashSet<ICellListener>() }
        synchronized(listeners) {
            listeners.add(cellListener)
        }
    }

    /**
     * Removing from an unknown list id does nothing. The emptied set stays in the map, and
     * hasCellListener then reports false for that list.
     */
    fun removeCellListener(listId: String, cellListener: ICellListener) {
        cellListeners[listId]?.let { listeners ->
            synchronized(listeners) { listeners.remove(cellListener) }
        }
    }

    /**
     * Visits every stored list, including the "ghosts" and "recycled" keys. It uses `or` rather
     * than `||`, so later lists are still cleared after a hit, and it returns true if any list
     * held the id.
     */
    fun removeCell(cellId: Long): Boolean {
        var removed = false
        for (key in DataHolder.cellsByList.keys) {
            removed = removed or removeCellFromList(cellId, key as String)
        }
        return removed
    }

    /**
     * Returns true only when the list exists and its map held the id. The id is dropped from the
     * list's index map whether or not it was found there.
     */
    fun removeCellFromList(cellId: Long, listId: String, clear: Boolean = true): Boolean {
        var removed = true
        var cellList = DataHolder.cellsByList[listId]
        if (cellList == null || cellList.remove(cellId) == null) {
            removed = false
        }
        DataHolder.cellIndexByList[listId]?.remove(cellId)
        return removed
    }


    // endregion
    fun hasCachedCell(cellId: Long): Boolean {
        // Finds the first list whose last cached batch contains cellId. If none does, listId ends
        // up as the last key visited, whose check below fails, so the result is false. With no
        // entries at all, the lookups use "" and return false.
        var listId = ""
        val listIds = lastDiskCacheCellId.keys()
        for (key in listIds) {
            listId = key
            if (lastDiskCacheCellId[key]?.contains(cellId) == true) {
                break
            }
        }

        var cellMap = DataHolder.cellsByList[listId]

        // True only if the id was in that list's most recent cached batch and is still present in
        // the list's cell map. A cell removed by removeCellFromList afterwards gives false.
        return lastDiskCacheCellId[listId]?.contains(cellId) == true && cellMap?.get(cellId) != null
    }

    /**
     * Stores the cell under the fixed "ghosts" key in an insertion-ordered map created on first
     * use. A second cell with the same cellId overwrites the first. This runs without any list
     * lock.
     */
    fun addGhostCell(cell: AbsFeedCell?) {
        if (cell == null) return
        var map = DataHolder.cellsByList["ghosts"]

        if (map == null) {
            map = LinkedHashMap<Long, AbsFeedCell>()
            DataHolder.cellsByList["ghosts"] = map
        }

        map[cell.cellId] = cell

        DataHolder.addCell(cell)
    }

    // region fetchFeed方法
    fun loadFeedList(listId: String, preloadNext: Boolean): ModelResult<FeedResponse> {
        // Always does a full network refresh with no extra params.
        return refreshFeed(listId)
    }

    /**
     * A cell map that exists for the list, even an empty one, is returned as-is with a fresh
     * Cursor and no network call. Without one, the method refreshes only when preloadNext is true,
     * and otherwise returns a data error.
     */
    fun getFeedFromCacheOrNetwork(
        listId: String, paramsMap: Map<String, String>?,
        preloadNext: Boolean
    ): ModelResult<FeedResponse> {
        var feedResponseResult = ModelResult.getDataError<FeedResponse>()
        var cellMap = DataHolder.cellsByList[listId]

        if (cellMap != null) {
            val response = FeedResponse()
            response.cursor = Cursor()
            val feedCells = arrayListOf<AbsFeedCell>()
            // Copies values in the map's iteration order. For a LinkedHashMap, cached {5→a, 9→b}
            // yields data [a, b].
            for ((_, value) in cellMap) {
                feedCells.add(value)
            }
            response.data = feedCells
            feedResponseResult = ModelResult.getSuccess("success", response)
        } else if (preloadNext) {
            feedResponseResult = refreshFeed(listId, paramsMap)
        }
        return feedResponseResult
    }

    fun fetchFeed(listId: String, preloadNext: Boolean): ModelResult<FeedResponse> {
        // Cache-first read with no extra request params.
        return getFeedFromCacheOrNetwork(listId, null, preloadNext)
    }

    // endregion

    fun refreshFeed(
        listId: String,
        paramsMap: Map<String, String>? = null
    ): ModelResult<FeedResponse> {
        // Uptime drives the measured duration. The wall-clock and elapsed-realtime readings are
        // reported only on the error path, which lets an odd duration be compared against clocks
        // that keep counting during deep sleep.
        val startTime = SystemClock.uptimeMillis()
        val startSysTime = System.currentTimeMillis()
        val startElapsedTime = SystemClock.elapsedRealtime()

        // Double-checked flag, so markFirstFeedRefreshStart fires once per process even when
        // several refreshes race.
        if (isAppStart) {
            synchronized(this) {
                if (isAppStart) {
                    isAppStart = false
                    MonitorMetrics.markFirstFeedRefreshStart()
                }
            }
        }

        // reset is left at false, so the stored refresh cursor is sent. preload is true, so
        // saveFeedResponse rebuilds the list from this response.
        val result = loadFeedFromNetwork(listId, true, paramsMap)

        // isFirstRefresh is cleared only by a successful refresh whose duration is in range. Until
        // then, onFirstFeedLoaded is called on every refresh, including failed ones.
        if (isFirstRefresh) {
            LaunchTaskScheduler.onFirstFeedLoaded()
        }

        // Returns the number of extra requests made to top up a short recommend page, from 0 to 3.
        // It is reported as loadCount. The measured duration below includes those requests and any
        // ad wait.
        val loadMore = fillFeedCells(result.data, listId, true, 0, paramsMap)

        if (result.isSuccess) {
            val endTime = SystemClock.uptimeMillis()
            val duration = endTime - startTime

            val params = mutableMapOf<String, Any?>()
            params["type"] = 0
            params["loadCount"] = loadMore

            // Durations from 1 to 29999 ms count as normal timings. For example, 0 ms or 30000 ms
            // goes to the error metric together with all three clock pairs. The overall refresh
            // metric is sent in addition to the first or not-first one.
            if (1L <= duration && 29999 >= duration) {
                if (isFirstRefresh) {
                    // Re-checks under the object monitor, so exactly one refresh reports the
                    // first-refresh metric and marks its end. A racing refresh reports the
                    // not-first metric instead.
                    synchronized(this) {
                        if (isFirstRefresh) {
                            isFirstRefresh = false
                            MonitorHelper.monitorDuration(
                                "super_feed_first_refresh_time",
                                duration, params
                            )
                            MonitorMetrics.markFirstFeedRefreshEnd()
                        } else {
                            MonitorHelper.monitorDuration(
                                "super_feed_not_first_refresh_time",
                                duration, params
                            )
                        }
                    }
                } else {
                    MonitorHelper.monitorDuration(
                        "super_feed_not_first_refresh_time",
                        duration, params
                    )
                }
                MonitorHelper.monitorDuration(
                    "super_feed_refresh_time",
                    duration, params
                )
            } else {
                val errorEndTime = System.currentTimeMillis()
                val errorEndElapsedTime = SystemClock.elapsedRealtime()

                params["startTime"] = startTime
                params["endTime"] = endTime
                params["loadDuration"] = duration

                params["startSysTime"] = startSysTime
                params["endSysTime"] = errorEndTime
                params["sysDuration"] = errorEndTime - startSysTime

                params["startRealTime"] = startElapsedTime
                params["endRealTime"] = errorEndElapsedTime
                params["realDuration"] = errorEndElapsedTime - startElapsedTime

                MonitorHelper.monitorDuration(
                    "super_feed_refresh_time_error",
                    duration, params
                )
            }
        }
        // Logged on every call, whether the request succeeded or not.
        Logger.i(TAG, "refresh time=" + (SystemClock.uptimeMillis() - startTime))

        return result
    }

    fun loadMoreFeed(
        listId: String, paramsMap: Map<String, String>?
    ): ModelResult<FeedResponse> {

        // Falls back to a full refresh on any failure, including no network and the no-more-items
        // error that loadNextPage returns once hasMoreFlags is false.
        val response = loadNextPage(listId, paramsMap)
        if (response.isSuccess) {
            return response
        }
        return loadFeedList(listId, false)
    }

    private fun loadFeedFromNetwork(
        listId: String, preload: Boolean,
        paramsMap: Map<String, String>?, reset: Boolean? = false
    ): ModelResult<FeedResponse> {

        // Returns early without touching the cache or the cursors.
        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            return ModelResult.getNetworkNotAvailableError()
        }
        val session = createGromoreSession(listId, paramsMap)
        // reset=true requests from cursor 0 and ignores the stored refresh cursor. The default
        // uses listRefreshCursor, or 0 when the list has none.
        val cursor = if (reset == true) 0L else getCursor2(listId, true)
        // 1: 刷新请求
        val response = FeedNetworkClient.requestFeedList(
            listId,
            1,
            cursor,
            paramsMap
        )
        if (response.isSuccess) {
            updateGromoreMeta(session, response.data)
            // cacheFeedCells replaces response.data with the deduplicated, converted list, so
            // callers receive that list rather than the raw server page.
            saveFeedResponse(listId, response.data, preload)
            response.data?.let {
                // Fake cells are appended after the save, so they are in the returned data but did
                // not go through the dedup pass in cacheFeedCells.
                FakeItemManager.appendFakeCells(listId, it.data as MutableList<AbsFeedCell>?)
            }
        } else {
            FeedMonitor.monitorCellCount(listId, 0)
        }

        // On success for a recommend list, the cursor is forced to report has-more.
        return markHasMore(listId, response, true)
    }

    fun loadNextPage(
        listId: String, paramsMap: Map<String, String>?
    ): ModelResult<FeedResponse> {
        // A missing flag means the list has not been loaded yet, and the request goes ahead. Only
        // an explicit false short-circuits to the error below.
        val hasMore = DataHolder.hasMoreFlags[listId]
        val result: ModelResult<FeedResponse>
        if (hasMore != null && !hasMore) {
            Logger.i(TAG, "listId $listId has no more items")
            result = ModelResult.getError(10000003, context.getString(R.string.list_has_no_more), null)
        } else {
            val startTime = SystemClock.uptimeMillis()
            val startSysTime = System.currentTimeMillis()
            val startElapsedTime = SystemClock.elapsedRealtime()

            result = fetchFeedPage(listId, paramsMap)

            // preload is false here, so any top-up requests go through fetchFeedPage and the cache
            // is appended to rather than rebuilt.
            val loadMore = fillFeedCells(result.data, listId, false, 0, paramsMap)

            if (result.isSuccess) {
                val endTime = SystemClock.uptimeMillis()
                val duration = endTime - startTime

                val params = mutableMapOf<String, Any?>()
                params["type"] = 0
                params["loadCount"] = loadMore

                // Same 1–29999 ms window as refreshFeed, but there is no first or not-first split
                // for load-more.
                if (1L <= duration && 29999 >= duration) {
                    MonitorHelper.monitorDuration(
                        "super_feed_refresh_time",
                        duration, params
                    )
                } else {
                    val errorEndTime = System.currentTimeMillis()
                    val errorEndElapsedTime = SystemClock.elapsedRealtime()

                    params["startTime"] = startTime
                    params["endTime"] = endTime
                    params["loadDuration"] = duration

                    params["startSysTime"] = startSysTime
                    params["endSysTime"] = errorEndTime
                    params["sysDuration"] = errorEndTime - startSysTime

                    params["startRealTime"] = startElapsedTime
                    params["endRealTime"] = errorEndElapsedTime
                    params["realDuration"] = errorEndElapsedTime - startElapsedTime

                    MonitorHelper.monitorDuration(
                        "super_feed_refresh_time_error",
                        duration, params
                    )
                }
            }
        }
        return result
    }

    private fun fetchFeedPage(
        listId: String, params: Map<String, String>?
    ): ModelResult<FeedResponse> {
        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            return ModelResult.getNetworkNotAvailableError()
        }
        val session = createGromoreSession(listId, params)
        // Uses the load-more cursor from lastLoadTimes, or 0 when none has been saved.
        val requestCursor = getCursor2(listId, false)
        // 2: 加载更多请求
        var response = FeedNetworkClient.requestFeedList(listId,
            2,
            requestCursor, params)
        if (response != null && response.isSuccess) {
            val data = response.data
            updateGromoreMeta(session, data)
            saveFeedResponse(listId, data, false)
        } else {
            FeedMonitor.monitorCellCount(listId, 0)
        }

        // preload is false, so the server's has-more value is left as sent.
        return markHasMore(listId, response, false)
    }

    /**
     * Shares the object monitor with updateCursors and setCursor, so a read never overlaps a write
     * to these cursor maps. Missing entries read as 0.
     */
    @Synchronized
    private fun getCursor2(listId: String, refresh: Boolean): Long {
        if (refresh) {
            return DataHolder.listRefreshCursor[listId] ?: 0
        } else {
            return DataHolder.lastLoadTimes[listId] ?: 0
        }
    }

    private fun fillFeedCells(
        feedResponse: FeedResponse?, listId: String, preload: Boolean,
        loadMore: Int, paramsMap: Map<String, String>?
    ): Int {
        var retry = loadMore

        // When this setting is on, no top-up is ever made and 0 is returned, even for a null
        // response.
        val removeRetryLoadStrategy = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_REMOVE_CELL_LIST_RETRYLOAD_STRATEGY,
            SettingKeyValues.DEF_REMOVE_CELL_LIST_RETRYLOAD_STRATEGY,
            SettingKeyValues.KEY_BDS_SETTINGS
        )
        if (removeRetryLoadStrategy) {
            return 0
        }

        // A null response or null data returns the incoming count unchanged.
        val data = feedResponse?.data ?: return retry

        if (ListIdUtil.isFollowFeed(listId)) {
            return retry
        }

        if (ListIdUtil.isRecommendList(listId)) {
            val cursor = feedResponse.cursor
            // On a recommend refresh, markHasMore has already forced isHasMore to true, so a short
            // page is always topped up. For example, 1 cell at retry 0 triggers a request. Retries
            // stop once 3 cells are present or 3 retries have run.
            if (cursor != null && cursor.isHasMore && data.size < 3 && retry < 3) {
                // A page whose first cell is a BlockFeedCell is never topped up.
                if (data.size > 0 && data[0] is BlockFeedCell) {
                    return retry
                } else {
                    val f = if (preload) loadFeedFromNetwork(listId, true, paramsMap) else fetchFeedPage(
                        listId, paramsMap)
                    f.data?.data?.let {
                        (data as MutableList<AbsFeedCell>).addAll(it)
                    }
                    // Recurses on the same response, so the size check sees the cells just
                    // appended. For example, 1 cell plus 1 fetched gives 2 and another request at
                    // retry 1. The method returns the final retry count.
                    retry = fillFeedCells(feedResponse, listId, preload, retry + 1, paramsMap)
                }
            }

        }

        return retry
    }

    private fun saveFeedResponse(
        listId: String, feedResponse: FeedResponse?,
        preload: Boolean, from2: Int = 2
    ) {
        // The lock is obtained before the emptiness check, so even an empty save for a list
        // creates its monitor.
        val lock = getListLock(listId)
        if (feedResponse != null && !feedResponse.data.isNullOrEmpty()) {

            synchronized(lock) {
                // A refresh parks the list's current map under the single "recycled" key,
                // overwriting whatever was there, and then clears the list before re-caching.
                if (preload) {
                    val cellMap = DataHolder.cellsByList[listId]
                    cellMap?.let {
                        DataHolder.cellsByList["recycled"] = it
                    }
                    DataHolder.clearList(listId)
                }

                // This runs first because it swaps feedResponse.data for the deduplicated list. Ad
                // preloading and the mini-game tags below then work on that list.
                cacheFeedCells(listId, feedResponse, preload, from2)

                // This can block for up to waitTimeout ms while still holding this list's lock.
                preloadAdCells(listId, feedResponse)

                markMiniGameCards(listId, feedResponse)

                updateCursors(listId, feedResponse, preload)
            }
        } else {
            // An empty or null page leaves the cached cells untouched. The cursors are still
            // updated when the response object exists.
            synchronized(lock) {
                if (feedResponse != null) {
                    updateCursors(listId, feedResponse, preload)
                }
            }
            FeedMonitor.monitorCellCount(listId, 0)
        }
    }

    /**
     * Only the first type-32 card is considered. For cell types [1, 32, 1, 5], index 0 gets tag -1
     * and index 2 gets tag 1. The tagged objects are the ones stored in the list map, so the cache
     * sees the tags too.
     */
    private fun markMiniGameCards(listId: String, feedResponse: FeedResponse?) {
        if (!isMiniGameTagEnabled()) return
        if (!ListIdUtil.isInFeedExplore(listId)) return
        val data = feedResponse?.data ?: return
        // 32: 小游戏卡片, 1: 与其相邻时需要打标的 cell 类型
        val pos = indexOfCellType(32, data)
        if (pos < 0) {
            return
        }
        if (pos > 0 && data[pos - 1].cellType == 1) {
            data[pos - 1].localFeedMiniGameTag = -1
        }
        if (pos < data.size - 1 && data[pos + 1].cellType == 1) {
            data[pos + 1].localFeedMiniGameTag = 1
        }
    }

    /**
     * Read from settings on every call, defaulting to false.
     */
    fun isMiniGameTagEnabled(): Boolean {
        return SettingService.getInstance()
            .getValue(
                "bds_enable_feed_mini_game_card_tag",
                false,
                SettingKeyValues.KEY_BDS_SETTINGS
            )
    }

    /**
     * Returns the first index whose cellType matches, or -1 when nothing matches or the list is
     * empty.
     */
    private fun indexOfCellType(cellType: Int, data: List<AbsFeedCell>): Int {
        if (data.isEmpty()) {
            return -1
        }
        for (i in data.indices) {
            if (cellType == data[i].cellType) {
                return i
            }
        }
        return -1
    }

    /**
     * preload ad cells
     */
    private fun preloadAdCells(listId: String, feedResponse: FeedResponse?) {
        // Only cells of type 24 or 14 are examined. An AdFeedCell is requested directly. Block
        // children are scanned from the last down to index 1, so the child at index 0 is never
        // requested. For example, ads at children 0 and 2 produce one request.
        val data = feedResponse?.data ?: return
        var adCount = 0
        for (feedCell in data) {
            var cellType = feedCell.cellType
            if (cellType == 24 || cellType == 14) {
                if (feedCell is AdFeedCell) {
                    adCount++
                    AdCellParser.requestAdData(listId, feedCell, callback)
                }
                (feedCell as? BlockFeedCell)?.blockInfo?.cellList?.let { list ->

                    if (list.isNotEmpty()) {
                        for (i in list.size - 1 downTo 1) {
                            (list[i] as? AdFeedCell)?.let {
                                adCount++
                                AdCellParser.requestAdData(
                                    listId,
                                    it, callback
                                )
                            }
                        }
                    }
                }
            }
        }

        // Waits once for the total number of requests started, not once per request.
        if (adCount > 0) {
            waitForAdPreload(adCount)
        }
    }

    /**
     * Collects type-29 AdFeedCells, both top-level and inside type-14 blocks (children index 1 and
     * up), under the response's meta id. It sends them only if something was collected, then
     * clears gromoreMeta so the id is not reused.
     */
    private fun updateGromoreMeta(session: AdRequestInfo?, feedResponse: FeedResponse?) {
        if (session != null && feedResponse != null) {
            val data = feedResponse.data
            if (data != null) {
                val metaSent = AdCellCache()
                metaSent.ritId = feedResponse.gromoreMeta
                for (feedCell in data) {
                    var cellType = feedCell.cellType
                    if (cellType == 29) {
                        (feedCell as? AdFeedCell)?.let {
                            metaSent.addCell(it)
                        }
                    } else if (cellType == 14) {
                        ((feedCell as? BlockFeedCell)?.blockInfo)?.let {
                            it.cellList.let { list ->
                                if (list != null && list.isNotEmpty()) {
                                    for (i in list.size - 1 downTo 1) {
                                        val childCell = list[i]
                                        if (childCell.cellType == 29) {
                                            (childCell as? AdFeedCell)?.let {
                                                metaSent.addCell(it)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                (metaSent.takeIf { it.hasContent() })?.let {
                    GromoreMetaSender.send(session, it)
                }
                feedResponse.gromoreMeta = null
            }
        }
    }

    /**
     * Returns at once if another thread is already waiting. Otherwise it waits until the callback
     * drains the latch or waitTimeout passes. For example, with 3 ads the latch starts at 3, and
     * the first callback drops it to 0 and ends the wait.
     */
    private fun waitForAdPreload(adCount: Int) {
        if (isWaiting) {
            return
        }
        synchronized(lock) {
            if (!isWaiting) {
                try {
                    isWaiting = true
                    latch = CountDownLatch(adCount)
                    latch.await(waitTimeout, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                }
                // Cleared under the lock whether the wait ended by release, timeout or
                // interruption.
                isWaiting = false
            }
        }
    }

    /**
     * Does nothing unless a wait is in progress. It counts the latch all the way down, so one
     * loaded ad releases the waiter.
     */
    private fun releaseAdWait(listId: String) {
        if (!isWaiting) {
            return
        }
        isWaiting = false
        while (latch.getCount() > 0) {
            latch.countDown()
        }
    }

    private fun cacheFeedCells(
        listId: String, feedResponse: FeedResponse,
        preload: Boolean, from2: Int
    ) {
        val cachedIds = mutableListOf<Long>()
        // The cast is needed because cells are added to the map below.
        var cellMap = DataHolder.cellsByList[listId] as MutableMap<Long, AbsFeedCell>?
        val dataList = feedResponse.data

        if (dataList != null && !Lists.isEmpty(dataList)) {
            val uniqueCells = ArrayList<AbsFeedCell>(dataList.size)

            // The response now points at uniqueCells. The loop below still iterates the original
            // list held in dataList.
            feedResponse.data = uniqueCells

            if (cellMap == null) {
                cellMap = LinkedHashMap<Long, AbsFeedCell>()
                DataHolder.cellsByList[listId] = cellMap
            }
            var cellRefMap = DataHolder.cellIndexByList[listId] as MutableMap<Long, Int>?

            if (ListIdUtil.isRecommendList(listId) && cellRefMap == null) {
                cellRefMap = HashMap<Long, Int>()
                DataHolder.cellIndexByList[listId] = cellRefMap
            }

            for (cell in dataList) {

                cell.addHolderListId(listId)
                // Any fake cell with this id is dropped before the real one is cached.
                FakeItemManager.removeFakeCell(cell.cellId)
                var isRefreshAd = cell.cellType == 24

                if (isRefreshAd) {
                    // Every type-24 cell is reported here. A skipped one is reported again as
                    // eliminated below.
                    FeedMonitor.prefetchAds(listId)
                }
                if (shouldSkipCell(listId, cell, preload, cellMap, cellRefMap)) {
                    if (isRefreshAd) {
                        FeedMonitor.reportBidEliminate(listId)
                    }
                    continue
                }

                // The converted object, not the raw cell, is what gets cached, indexed and
                // returned.
                val formattedCell = CellConverter.convert(cell)

                uniqueCells.add(formattedCell)
                DataHolder.addCell(formattedCell, listId)
                cellMap[formattedCell.cellId] = formattedCell
                cachedIds.add(formattedCell.cellId)
                cellRefMap?.set(formattedCell.cellId, 1)
                // Holds only the id of the last kept cell for the list. shouldSkipCell compares
                // repeatable cell types against it.
                DataHolder.cellRefsByType[listId] = formattedCell.cellId

            }

            // Left unchanged when nothing was kept, so hasCachedCell still sees the previous
            // batch.
            if (cachedIds.isNotEmpty()) {
                lastDiskCacheCellId[listId] = cachedIds
            }

            // from2 defaults to 2 and every shown caller uses that default, so the kept count is
            // always reported.
            if (from2 == 2) {
                FeedMonitor.monitorCellCount(listId, uniqueCells.size)
            }
        }
    }

    /**
     * The checks run in this order, and the first match decides. Type 14 and isGroMoreAd cells are
     * always kept. Type 25 is kept when stickup is set, and otherwise skipped if it is already in
     * the list map or the index.
     */
    private fun shouldSkipCell(
        listId: String, cell: AbsFeedCell,
        preload: Boolean, cellMap: MutableMap<Long, AbsFeedCell>,
        cellRefMap: MutableMap<Long, Int>?
    ): Boolean {
        if (cell.cellType == 14) {
            return false
        }
        if (cell.isGroMoreAd == true) {
            return false
        }

        if (25 == cell.cellType) {
            if (cell.stickup) {
                return false
            }

            return cellMap[cell.cellId] != null
                    || (cellRefMap != null && cellRefMap[cell.cellId] != null)
        }

        // Types 2, 24 and 28 may appear more than once.
        var allowRepeat = (2 == cell.cellType
                || 24 == cell.cellType
                || 28 == cell.cellType)

        // On load-more, a cell already in the list map that is not repeatable is reported and
        // kept. For example, type 5 with id 42 returns false here, before the index check.
        if (cellMap[cell.cellId] != null) {
            if (!preload && !allowRepeat) {
                FeedMonitor.monitorDuplicateCell(listId, false, cell.cellId)
                return false
            } else if (allowRepeat) {
                // A repeatable cell is skipped only when it equals the last kept id. With last id
                // 8 and a type-24 cell with id 9, the code falls through to the index check.
                val id = DataHolder.cellRefsByType[listId]
                if (id != null && id == cell.cellId) {
                    return true
                }
            }
        }
        // In a recommend list, an indexed cell of any type except 2 is reported as a duplicate and
        // skipped unless it is stuck up.
        if (cellRefMap?.get(cell.cellId) != null && cell.cellType != 2) {
            FeedMonitor.monitorDuplicateCell(listId, true, cell.cellId)
            if (!cell.stickup) {
                return true
            }
        }
        // Recommend lists also drop cells that FeedCellUtils.isAvailable rejects.
        if (ListIdUtil.isRecommendList(listId) && !FeedCellUtils.isAvailable(cell)) {
            return true
        }
        return false
    }

    @Synchronized
    private fun updateCursors(listId: String, feedResponse: FeedResponse, preload: Boolean) {

        Logger.i(TAG, "cache feed response for listId $listId")
        // The refresh cursor only moves forward. With 100 stored and 80 returned, 100 is kept and
        // written back into the response.
        var maxCursorLong = DataHolder.listRefreshCursor[listId] ?: 0L

        val response = feedResponse.cursor

        if (response != null) {
            val maxCursor = max(maxCursorLong, response.refreshCursor)

            DataHolder.listRefreshCursor[listId] = maxCursor
            response.refreshCursor = maxCursor
            Logger.i(TAG, "listId = $listId max cursor is $maxCursor")

            // The load-more cursor is overwritten with no max rule.
            DataHolder.lastLoadTimes[listId] = response.loadmoreCursor
            Logger.i(TAG, "listId= $listId loadmoreCursor is ${response.loadmoreCursor}")
            // Recommend refreshes are forced to has-more, so loadNextPage never short-circuits
            // right after a refresh of those lists.
            if (ListIdUtil.isRecommendList(listId) && preload) {
                response.setHasMore(true)
            }

            // Nothing here runs when the response has no cursor, so the existing flags and cursors
            // remain.
            DataHolder.hasMoreFlags[listId] = response.isHasMore
            Logger.i(TAG, "listId " + listId + " has more is " + response.isHasMore)
        }
    }

    @Synchronized
    fun setCursor(listId: String, refresh: Boolean, cursor: Long) {
        if (refresh) {
            DataHolder.listRefreshCursor[listId] = cursor
        } else DataHolder.lastLoadTimes[listId] = cursor
    }

    /**
     * Synchronized so two threads cannot create different locks for the same id. Locks are never
     * removed.
     */
    @Synchronized
    private fun getListLock(listId: String): Any {
        var lockObj = listLocks[listId]
        if (lockObj == null) {
            lockObj = Object()
            listLocks[listId] = lockObj
        }
        return lockObj
    }

    private fun markHasMore(
        listId: String, response: ModelResult<FeedResponse>,
        preload: Boolean
    ): ModelResult<FeedResponse> {
        // Mutates the cursor inside the response and returns the same ModelResult object.
        if (ListIdUtil.isRecommendList(listId) && preload && response.isSuccess) {
            if (response.data != null) {
                val cursor = response.data.cursor
                cursor?.setHasMore(true)
            }
        }
        return response
    }

    /**
     * Copies the set under its lock and calls listeners outside it on the calling thread. A
     * listener can therefore add or remove itself without a ConcurrentModificationException.
     */
    fun notifyCellChanged(listId: String, cell: AbsFeedCell, type: Int) {
        cellListeners[listId]?.let {
            val snapshot = synchronized(it) { it.toList() }
            snapshot.forEach { cellListener -> cellListener.onCellChanged(cell, type) }
        }
    }

    fun hasCellListener(listId: String): Boolean {
        // False for an unknown list id or an empty set.
        return cellListeners[listId]?.isNotEmpty() ?: false
    }

    private fun createGromoreSession(
        listId: String, paramsMap: Map<String, String>?
    ): AdRequestInfo? {
        return null
    }
}
