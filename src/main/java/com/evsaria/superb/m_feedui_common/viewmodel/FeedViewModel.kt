/*
 * Holds one feed list's docker data and rebuilds it from each fetched or inserted page of cells.
 * doRequest runs a network or disk-cache request through CancelableTaskManager and posts the
 * response to refreshLiveData. postInsertCell and postCellIfLoaded feed insertLiveData, and a
 * mediator merges these sources. Its mapping calls buildResult, which edits dockerDataList, the
 * header and footer lists and hasMore, then notifies the shared FeedListDataState. A request made
 * while the privacy dialog is still due can park the request thread on a latch until the splash ad
 * toggles, the device id arrives or a timer fires. canRequest and requesting let only one request
 * run and accept the next one 200 ms after the last one finishes.
 */
package com.evsaria.superb.m_feedui_common.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.coldlaunch.ColdLaunchOptimizer
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.privacy.PrivacyDialogHelper.PrivacyConfirmListener
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdToggleListener
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.DeviceIdDispatcher
import com.evsaria.android.utils.StringCallback
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.DockerFactory
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2 as DockerDataFactory
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.dockerbase.misc.IDockerDependency
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.IFeedDataSource
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData
import com.evsaria.superb.i_feedui_common.model.FeedListResult
import com.evsaria.superb.i_feedui_common.model.FeedListRequest
import com.evsaria.superb.m_feedui_common.FeedListDataState
import com.evsaria.superb.m_feedui_common.FeedViewTypes
import com.evsaria.superb.m_feedui_common.docker.FooterDocker
import com.evsaria.superb.m_feedui_common.util.VideoRatioHelper
import com.evsaria.superb.video.VideoConfig
import java.util.ArrayList
import java.util.Vector
import java.util.concurrent.CountDownLatch

/**
 * Serves as the IFeedDataSource and IDockerDependency for one list id. Subclasses change
 * conversion, headers and footers, paging and clearing through the open hooks.
 */
open class FeedViewModel(private val listId: String, val dockerDataFactory: DockerDataFactory, val dockerFactory: DockerFactory2, val listLayoutStyle: Int, private val immersive: Boolean = false) : ViewModel(), IFeedDataSource, IDockerDependency {

    companion object {
        val TAG: String = FeedViewModel::class.java.simpleName
        /**
         * This flag sits in the companion, so it is shared by every instance. Only the first
         * successful result in the process applies the sound and play-delay settings.
         */
        private var multiSplashEnabled = true
    }

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The displayed order is headers, then page cells, then footers. buildResult strips the
     * headers and footers and adds them back around each new page.
     */
    val dockerDataList = Vector<IDockerData<*>>()

    private val feedListService = ServiceManager.getService(IFeedListService::class.java)

    val feedCellService = ServiceManager.getService(IFeedCellService::class.java)

    /**
     * Created once and reused across pages. Its cell data carries hasMore, card index and card
     * count. If the factory returns null, every footer update is skipped.
     */
    private val footerDockerData: IDockerData<*>? =
        dockerDataFactory.createDockerData(FooterDocker.FooterCellData())
    private var hasMore = true

    /**
     * refreshLiveData is written with postValue from finishRequest, or with setValue when the
     * service is missing. insertLiveData is written with setValue by the two post methods.
     */
    private val refreshLiveData = MutableLiveData<ModelResult<FeedResponse>>()
    private val insertLiveData = MutableLiveData<ModelResult<FeedResponse>>()
    private val localLiveData = MutableLiveData<ModelResult<FeedResponse>>()

    /**
     * canRequest is cleared when a request starts and set back 200 ms after it ends. The delay
     * spaces out back-to-back requests.
     */
    private var canRequest = true

    /**
     * These keep the header and footer entries between pages so they can be re-placed after new
     * cells are added.
     */
    private val headerList = ArrayList<IDockerData<*>>()
    private val footerList = ArrayList<IDockerData<*>>()

    private val adService = ServiceManager.getService(IAdService::class.java)

    private val feedListLiveData: LiveData<ModelResult<FeedListResult>>

