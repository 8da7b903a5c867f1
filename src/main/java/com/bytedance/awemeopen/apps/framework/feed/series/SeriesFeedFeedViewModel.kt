/*
 * Feeds a vertical short-series pager with 30-episode pages fetched through SeriesService, and
 * tracks lock and watch progress for each series. requestData opens the first page,
 * bindLoadMoreCallback fetches the next page and switches to a recommended series once the current
 * one runs out, bindRefreshCallback fetches the page before the first loaded item, and
 * loadSegmentData fetches any page of the selected series. Every successful fetch goes through
 * updateLockInfo, which records lock data, the page count and the series order, and then through
 * addSegmentData, which caches the built items for each series. getSegmentList and
 * collectAdjacentItems read that cache to build windows of contiguous loaded pages, which can
 * cross into neighbouring series in seriesOrder.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.series.ad.SeriesAdInsertManager
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.DataCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.common.series.SeriesService
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.domain.series.PlayerProgress
import com.bytedance.awemeopen.domain.series.PriceResponse
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesLogResult
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import com.bytedance.awemeopen.infra.support.CodeResult
import com.bytedance.awemeopen.infra.util.ToastUtils
import kotlin.math.ceil
import kotlin.math.min

class SeriesFeedFeedViewModel : SeriesFeedPagerListViewModel() {

    private val seriesAdInsertManager by lazy { SeriesAdInsertManager() }
    // set once the episodes are re-fetched after the host uid arrived: the next selection of a
    // charge series asks for the host uid again (SeriesVideoViewHolder)
    var pendingUnlock: Boolean = false

    /**
     * Series the user is on now; set by bindSeriesPageConfig and updateSeriesPosition, and used by
     * loadSegmentData, getSeriesItems and the unlock queries.
     */
    var seriesId: Long = 0
        private set
    /**
     * Series that forward loading (requestData and bindLoadMoreCallback) fetches from; it can move
     * ahead of seriesId when a recommended series is appended.
     */
    var loadSeriesId: Long = 0
    /**
     * Episode id that indexOfAnchor searches for, set by updateSeriesPosition.
     */
    private var anchorId: Long = 0
    var unlockedCount: Int = 0
    private var freeEnd: Int = 0
    /**
     * Zero-based 30-episode page of loadSeriesId that the next forward fetch requests; each
     * forward success increments it.
     */
    private var page: Int = 0

    /**
     * freeStart and freeEnd come from the configured range for the series and are passed unchanged
     * to every detail fetch.
     */
    private var freeStart: Int = 0

    var selectPending: Boolean = false

    // true while an unlock flow (ad unlock page or pay page) runs, so a second one is not started
    val unlockingLiveData = DiscardFirstValueLiveData<Boolean>()

    /**
     * One-based episode index: bindSeriesPageConfig derives the page as (currentIndex - 1) / 30.
     */
    override var currentIndex = 1


    var enterSource = "playlet_enter"

    // Event context sent with the series reports (AosEventReporter): where the page was entered
    // from, the page before it (set by whoever opens the page), the configured enter method and
    // the 30-episode page of the selected item.
    val enterFrom: String
        get() = enterSource
    var previousPage: String = ""
    val enterType: String
        get() = seriesPageConfig.enterMethod.orEmpty()
    val pageIndex: Int
        get() = dataListLiveData.value?.data?.getOrNull(selectedPosition())?.watchedIndex ?: page

    var hostCode: String = ""

    private val seriesRepository: SeriesService = ServiceLocator.get(SeriesService::class.java)

    /**
     * Progress per album id, filled by updateLockInfo; PlayerProgress fields hold series data
     * here: bitrate the lock index, position the first lock index seen, fps the watched index,
     * timestamp the ad unlock count, state the episode count, tag the unlock method and paused the
     * multi-device limit flag.
     */
    private val _lockInfoLiveData = MutableLiveData<HashMap<Long, PlayerProgress>>().apply { value = HashMap() }
    /**
     * Exposes the same MutableLiveData object, so observers see the republish done by
     * updateLockCount.
     */
    val publicLockInfo = _lockInfoLiveData


    /**
     * Filled by updateLockInfo as ceil(episodes / 30); getSegmentWindow needs an entry for each
     * cached album.
     */
    private val pageCountBySeries = mutableMapOf<Long, Int>() // 每个剧的总页数（30集）
    /**
     * Album ids in the order their first detail response arrived; collectAdjacentItems walks it to
     * find neighbouring series.
     */
    private val seriesOrder = mutableListOf<Long>()             // 用户滑动顺序
    /**
     * Items per album, sorted by episodeCount and tagged with their page in watchedIndex.
     */
    private val segmentsBySeries = mutableMapOf<Long, MutableList<SeriesState>>() // 已加载分段

    override fun getPageKey(): String = "playlet"

    /**
     * Moves the forward cursor to the chosen page of the chosen series; the next forward fetch
     * starts there.
     */
    override fun onSeriesChosen(cmd: Int, selectedIndex: Int, itemId: Long, seriesId: Long) {
        page = selectedIndex
        loadSeriesId = seriesId
    }

    override fun bindSeriesPageConfig(config: SeriesPageConfig, hostCode: String) {
        // Initialises both series ids, the free range and the starting page from the page config.
        // Example: currentIndex 61 gives page (61 - 1) / 30 = 2, and currentIndex 31 gives page 1.
        super.bindSeriesPageConfig(config, hostCode)
        this.seriesId = config.seriesId
        this.loadSeriesId = this.seriesId
        this.currentIndex = config.currentIndex
        val range = AosSeriesExtConfig.instance.getSeriesRange(seriesId)
        freeStart = range.first
        freeEnd = range.second
        this.hostCode = hostCode
        page = (currentIndex - 1) / 30
        // Integer division truncates toward zero, so only a currentIndex of -30 or less yields a
        // negative page; the clamp keeps the first request at page 0 or above.
        if (page < 0) {
            page = 0
        }
    }


    /**
     * Hands the page to the page status controller for preloading, using the album id and video
     * info of entries that have a video; entries without one are dropped.
     */
    private fun onLoadMoreSuccess(
        list: List<SeriesState>,
        hasMore: Boolean
    ) {
        val loadItemList = list.filter { it.episodeInfoPack.videoInfo != null }.map {
            getPageStatusController().buildEpisodePreloadItem(
                it.getAlbumId().toString(),
                it.episodeInfoPack.videoInfo!!
            )
        }
        getPageStatusController().preload(loadItemList, hasMore, getPageKey())
    }

    /**
     * The first load goes through realRefreshData, which may fetch twice to land on the page
     * holding the resume episode.
     */
    override fun requestData(callback: LoadMoreCallback<SeriesState>, isFirst: Boolean) {
        realRefreshData(callback, isFirst)
    }

    /**
     * Fetches the cursor page, then checks whether the resume episode min(lockIndex, watchedIndex)
     * falls inside it. Example: lockIndex 45 and watchedIndex 70 give end 45; page 0 covers 0..30,
     * so page becomes 45 / 30 = 1 and the page is fetched again with isReConfirmPage set. The
     * second pass accepts the page whatever it holds, so at most one refetch happens.
     */
    private fun realRefreshData(
        callback: LoadMoreCallback<SeriesState>,
        isFirst: Boolean,
        isReConfirmPage: Boolean = false
    ) {
        seriesRepository.fetchSeriesDetail(
            loadSeriesId,
            page,
            30,
            freeStart,
            freeEnd,
            hostCode
        ) {
            onSuccess { data ->
                val albumInfo = data.seriesInfo
                val episodes = data.getEpisodes()
                if (albumInfo == null || episodes.isNullOrEmpty()) {
                    callback.onFail(RuntimeException("data is null"))
                    return@onSuccess
                }
                updateLockInfo(data)
                // The first and last sequence numbers of the page are stored in every item as
                // unlockCount and pageIndex, and the page number as watchedIndex.
                val firstIndex = episodes.firstOrNull()?.episodeInfo?.seq ?: 0
                val lastIndex = episodes.lastOrNull()?.episodeInfo?.seq ?: 0
                //构造视频数据
                val currentList = episodes.map { info ->
                    SeriesState(albumInfo, info).apply {
                        this.watchedIndex = page
                        episodeCount = this.getEpisodeIndex()
                        unlockCount = firstIndex
                        pageIndex = lastIndex
                    }
                }.let { items ->
                    seriesAdInsertManager.insertAd(items, albumInfo)
                } ?: emptyList()
                addSegmentData(loadSeriesId, page, currentList)
                val maxLockIndex = albumInfo.lockIndex
                val end = min(maxLockIndex, albumInfo.watchedIndex)
                val startIndex = (page * 30).toLong()
                val endIndex = ((page + 1) * 30).toLong()
                // Both bounds are inclusive, so an end of 30 matches page 0 as well as page 1.
                if ((startIndex <= end && endIndex >= end) || isReConfirmPage) {
                    // Reported as more data only when earlier pages exist; page is then moved past
                    // the delivered page for the next load-more.
                    val hasMore = page != 0
                    page++
                    onLoadMoreSuccess(currentList, true)
                    callback.onSuccess(currentList, hasMore, true)
                    return@onSuccess
                }

                //查询集数所在页码
                page = (end / 30).toInt()
                realRefreshData(callback, isFirst, true)
                // Records the resume episode as the current index after the refetch has been
                // issued.
                currentIndex = end.toInt()
            }

            onFailure {
                callback.onFail(RuntimeException())
            }
        }
    }

    /**
     * Id of the first album tag of the selected item, or 0; it is sent when asking for a
     * recommended series.
     */
    private fun selectedAlbumTagId(): Long {
        val listState =
            dataListLiveData.value as ListState<List<SeriesState>>?
        return listState?.data?.getOrNull(selectedPosition())?.openAlbumInfo?.parseSeriesInfo()?.albumTagList?.getOrNull(0)?.id
            ?: 0L

    }

    /**
     * When the cursor has gone past the last page of loadSeriesId, a recommended series is fetched
     * and loading restarts at its page 0. Example: 75 episodes give ceil(75 / 30) = 3 pages; after
     * pages 0 to 2 the cursor is 3, equal to the count, so the recommendation is requested. An
     * unknown count always loads the cursor page.
     */
    override fun bindLoadMoreCallback(callback: PageCallback<SeriesState>) {
        val currentPage = page
        val pageCount = pageCountBySeries[loadSeriesId]
        if (pageCount == null || currentPage != pageCount) {
            realLoadMore(callback)
            return
        }
        //推荐短剧
        seriesRepository.fetchRecommendSeries(
            ApplicationHolder.getApplication(), loadSeriesId,
            selectedAlbumTagId()
        ) {
            onSuccess { data ->
                page = 0
                loadSeriesId = data.recommendSeries
                realLoadMore(callback)
            }

            onFailure {
                callback.onError(RuntimeException())
            }
        }
    }

    /**
     * Rejects a non-positive series id before fetching, which covers a recommendation response
     * with no usable id.
     */
    private fun realLoadMore(callback: PageCallback<SeriesState>) {
        if (loadSeriesId <= 0) {
            callback.onError(RuntimeException())
            return
        }
        seriesRepository.fetchSeriesDetail(
            loadSeriesId,
            page,
            30,
            freeStart,
            freeEnd,
            hostCode
        ) {
            onSuccess { data ->
                val albumInfo = data.seriesInfo
                val episodes = data.getEpisodes()
                if (albumInfo == null || episodes.isNullOrEmpty()) {
                    callback.onError(RuntimeException("data is null"))
                    return@onSuccess
                }
                updateLockInfo(data)
                val firstIndex = episodes.firstOrNull()?.episodeInfo?.seq ?: 0
                val lastIndex = episodes.lastOrNull()?.episodeInfo?.seq ?: 0
                //构造视频数据
                val currentList = episodes.map { info ->
                    SeriesState(albumInfo, info).apply {
                        this.watchedIndex = page
                        episodeCount = this.getEpisodeIndex()
                        unlockCount = firstIndex
                        pageIndex = lastIndex
                    }
                }.let { items ->
                    seriesAdInsertManager.insertAd(items, albumInfo)
                } ?: emptyList()
                addSegmentData(loadSeriesId, page, currentList)
                // Moves the cursor only after the page is cached under the page it was fetched
                // for.
                page++
                onLoadMoreSuccess(currentList, true)
                callback.onData(currentList, true)
            }

            onFailure {
                callback.onError(RuntimeException())
            }
        }
    }

    /**
     * Loads the page before the first listed item within that item's series, so scrolling up stays
     * inside one series.
     */
    override fun bindRefreshCallback(callback: DataCallback<SeriesState>) {
        //上滑更新
        val listState =
            dataListLiveData.value as ListState<List<SeriesState>>?
        val firstItem = listState?.data?.firstOrNull()
        if (listState == null || listState.data.isNullOrEmpty() || firstItem == null) {
            callback.onError(RuntimeException())
            return
        }
        var loadForwardSeriesId = firstItem.getAlbumId()
        var forwardPage = firstItem.watchedIndex - 1
        seriesRepository.fetchSeriesDetail(
            loadForwardSeriesId,
            forwardPage,
            30,
            freeStart,
            freeEnd,
            hostCode
        ) {
            onSuccess { data ->
                val albumInfo = data.seriesInfo
                val episodes = data.getEpisodes()
                if (albumInfo == null || episodes.isNullOrEmpty()) {
                    callback.onError(RuntimeException("data is null"))
                    return@onSuccess
                }
                updateLockInfo(data)
                val firstIndex = episodes.firstOrNull()?.episodeInfo?.seq ?: 0
                val lastIndex = episodes.lastOrNull()?.episodeInfo?.seq ?: 0
                //构造视频数据
                val currentList = episodes.map { info ->
                    SeriesState(albumInfo, info).apply {
                        this.watchedIndex = forwardPage
                        episodeCount = this.getEpisodeIndex()
                        unlockCount = firstIndex
                        pageIndex = lastIndex
                    }
                }.let { items ->
                    seriesAdInsertManager.insertAd(items, albumInfo)
                } ?: emptyList()
                addSegmentData(loadForwardSeriesId, forwardPage, currentList)
                // hasMore is true while a page before the one just loaded exists. Example: the
                // first item on page 2 loads page 1, forwardPage becomes 0 and hasMore is true;
                // loading page 0 gives -1 and false.
                forwardPage--
                val hasMore = forwardPage >= 0
                onLoadMoreSuccess(currentList, true)
                callback.onData(currentList, hasMore)
            }

            onFailure {
                callback.onError(RuntimeException())
            }
        }
    }

    /**
     * Asks for pricing of the current seriesId for the host user and passes the result straight to
     * the caller.
     */
    fun loadHostUserSeries(
        perPage: Long,
        hostUserId: String,
        callback: (CodeResult<PriceResponse>) -> Unit
    ) {
        seriesRepository.fetchPrice(ApplicationHolder.getApplication(), this.seriesId, perPage, hostUserId, callback)
    }

    /**
     * Fetches an arbitrary page of seriesId without touching the forward cursor; hasMore is
     * reported when the first sequence number of the page is above 0.
     */
    fun loadSegmentData(page: Int, callback: LoadMoreCallback<SeriesState>) {
        seriesRepository.fetchSeriesDetail(
            seriesId,
            page,
            30,
            freeStart,
            freeEnd,
            hostCode
        ) {
            onSuccess { data ->
                val albumInfo = data.seriesInfo
                val episodes = data.getEpisodes()
                if (albumInfo == null || episodes.isNullOrEmpty()) {
                    callback.onFail(RuntimeException("data is null"))
                    return@onSuccess
                }
                updateLockInfo(data)
                val firstIndex = episodes.firstOrNull()?.episodeInfo?.seq ?: 0
                val lastIndex = episodes.lastOrNull()?.episodeInfo?.seq ?: 0
                //构造视频数据
                val currentList = episodes.map { info ->
                    SeriesState(albumInfo, info).apply {
                        this.watchedIndex = page
                        episodeCount = this.getEpisodeIndex()
                        unlockCount = firstIndex
                        pageIndex = lastIndex
                    }
                }.let { items ->
                    //广告插入
                    val listState =
                        dataListLiveData.value as ListState<List<SeriesState>>?
                    var lockIntervalValue: Int? = null
                    // Lock interval for ad insertion: how far this album's lock index is ahead of
                    // the first listed item's album's lock index, used only when positive,
                    // otherwise null.
                    listState?.data?.firstOrNull()?.openAlbumInfo?.lockIndex?.let { index ->
                        lockIntervalValue =
                            (albumInfo.lockIndex - index).toInt()
                                .takeIf { it > 0 }
                    }
                    seriesAdInsertManager.insertAd(items, albumInfo, lockIntervalValue)
                } ?: emptyList()
                addSegmentData(seriesId, page, currentList)
                callback.onSuccess(
                    currentList,
                    firstIndex > 0,
                    true
                )
            }

            onFailure { code ->
                ToastUtils.showToast(
                    ApplicationHolder.getApplication(),
                    if (code == 1) com.bytedance.awemeopen.common.domain.R.string.network_unavailable else R.string.aos_load_status_error
                )
                callback.onFail(RuntimeException())
            }
        }
    }

    /**
     * Caches a page for an album. Entries already tagged with the same page are removed first, so
     * reloading a page replaces it instead of duplicating it; the list is kept sorted by
     * episodeCount.
     */
    private fun addSegmentData(albumId: Long, segmentIndex: Int, data: List<SeriesState>) {
        val existList = segmentsBySeries[albumId]
        if (existList == null) {
            val sortedList: MutableList<SeriesState> = mutableListOf()
            sortedList.addAll(data)
            if (sortedList.size > 1) {
                sortedList.sortWith(SeriesIndexComparator())
            }
            segmentsBySeries[albumId] = sortedList
        } else {
            existList.removeAll { it.watchedIndex == segmentIndex }
            existList.addAll(data)
            if (existList.size > 1) {
                existList.sortWith(SeriesOrderComparator())
            }
            segmentsBySeries[albumId] = existList
        }
    }

    /**
     * Returns only the contiguous loaded pages around segmentIndex, without lock-based targeting.
     */
    fun getSegmentList(albumId: Long, segmentIndex: Int): List<SeriesState> {
        return getSegmentWindow(albumId, segmentIndex).second
    }

    /**
     * Builds the playable window around segmentIndex of loadSeriesId. If that window reaches the
     * series' last page, later series from seriesOrder are appended from page 0; if it reaches
     * page 0, earlier series are prepended from their last page. Each walk stops at the first
     * series whose window does not span to its far end.
     */
    fun collectAdjacentItems(segmentIndex: Int, indexInSegment: Int): List<SeriesState> {
        val global = mutableListOf<SeriesState>() // 最终返回的整个视窗
        val (hasNextPage, currentSegment, hasPrePage) = getSegmentWindow(
            loadSeriesId,
            segmentIndex,
            true
        )
        if (currentSegment.isNotEmpty())
            global.addAll(currentSegment)

        // A window that reaches neither end returns only the current series.
        if (!hasNextPage && !hasPrePage) return global
        val nowIndex = seriesOrder.indexOf(loadSeriesId)

        // 2) 往后：用户滑动顺序 - 从 0 页开始补
        var next = nowIndex + 1
        if (hasPrePage && next < seriesOrder.size) {
            for (i in next until seriesOrder.size) {
                val albumId = seriesOrder[i]
                // Later series are added from page 0; the loop stops after a series whose window
                // does not reach its last page.
                val nextWindow = getSegmentWindow(albumId, 0, true)
                global.addAll(nextWindow.second)
                if (!nextWindow.third) break
            }
        }

        // 3. 往前：从上一个剧的最后一页开始补
        var prev = nowIndex - 1
        if (hasNextPage && prev >= 0) {
            for (i in prev downTo 0) {
                val prevAlbumId = seriesOrder[i]
                val prevLastPageIndex = ((pageCountBySeries[prevAlbumId] ?: 0) - 1).coerceAtLeast(0)
                val prePageWindow = getSegmentWindow(prevAlbumId, prevLastPageIndex, true)
                // Inserting at index 0 keeps earlier series ahead of the items already gathered.
                global.addAll(0, prePageWindow.second)
                if (!prePageWindow.first) break
            }
        }

        return global
    }

    /**
     * Returns (window reaches page 0, items of the contiguous loaded pages, window reaches the
     * last page). Example: pages 0, 1 and 2 are cached, there are 4 pages and requestIndex is 1;
     * nextEnd stops at 2 because page 3 is missing, previousStart reaches 0, so the result is
     * (true, pages 0 to 2, false).
     */
    private fun getSegmentWindow(
        albumId: Long,
        requestIndex: Int, // 当前请求的页码
        useLockInfo: Boolean = false
    ): Triple<Boolean, List<SeriesState>, Boolean> {
        val segment: List<SeriesState> = segmentsBySeries[albumId] ?: return Triple(
            false, emptyList(), false
        )
        // Expects a page count recorded by updateLockInfo for any cached album; without one, the
        // non-null assertion throws.
        val totalPages = pageCountBySeries[albumId]!!
        val progress = _lockInfoLiveData.value?.get(albumId)
        val lockPosition = progress?.bitrate ?: 0
        //是否从锁定到下一集的阶段
        var targetPage = requestIndex
        if (useLockInfo) {
            // With lock info, the upper bound starts at the page holding the lock episode, matched
            // on episodeCount against the lock index.
            targetPage =
                segment.firstOrNull { it.episodeCount == lockPosition }?.watchedIndex
                    ?: requestIndex
        }

        //向后推演，寻找可用的分段
        var nextEnd = targetPage
        // The forward scan still starts from requestIndex + 1 and replaces nextEnd only when that
        // page is cached.
        var next = requestIndex + 1
        while (next < totalPages && segment.any { it.watchedIndex == next }) {
            nextEnd = next
            next++
        }

        //向前推演，寻找可用的分段
        var previousStart = requestIndex
        var prev = requestIndex - 1
        while (prev >= 0 && segment.any { it.watchedIndex == prev }) {
            previousStart = prev
            prev--
        }

        //对所有数据进行过滤
        val allSegmentData = segment.filter {
            // Entries for which hasInsertContext() is true are left out of the window.
            !it.hasInsertContext() && (previousStart <= it.watchedIndex && nextEnd >= it.watchedIndex)
        }
        //当前分段是最后一页
        val hasPrePage = nextEnd == totalPages - 1
        val hasNextPage = previousStart == 0
        return Triple(hasNextPage, allSegmentData, hasPrePage)

    }

    /**
     * loadSeriesId follows the new series only when it sits at or after the current one in
     * seriesOrder; indexOf gives -1 for unknown ids, so an unknown target with a known current
     * series leaves it unchanged.
     */
    fun updateSeriesPosition(seriesId: Long, anchorId: Long, unlockedCount: Int) {
        if (seriesId != this.seriesId) {
            val targetIndex = seriesOrder.indexOf(seriesId)
            val currentIndex = seriesOrder.indexOf(this.seriesId)
            if (targetIndex >= currentIndex) {
                this.loadSeriesId = seriesId
            }
        }
        this.seriesId = seriesId
        this.anchorId = anchorId
        this.unlockedCount = unlockedCount
    }

    fun reportRecord(serieId: Long, itemId: Long, rate: Int, current: Int) {
        // The local watched count is updated before the log request; the request's results are not
        // used.
        updateLockCount(serieId, rate)
        seriesRepository.fetchSeriesLog(
            ApplicationHolder.getApplication(), serieId, itemId,
            rate, current
        ) {
            onSuccess { _ ->
            }

            onFailure {
            }
        }
    }


    /**
     * Copies the album's lock and watch fields into its PlayerProgress entry, creating the entry
     * on first sight. position is written only while it is 0 or below, so it keeps the first lock
     * index seen. It also records the page count and appends the album to seriesOrder once. The
     * album id falls back to 0 when parsing fails.
     */
    private fun updateLockInfo(data: SeriesDetailResponse) {
        val albumInfo = data.seriesInfo
        if (albumInfo != null) {
            val albumId = albumInfo.parseSeriesInfo()?.albumId ?: 0L
            val episodeCount = albumInfo.parseSeriesInfo()?.latestSeqsCount ?: 0
            val lockInfo = _lockInfoLiveData.value!!
            if (lockInfo[albumId] == null) lockInfo[albumId] = PlayerProgress()
            lockInfo[albumId]?.let {
                it.setBitrate(albumInfo.lockIndex.toInt())
                if (it.position <= 0) it.setPosition(albumInfo.lockIndex)
                it.setFps(albumInfo.watchedIndex.toInt())
                it.setTimestamp(albumInfo.adUnlockNum)
                it.setState(episodeCount)
                // The tag holds the configured enter method for the series the page was opened
                // with, and "recommend" for any other series.
                it.setTag(if (albumId == seriesPageConfig.seriesId) {
                    seriesPageConfig.enterMethod.toString()
                } else {
                    "recommend"
                })
                it.setPaused(albumInfo.isMultiDeviceLimit)
            }

            // Example: 61 episodes give ceil(61 / 30) = 3 pages.
            val maxPage = ceil((episodeCount.toDouble() / 30)).toInt()
            pageCountBySeries[albumId] = maxPage
            if (!seriesOrder.contains(albumId)) {
                seriesOrder.add(albumId)
            }
        }

    }

    /**
     * Ignores counts of 0 or below and unknown ids; reassigning the map republishes it to
     * observers even though only one entry changed.
     */
    private fun updateLockCount(anchorId: Long, count: Int) {
        if (count <= 0) return
        val data = _lockInfoLiveData.value
        data?.get(anchorId)?.let {
            it.setFps(count)
        }
        _lockInfoLiveData.value = data
    }

    /**
     * Returns the lock index stored for the album, or 0 when it is unknown.
     */
    fun getLockCount(id: Long): Int {
        return _lockInfoLiveData.value!![id]?.bitrate ?: 0
    }

    private fun getFreeCountOf(id: Long): Int {
        return _lockInfoLiveData.value!![id]?.position?.toInt() ?: 0
    }

    /**
     * Reads a count stored under the series id in the "series_lock_times" preferences, defaulting
     * to 0.
     */
    fun getSavedLockTimes(id: Long): Int {
        val sp = SharedPrefs.getPreferences(name = "series_lock_times")
        return sp.getInt(id.toString(), 0)
    }

    /**
     * Returns -1 when no item of the current series has the anchor episode id.
     */
    fun indexOfAnchor(): Int {
        return getSeriesItems().indexOfFirst { it.episodeInfoPack.episodeInfo?.episodeId == anchorId }
    }

    fun getSeriesItems(): List<SeriesState> {
        // Requires the list to be loaded; it throws through the non-null assertions otherwise.
        return dataListLiveData.value!!.data!!.filter { it.openAlbumInfo.parseSeriesInfo()?.albumId == seriesId }
    }

    fun getUnlockMethod(): String {
        return _lockInfoLiveData.value!![seriesId]?.tag ?: ""
    }

    /**
     * Returns "0" while fewer episodes are unlocked than the first recorded lock index; otherwise
     * it falls back to the selected item's status.
     */
    fun getUnlockStatus(): String {
        return if (unlockedCount < getFreeCountOf(seriesId)) {
            "0"
        } else getCurrentUnlockStatus()
    }

    /**
     * Returns "2" when the selected item's album is finished, and "1" otherwise or when nothing is
     * selected.
     */
    fun getCurrentUnlockStatus(): String {
        val listState =
            dataListLiveData.value as ListState<List<SeriesState>>?
        return listState?.data?.getOrNull(selectedPosition())?.let {
            if (it.isAlbumFinished()) "2" else "1"
        } ?: "1"

    }

    private object ReportCpmCallback : (CodeResult<SeriesLogResult>) -> Unit {
        override fun invoke(result: CodeResult<SeriesLogResult>) {
            result.onSuccess { _ ->

            }

            result.onFailure {
            }
        }

    }

    /**
     * Orders items by episodeCount, which holds the episode index set when the item was built.
     */
    private class SeriesIndexComparator<T : SeriesState> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(o1.episodeCount, o2.episodeCount)
        }
    }

    private class SeriesOrderComparator<T : SeriesState> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(o1.episodeCount, o2.episodeCount)
        }
    }
}
