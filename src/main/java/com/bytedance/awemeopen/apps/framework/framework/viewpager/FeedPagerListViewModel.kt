/*
 * Holds the state of a recommend-style feed pager. It numbers and merges pages of FeedItemState
 * for the base pager and exposes page position, loading, empty, hidden, tab, play-control and
 * fast-speed signals as LiveData. It also keeps the entry parameters copied from a FeedPageConfig.
 * bindPageConfig must run before getPageConfig2 or rightAreaExtra, because pageConfig is lateinit
 * and reading it earlier throws. onCleared detaches and releases the shared player, which is the
 * pager's playerHelper reached under another name.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.card.CardState
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

abstract class FeedPagerListViewModel : AosPagerListViewModel<FeedItemState>() {
    // the page's player is the pager's playerHelper; callers reach it under both names
    @get:JvmName("pageStatusControllerValue")
    val pageStatusController: FeedPlayerHelper
        get() = playerHelper

    /**
     * 自动播放、滑动连播能力
     */
    private var autoPlayHelper: AutoPlayHelper? = null

    /**
     * 封面seekbar相关操作
     */
    private var seekBarHelper: FeedSeekBarHelper? = null

    /**
     * 页面打开方式
     */
    private lateinit var pageConfig: FeedPageConfig

    /**
     * Entry parameters. bindPageConfig fills most of them from the page config, and the setters
     * below can overwrite single ones afterwards.
     */
    private var enterAid: String? = null
    private var enterHostGid: String? = null
    private var enterAids: String? = null
    private var enterHostGids: String? = null
    private var enterHostLocalParams: String? = null
    private var enterHostClientParams: String? = null
    private var enterHostVideoSequence: String? = null
    private var contentScene: String? = null
    private var enterType: String? = null
    private var enterSource: String? = null
    /**
     * Only setJustMoveFirstPage writes this flag and only isFirstPage reads it; nothing here
     * changes it on its own.
     */
    private var justMoveFirstPage = false
    private var startTime: Long = 0
    private var elapsedTime: Long = 0
    private var liveRoomId: String? = null

    // 透传给feed流的埋点字段
    private var feedType: String = "homepage_hot"

    /**
     * The property getter is renamed through JvmName so that this explicit getter can keep the JVM
     * name getPageStatusController without a signature clash; both return the same helper.
     */
    fun getPageStatusController(): FeedPlayerHelper {
        return pageStatusController
    }

    fun setAutoPlayHelper(helper: AutoPlayHelper?) {
        autoPlayHelper = helper
    }

    fun getAutoPlayHelper(): AutoPlayHelper? {
        return autoPlayHelper
    }

    fun setSeekBarHelper(helper: FeedSeekBarHelper?) {
        seekBarHelper = helper
    }

    fun getSeekBarHelper(): FeedSeekBarHelper? {
        return seekBarHelper
    }

    /**
     * Current pager position. pageIndexLiveData is the same object typed as read-only LiveData, so
     * only setPageIndex can write it.
     */
    private val pageIndex = DiscardFirstValueLiveData(0)
    private val pageIndexLiveData = pageIndex as LiveData<Int>
    val loadingLiveData = DiscardFirstValueLiveData(false)
    val emptyLiveData = DiscardFirstValueLiveData(false)
    private var pageVisible = true

    fun getPageIndexLiveData(): LiveData<Int> {
        return pageIndexLiveData
    }

    /**
     * Ignores oldData and renumbers the new items from position; for example, three items at
     * position 10 get indices 10, 11 and 12.
     */
    override fun mergeDataListAt(data: List<FeedItemState>, oldData: List<FeedItemState>, position: Int):List<FeedItemState> {
        return buildDataList(data, position)
    }

    override fun buildDataList(data: List<FeedItemState>, startIdx: Int):List<FeedItemState> {
        // Writes the absolute index into each item in place and returns the same item objects in a
        // new mutable list.
        return data.mapIndexed { idx, feedItemState ->
            feedItemState.index = (idx + startIdx)
            feedItemState
        }.toMutableList()
    }

    /**
     * Puts forwardData first and keeps old items that are not in it at the end. Items are matched
     * by aid. Where a forward item's aid is already in oldData, the old instance takes that slot,
     * so its existing state survives. For example, forward [A, B] and old [B', C] give [A, B', C]
     * with indices 0, 1 and 2.
     */
    override fun mergeDataList(forwardData: List<FeedItemState>, oldData: List<FeedItemState>): List<FeedItemState>? {
        val mergeResultList = forwardData.mapIndexed { i, feedItemState ->
            feedItemState.index = (i)
            feedItemState
        }.toMutableList()
        // An empty forward page yields null rather than an empty list.
        if (mergeResultList.isEmpty()) {
            return null
        }

        if (oldData.isEmpty()) {
            return mergeResultList
        }

        //去重操作
        val playingListSet = oldData.associateBy { it.aweme.getAid() }.toMutableMap()
        var index = 0
        mergeResultList.forEach { feedBean ->
            val oldItem = playingListSet.remove(feedBean.aweme.getAid())
            if (oldItem != null){
                oldItem.index = index
                mergeResultList[index] = oldItem
            }
            index++
        }
        // Tail items continue numbering after the head and keep their order from oldData.
        val headLastIndex = mergeResultList.size - 1
        val tailElementList = mutableListOf<FeedItemState>()
        oldData.forEach { feedBean->
            if (playingListSet.containsValue(feedBean)) {
                tailElementList.add(feedBean)
            }
        }
        tailElementList.forEachIndexed { index, feedItemState ->
            feedItemState.index = (index + headLastIndex + 1)
        }
        mergeResultList.addAll(tailElementList)

        return mergeResultList
    }

    fun setPageIndex(newPos: Int) {
        pageIndex.value = newPos
    }

    /**
     * True only when the stored index is exactly 0; a null value counts as not first.
     */
    fun isAtFirstPage(): Boolean {
        return pageIndex.value?.let { index ->
            index == 0
        } ?: false
    }

    fun isPageVisible(): Boolean {
        return pageVisible
    }

    /** true while the page is hidden (setPageVisible(false)); presenters pause their media on it. */
    val hiddenLiveData = DiscardFirstValueLiveData(false)

    /** The home tab the page shows in (0 the hot feed); the items pause when another tab is selected. */
    val tabLiveData = MutableLiveData<Int?>()

    /** Page play control: 0 pauses the items' play-time recording, 1 resumes it. */
    val controlStateLiveData = MutableLiveData<Int?>()

    /** true while a long press plays the current item at the fast speed. */
    val fastSpeedState = MutableLiveData<Boolean>()

    /** false makes a newly selected item stop after it is prepared. */
    var isAutoPlayAllowed = true

    /** Why the current item last stopped ("pause", "finish", "next_video") and last started ("pause", "loop"). */
    var stopReason: String? = null
        private set
    var playReason: String? = null
        private set

    fun recordStopReason(reason: String) {
        stopReason = reason
    }

    fun recordPlayReason(reason: String) {
        playReason = reason
    }

    /**
     * Keeps the plain flag and the observable state in step; hiddenLiveData always holds the
     * inverse.
     */
    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
        hiddenLiveData.value = !visible
    }

    fun getEnterAid2(): String? {
        return enterAid
    }

    fun setEnterAid(enterAid: String?) {
        this.enterAid = enterAid
    }

    fun getEnterHostGid(): String? {
        return enterHostGid
    }

    fun getEnterAids(): String? {
        return enterAids
    }

    fun getEnterHostGids(): String? {
        return enterHostGids
    }

    fun getEnterHostLocalParams(): String? {
        return enterHostLocalParams
    }

    fun getEnterHostClientParams(): String? {
        return enterHostClientParams
    }

    fun getEnterHostVideoSequence(): String? {
        return enterHostVideoSequence
    }

    fun getContentScene(): String? {
        return contentScene
    }

    fun setContentScene(contentScene: String?) {
        this.contentScene = contentScene
    }

    fun getEnterType(): String? {
        return enterType
    }

    fun setEnterType(enterType: String?) {
        this.enterType = enterType
    }

    fun getEnterSource(): String? {
        return enterSource
    }

    fun setEnterSource(enterSource: String?) {
        this.enterSource = enterSource
    }

    fun isFirstPage(): Boolean {
        return justMoveFirstPage
    }

    fun setJustMoveFirstPage(justMoveFirstPage: Boolean) {
        this.justMoveFirstPage = justMoveFirstPage
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun getElapsedTime(): Long {
        return elapsedTime
    }

    fun setElapsedTime(elapsedTime: Long) {
        this.elapsedTime = elapsedTime
    }

    fun getFeedType(): String {
        return feedType
    }

    fun getLiveRoomId(): String? {
        return liveRoomId
    }

    fun setLiveRoomId(liveRoomId: String?) {
        this.liveRoomId = liveRoomId
    }

    private var commerceClickType: String? = null

    fun getCommerceClickType(): String? {
        return commerceClickType
    }

    fun setCommerceClickType(commerceClickType: String?) {
        this.commerceClickType = commerceClickType
    }

    val recommendData = MutableLiveData<VideoScalingParams>()

    /**
     * Copies entry data from config. A non-empty config aid wins. Otherwise, when CardState is
     * enabled, its cached text becomes the aid and its sub text the previous page, and CardState
     * is reset so the cached values are used only once. Plural aids and gids fall back to the
     * single values when empty, and enterType is always set to first_video.
     */
    fun bindPageConfig(config: FeedPageConfig): Unit {
        this.pageConfig = config
        if (pageConfig.enterAid.isNullOrEmpty().not()) {
            enterAid = pageConfig.enterAid
        }
        if (enterAid.isNullOrEmpty() && CardState.enabled) {
            enterAid = CardState.cachedText
            pageConfig.previousPage = CardState.cachedSubText
            CardState.reset()
        }
        enterHostGid = pageConfig.enterHostGid
        enterAids = pageConfig.enterAids
        enterHostGids = pageConfig.enterHostGids
        if (enterAids.isNullOrEmpty()) {
            enterAids = enterAid
        }
        if (enterHostGids.isNullOrEmpty()) {
            enterHostGids = enterHostGid
        }
        enterHostLocalParams = pageConfig.enterHostlocalParams
        enterHostClientParams = pageConfig.enterHostClientParams
        enterHostVideoSequence = pageConfig.enterHostVideoSequence
        contentScene = pageConfig.contentScene
        // The helper's active flag is set straight from ignorePageStatusControl.
        pageStatusController.setActive(pageConfig.ignorePageStatusControl)
        liveRoomId = pageConfig.liveRoomId
        enterType = "first_video"
        // Falls back to an empty string when the key is absent.
        commerceClickType = pageConfig.ecDetailParams.optString("commerce_click_type", "")
    }

    fun getPageConfig2(): FeedPageConfig {
        return pageConfig
    }

    /** What the host's right-area view gets besides the item: this page's host common params. */
    val rightAreaExtra: String
        get() = pageConfig.hostCommonParams.toString()

    /**
     * Unregisters the auto-play observer and the status listeners, then removes the player
     * listener before releasing the player, so the cleared model gets no further player callbacks.
     */
    override fun onCleared() {
        autoPlayHelper?.unregisterObserver()
        pageStatusController.clearStatusListeners()
        pageStatusController.player.setPlayerListener(null)
        pageStatusController.player.release()
    }

}