    /**
     * The shared state for listId is obtained here and released in onCleared. The mapping runs
     * only while feedListLiveData has an active observer, so buildResult is not called unless
     * someone observes.
     */
    init {
        val feedState = FeedListDataState.Store.obtain(listId)
        feedState.bindDataSource(this)
        feedListLiveData = Transformations.map(
            MediatorLiveData<ModelResult<FeedResponse>>().apply {
                addSource(refreshLiveData) { value = it }
                addSource(insertLiveData) { value = it }
                addSource(localLiveData) { value = it }
            }
        ) {
            buildResult(it, feedState)
        }
    }

    private val listData = object : IFeedListData {
        override fun isImmersiveChannel(): Boolean {
            return this@FeedViewModel.immersive
        }

        override fun getListId(): String {
            return this@FeedViewModel.listId
        }

        override fun getListLayoutStyle(): Int {
            return this@FeedViewModel.listLayoutStyle
        }
    }

    /**
     * Turns a raw response into a FeedListResult and applies its cells to dockerDataList. A null
     * result becomes a data error. The request comes from result.extra, or FeedListRequest.DEFAULT
     * when extra is missing or of another type.
     */
    private fun buildResult(result: ModelResult<FeedResponse>?, c: FeedListDataState): ModelResult<FeedListResult> {
        if (result == null) {
            return ModelResult.getDataError()
        }

        var requestData: FeedListRequest = (result.extra as? FeedListRequest) ?: FeedListRequest.DEFAULT
        val canLoadMore = requestData.canLoadMore()

        // Inserted cells leave hasMore as it was. A failure with 10000003 stops paging. Any other
        // failure keeps hasMore true so paging can resume. On success, a missing cursor counts as
        // more.
        hasMore = when {
            // For example, a success whose cursor says isHasMore false gives false. A success with
            // no data or no cursor gives true, unless isLoadMoreDisabled says otherwise.
            !canLoadMore -> hasMore
            result.isSuccess -> (result.data?.cursor?.isHasMore ?: true) && !isLoadMoreDisabled()
            result.statusCode == 10000003 -> false
            else -> true
        }

        (footerDockerData?.cellData as? FooterDocker.FooterCellData)?.setHasMore(hasMore)

        if (result.isSuccess && multiSplashEnabled) {
            multiSplashEnabled = false
            applyPlaySound(result)
            applyPlayDelay(result)
        }

        if (result.isSuccess && result.data != null) {
            // Ad dockers are created and registered before the cells are converted. That covers
            // top-level ad cells and ad cells nested inside block cells.
            result.data.data?.let { prepareAds(it) }
            val castedList = convertToDockerData(result.data.data, requestData)
            // Drama alignment runs before the page is added. Cards it moves are appended to the
            // end of the current list at that point.
            if (requestData.shouldAlignDramaCards()) {
                (castedList as? ArrayList<IDockerData<*>>)?.let { alignDramaCards(it) }
            }
            // The list is cleared only when the page has cells or a subclass opts in. Fake item
            // cells survive the clear, except in lists whose id starts with "contributions_".
            if (castedList.isNotEmpty() || shouldClearWhenEmpty()) {
                if (requestData.shouldReplaceList()) {
                    val customDrawData = dockerDataList.filter {
                        it.cellData != null && it.cellData.cellType == StoryCellTypes.fakeItemCellType
                    }
                    dockerDataList.clear()
                    if (!listId.startsWith("contributions_")) {
                        dockerDataList.addAll(customDrawData)
                    }
                }
            }
            // Each header is removed by its first match from the start, and each footer by its
            // first match from the end.
            headerList.forEach { removeDockerData(it, false) }
            footerList.forEach { removeDockerData(it, true) }
            // A fresh load always drops the old footers and drops the old headers only when it
            // replaces the list. Otherwise the previous ones are re-added below.
            if (requestData.isFreshLoad()) {
                if (requestData.shouldReplaceList()) {
                    headerList.clear()
                }
                footerList.clear()
            }

            // Type -1 prepends the page. Type -2 inserts at the count of sticky items: with
            // [sticky, sticky, A], the index is 2. Any other type appends.
            when (requestData.getRequestType()) {
                -1 -> dockerDataList.addAll(0, castedList)
                -2 -> {
                    // insert behind the sticky items
                    var index = 0
                    dockerDataList.forEach { if (it.viewType == FeedViewTypes.STICKY_ITEM) index++ }
                    dockerDataList.addAll(index, castedList)
                }
                else -> dockerDataList.addAll(castedList)
            }

            // New headers and footers are gathered only for fresh loads and for -2 inserts.
            // Entries of unsupported view types are then dropped before the lists wrap
            // dockerDataList.
            if (requestData.isFreshLoad() || requestData.getRequestType() == -2) {
                addHeaderAndFooter(requestData, result, headerList, footerList)
            }
            headerList.retainAll { dockerFactory.isViewTypeSupported(it.viewType) }
            footerList.retainAll { dockerFactory.isViewTypeSupported(it.viewType) }
            dockerDataList.addAll(0, headerList)
            dockerDataList.addAll(dockerDataList.size, footerList)
            onDockerDataListUpdated(dockerDataList)
            // The result carries the request, the raw response, the list and hasMore. It is handed
            // to the shared state before being returned to observers.
            return ModelResult.replaceData(
                result, FeedListResult().apply {
                    this@apply.setRequest(requestData)
                    this@apply.setResponse(result.data)
                    this@apply.setDockerDataList(this@FeedViewModel.dockerDataList)
                    this@apply.setHasMore(this@FeedViewModel.hasMore)
                }).also { c.notifyResult(requestData.getRequestType(), it) }
        } else {
            // A success without data becomes an error with status 10000002. A failure keeps its
            // own status code, description and exception.
            val statusCode = if (result.isSuccess) 10000002 else result.statusCode
            val errorDescription = result.description
            return ModelResult.getError(
                statusCode,
                errorDescription,
                FeedListResult().apply {
                    this.setRequest(requestData)
                    this.setResponse(result.data)
                }).apply { setException(result.exception) }
        }
    }

    // Moves drama cards that follow the video card into the current list until the last row of three is full.
    private fun alignDramaCards(dockerData: ArrayList<IDockerData<*>>) {
        // leadingCount counts every entry of any type before the first video card. If there is no
        // video card, it equals the size and nothing is moved later.
        var leadingCount = 0
        for (index in 0 until dockerData.size) {
            if (dockerData[index].viewType == FeedUIConstants.ViewType.DRAMA_FEED_VIDEO_CARD) {
                break
            }
            leadingCount++
        }
        val cardCount = dockerDataList.count { it.viewType == FeedUIConstants.ViewType.DRAMA_FEED_CARD }
        // Example: 4 cards already listed and 1 leading entry give 3 - (5 % 3) = 1, so one card is
        // moved. When the sum is a multiple of 3, missing is 3 and the method returns.
        var missing = 3 - (cardCount + leadingCount) % 3
        if (missing == 3) {
            return
        }
        val iterator = dockerData.iterator()
        var afterVideoCard = false
        while (iterator.hasNext() && missing > 0) {
            val data = iterator.next()
            if (afterVideoCard && data.viewType == FeedUIConstants.ViewType.DRAMA_FEED_CARD) {
                dockerDataList.add(data)
                iterator.remove()
                missing--
                continue
            }
            if (data.viewType == FeedUIConstants.ViewType.DRAMA_FEED_VIDEO_CARD) {
                afterVideoCard = true
            }
        }
    }

    /**
     * Removes only the first entry equal to dockerData, searching from the chosen end. It does
     * nothing if no entry matches.
     */
    fun removeDockerData(dockerData: IDockerData<*>, fromEnd: Boolean) {
        if (dockerDataList.isEmpty()) return
        val indices = if (fromEnd) dockerDataList.size - 1 downTo 0 else 0 until dockerDataList.size
        for (i in indices) {
            if (dockerDataList[i] == dockerData) {
                dockerDataList.removeAt(i)
                return
            }
        }
    }

    /**
     * Ad cells are collected from the top level and one level deep inside block cells' cell lists.
     */
    private fun prepareAds(cells: List<AbsFeedCell>) {
        if (cells.isEmpty()) {
            return
        }
        val adCells = cells.filterIsInstance<AdFeedCell>()
        adCells.forEach { createAdDocker(it) }

        cells.filterIsInstance<BlockFeedCell>()
            .forEach { blockCell ->
                blockCell.blockInfo?.cellList?.filterIsInstance<AdFeedCell>()
                    ?.forEach { adCell ->
                        createAdDocker(adCell)
                    }
            }
    }

    /**
     * A docker is built only when the ad service exists and the ad has the matching render type
     * and a template URL. An immersive list takes the immersive video docker before the video and
     * note checks. Any other ad registers nothing.
     */
    private fun createAdDocker(adCell: AdFeedCell) {
        adService?.let {
            val templateUrl = adCell.adInfo?.templateUrl
            val isImersive = getFeedListData().isImmersiveChannel
            if (adCell.adInfo != null && adCell.adInfo?.innerRenderType == AdInfo.RENDER_TYPE_LYNX && templateUrl != null) {
                val adDocker = when {
                    isImersive -> it.createImmersiveAdVideoLynxDocker(adCell, templateUrl)
                    AdFeedCell.isVideoAd(adCell) -> it.createFeedAdVideoLynxDocker(adCell, templateUrl)
                    AdFeedCell.isNoteAd(adCell) -> it.createFeedAdNoteLynxDocker(templateUrl)
                    else -> null
                }
                if (adDocker != null) {
                    DockerFactory.Provider.get(
                        "lynx_ad").registerDocker(adDocker)
                }
            }
        }
    }

    private fun applyPlaySound(result: ModelResult<FeedResponse>) {
        result.data?.let {
            val playSound = it.playSound
            VideoConfig.getInstance().setMuted(!playSound)
        }
    }

    private fun applyPlayDelay(result: ModelResult<FeedResponse>) {
        result.data?.let {
            // The feed's delay value is multiplied by 1000, so 2 becomes 2000.
            VideoRatioHelper.setPlayDelayTime(it.playDelayTime * 1000)
        }
    }

    /**
     * Releases the shared list state and removes the device-id and splash listeners, so later
     * callbacks no longer reach this instance.
     */
    public override fun onCleared() {
        FeedListDataState.Store.release(listId)
        DeviceIdDispatcher.unregisterListener(deviceIdListener)
        adService?.unRegisterShowSplashResult(splashListener)
    }

    /**
     * Called when the page's list is created: the first refresh may wait for the splash ad's
     * result (released in onCleared).
     */
    fun start() {
        adService?.registerShowSplashResult(splashListener)
    }

    /**
     * Lets a host run the same teardown as onCleared directly.
     */
    fun release() {
        onCleared()
    }

    /**
     * A null list gives an empty list. Cells whose docker data is null or whose view type the
     * factory does not support are dropped.
     */
    open fun convertToDockerData(list: List<AbsFeedCell>?, request: FeedListRequest): List<IDockerData<*>> {
        return list?.mapNotNull {
            dockerDataFactory
                .createDockerData(it as ICellData?, getFeedListData())
                ?.takeIf { dockerFactory.isViewTypeSupported(it.viewType) }
        } ?: ArrayList()
    }

    /**
     * The base hook adds only the shared footer. It adds nothing when dockerDataList is empty or
     * when the last footer is already of the FOOTER type, so the footer is never doubled.
     */
    open fun addHeaderAndFooter(request: FeedListRequest, resp: ModelResult<FeedResponse>,
                   outHeaderList: ArrayList<IDockerData<*>>, outFooterList: ArrayList<IDockerData<*>>) {
        if (getDockerDataCount() <= 0
            || !outFooterList.isEmpty()
            && FeedViewTypes.FOOTER == outFooterList[outFooterList.size - 1].viewType) return
        footerDockerData?.let {
            outFooterList.add(outFooterList.size, it)
        }
    }

    open fun getFeedListData(): IFeedListData {
        return listData
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    override fun getDockerData(position: Int): IDockerData<*>? {
        return if (position in 0 until dockerDataList.size) {
            dockerDataList[position]
        } else {
            null
        }
    }

    fun getListId() = listId

    /**
     * A null cell rebuilds the entry from its current cell data. An unsupported result leaves the
     * old entry in place. A supported result needs a valid position, or the Vector set throws.
     */
    fun replaceCell(position: Int, cell: AbsFeedCell?) {
        dockerDataFactory.createDockerData(cell ?: getDockerData(position)?.cellData, getFeedListData())?.let {
            if (dockerFactory.isViewTypeSupported(it.viewType)) {
                dockerDataList[position] = it
            }
        }
    }

    override fun getDockerDataCount(): Int {
        return dockerDataList.size
    }

    open fun isLoadMoreDisabled(): Boolean {
        return false
    }

    /** Lists that may show the recommend-channel banner above their first page say true. */
    open fun isBannerEnabled(): Boolean {
        return false
    }

    open fun shouldClearWhenEmpty(): Boolean {
        return false
    }

    override fun hasMoreData(): Boolean {
        return hasMore
    }

    /**
     * These update the shared footer's cell data and are skipped when there is no footer.
     */
    fun setCardIndex(index: Int) {
        (footerDockerData?.cellData as? FooterDocker.FooterCellData)?.setCardIndex(index)
    }

    fun setCardCount(count: Int) {
        (footerDockerData?.cellData as? FooterDocker.FooterCellData)?.setCardCount(count)
    }

    open fun isRequesting(): Boolean {
        return requesting
    }

    fun getFeedListLiveData(): LiveData<ModelResult<FeedListResult>> {
        return feedListLiveData
    }

    private var refreshRunnable = Runnable {
        cancelWaiting(false)
    }

    /**
     * A device id arriving releases a request waiting on the latch.
     */
    private val deviceIdListener = object : StringCallback {
        override fun onResult(deviceId: String) {
            cancelWaiting(false)
        }
    }

    /**
     * onToggle always drops topview_ad_id from the current request's params, while onToggled drops
     * it only when the toggle is off. Both release the waiting request. The removal applies only
     * when the params map is an AbstractMap.
     */
    private val splashListener = object : AdToggleListener {
        override fun onToggle() {
            (currentRequest?.getParams() as? java.util.AbstractMap<String, String>)?.remove("topview_ad_id")
            topViewPending = false
            cancelWaiting(false)
        }

        override fun onToggled(enabled: Boolean) {
            if (!enabled) {
                (currentRequest?.getParams() as? java.util.AbstractMap<String, String>)?.remove("topview_ad_id")
            }
            topViewPending = false
            cancelWaiting(false)
        }
    }

    /**
     * lock and waiting are shared between the request thread that waits and the main-thread
     * callbacks that release it.
     */
    @Volatile
    private var lock = Object()
    @Volatile
    private var waiting = false
    private var requesting = false
    /**
     * A fresh latch is made for each wait in waitForLatch, so a countDown from an earlier wait
     * cannot release a later one.
     */
    private var splashLatch = CountDownLatch(1)
    private var currentRequest: FeedListRequest? = null
    private var topViewPending = false

    /**
     * Returns false when a request is running or the cooldown has not passed. Otherwise it returns
     * true, even when the service is missing and an error is published at once. That error uses
     * setValue, which LiveData allows only on the main thread.
     */
    override fun doRequest(request: FeedListRequest): Boolean {
        if (canRequest && !requesting) {
            Log.d(TAG, "doRequest")
            requesting = true
            currentRequest = request
            canRequest = false
            ColdLaunchOptimizer.setStartTimeMillis(System.currentTimeMillis())
            if (feedListService == null) {
                requesting = false
                refreshLiveData.value = ModelResult.getDataError<FeedResponse>().apply {
                    extra = request
                }
                mainHandler.postDelayed(Runnable { canRequest = true }, 200)
                Logger.e(Companion.TAG, "doRequest failed, feedListService not available."
                        + " requestId=" + request.getRequestId()
                        + ", requestType=" + request.getRequestType())
                return true
            }
            CancelableTaskManager.inst().commit(Runnable {
                val result: ModelResult<FeedResponse> = try {
                    // While the privacy dialog is due, this may block until cancelWaiting runs.
                    // Any timer or listener scheduled there releases it.
                    if (PrivacyDialogHelper.shouldShowPrivacyDialog()) {
                        startRefresh()
                    }

                    // Types 1 and 2 both refresh, 3 loads more, 4 reads the disk cache and 6 tries
                    // the network first. Any other type becomes a data error. A thrown Exception
                    // also becomes a data error, so finishRequest still runs and clears
                    // requesting.
                    when (request.getRequestType()) {
                        1 -> feedListService!!.refresh(listId, request.getParams())
                        2 -> feedListService!!.refresh(listId, request.getParams())
                        3 -> feedListService!!.loadMore(listId, request.getParams())
                        4 -> feedListService!!.loadFromDiskCache(listId, true)
                        6 -> feedListService!!.refreshFromNetworkFirst(listId, request.getParams())
                        else -> ModelResult.getDataError()
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "doRequest failed, requestId=" + request.getRequestId()
                            + ", requestType=" + request.getRequestType(),
                        e)
                    ModelResult.getDataError()
                }
                finishRequest(request, result)
            })
            return true
        }
        return false
    }

    override fun isRequestEnabled(): Boolean {
        return canRequest && !requesting
    }

    /**
     * The request is stored in extra so buildResult can read the request type and paging rules.
     * postValue lets this run from the task.
     */
    private fun finishRequest(request: FeedListRequest, result: ModelResult<FeedResponse>) {
        requesting = false
        refreshLiveData.postValue(result.apply { extra = request })
        mainHandler.postDelayed(Runnable { canRequest = true }, 200)
    }

    /**
     * After a failed result, republishes the current list as a success, so the view leaves its
     * error state without losing cells. A null value is left alone. The cast holds because the
     * mapped LiveData is a MediatorLiveData. Setting the value must happen on the main thread.
     */
    fun restoreListOnError() {
        if (feedListLiveData.value?.isSuccess == false) {
            (feedListLiveData as? MutableLiveData<ModelResult<FeedListResult>>)?.value = ModelResult.getSuccess("",
                FeedListResult().apply {
                    this.setRequest(FeedListRequest.DEFAULT)
                    this.setResponse(null)
                    this.setDockerDataList(this@FeedViewModel.dockerDataList)
                    this.setHasMore(this@FeedViewModel.hasMore)
                })
        }
    }

    open fun onDockerDataListUpdated(dockerDataList: Vector<IDockerData<*>>) {
    }

    /** The data-list side of FeedListAdapter.updateDockerData: replaces the entry for the same cell. */
    fun updateDockerData(dockerData: IDockerData<*>) {
        val cell = dockerData.cellData as? AbsFeedCell
        val index = dockerDataList.indexOfFirst {
            it === dockerData || (cell != null && (it.cellData as? AbsFeedCell)?.let { old ->
                old.cellId == cell.cellId && old.cellType == cell.cellType
            } == true)
        }
        if (index >= 0) {
            dockerDataList[index] = dockerData
        }
    }

    fun removeFromLists(cell: IDockerData<*>) {
        // The cell is removed from the headers and the main list. Footers are tried only when
        // neither of those held it.
        if (headerList.remove(cell) or dockerDataList.remove(cell)) return
        footerList.remove(cell)
    }

    /**
     * Removes only the first entry with that cell id, counting from the start.
     */
    fun removeCellById(id: Long) {
        val index = findPositionByCellId(id, false).takeIf { it >= 0 } ?: return
        dockerDataList.removeAt(index)
    }

    fun removeMatching(predicate: (IDockerData<*>) -> Boolean): Boolean {
        val index = dockerDataList.indexOfFirst(predicate).takeIf { it >= 0 } ?: return false
        dockerDataList.removeAt(index)
        return true
    }

    /**
     * The index must lie within 0..size, or the Vector throws.
     */
    fun insertDockers(index: Int, cells: List<IDockerData<*>>) {
        if (cells.isNotEmpty()) {
            dockerDataList.addAll(index, cells)
        }
    }

    /**
     * This goes through buildResult as type -2, so the cell lands after the sticky items. setValue
     * requires the main thread.
     */
    fun postInsertCell(feedCell: AbsFeedCell) {
        val response = FeedResponse()
        val data = ArrayList<AbsFeedCell>()
        data.add(feedCell)
        response.data = data
        insertLiveData.value = ModelResult.getSuccess("", response).apply {
            extra = FeedListRequest(-2)
        }
    }

    /**
     * Returns false until the first refresh result, success or error, has been posted. After that,
     * the cell is prepended as type -1.
     */
    fun postCellIfLoaded(feedCell: AbsFeedCell): Boolean {
        if (refreshLiveData.value == null) {
            return false
        }
        val response = FeedResponse()
        val data = ArrayList<AbsFeedCell>()
        data.add(feedCell)
        response.data = data
        insertLiveData.value = ModelResult.getSuccess("", response).apply {
            extra = FeedListRequest(-1)
        }
        return true
    }

    /**
     * Only sticky items holding an ItemFeedCell are checked.
     */
    fun hasCellId(id: Long): Boolean {
        return dockerDataList.any {
            it.viewType == FeedViewTypes.STICKY_ITEM && (it.cellData as? ItemFeedCell)?.cellId == id
        }
    }

    /**
     * Asks the cell service to delete the cell and leaves dockerDataList unchanged.
     */
    fun deleteCell(cellType: Int, cellId: Long) {
        CancelableTaskManager.inst().commit(Runnable {
            feedCellService?.deleteCell(cellType, cellId)
        })
    }

    /**
     * Returns -1 when nothing matches. Entries whose cell data is not an AbsFeedCell are skipped.
     */
    override fun findPositionByCellId(cellId: Long, fromEnd: Boolean): Int {
        val indices = if (fromEnd) dockerDataList.size - 1 downTo 0 else 0 until dockerDataList.size
        for (i in indices) {
            if ((dockerDataList[i].cellData as? AbsFeedCell)?.cellId == cellId) {
                return i
            }
        }
        return -1
    }

    /**
     * If the dialog is due, confirming privacy schedules the release after the configured wait,
     * provided a request is still waiting. Otherwise the release is scheduled after 1000 ms. The
     * device-id listener is unregistered before registering, so repeated calls leave one
     * registration.
     */
    private fun requestPrivacyThenRefresh() {
        if (PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            PrivacyDialogHelper.addPrivacyConfirmListener(object : PrivacyConfirmListener {
                override fun privacyConfirmed() {
                    if (!waiting) return
                    mainHandler.postDelayed(Runnable { cancelWaiting(false) }, getPrivacyDelay())
                }
            })
        } else {
            mainHandler.postDelayed(Runnable { cancelWaiting(false) }, 1000L)
        }
        DeviceIdDispatcher.unregisterListener(deviceIdListener)
        DeviceIdDispatcher.registerListener(deviceIdListener)
    }

    private fun getPrivacyDelay(): Long {
        return PrivacyDialogHelper.getFeedFirstDidWaitTime()
    }

    /**
     * Does nothing unless a request is waiting. It clears the flag before counting down, so each
     * wait is released once.
     */
    private fun cancelWaiting(fromHandler: Boolean) {
        if (waiting) {
            Log.w("MultiSplashAdsStrategy", "cancel cancelWaiting fromHandler = $fromHandler")
            waiting = false
            splashLatch.countDown()
        }
    }

    /**
     * The release triggers are set up before blocking, and a second caller returns at once while a
     * wait is in progress.
     */
    private fun startRefresh() {
        if (waiting) {
            return
        }
        requestPrivacyThenRefresh()
        waitForLatch()
    }

    // Blocks the calling thread until cancelWaiting releases the latch.
    private fun waitForLatch() {
        if (waiting) {
            return
        }
        // waiting is checked again under the lock, so only one thread creates the latch and blocks
        // on it.
        synchronized(lock) {
            if (!waiting) {
                splashLatch = CountDownLatch(1)
                waiting = true
                try {
                    splashLatch.await()
                } catch (e: InterruptedException) {
                }
            }
        }
    }
}
