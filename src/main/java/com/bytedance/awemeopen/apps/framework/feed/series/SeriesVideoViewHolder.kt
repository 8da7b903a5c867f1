/*
 * Binds one short-series episode page in a vertical feed pager and gates it behind a lock screen.
 * bindData compares the episode's seq with the view model's lock count: episodes below it play, or
 * show a recommend page if special, and the rest get a SeriesLockView. For unfinished albums, a
 * locked episode also gets an observer on publicLockInfo that unlocks it once the progress entry
 * passes it. Selection reports exposure and can start the unlock flow: a host uid lookup, then
 * either a segment reload or a price-detail fetch that opens payment. All of these paths share the
 * view model's unlockingLiveData flag to block a second concurrent unlock.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.weakref.WeakReferenceWrapper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.RecommendPageTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedGesturePresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedPageBottomMarginPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.SeekBarFadePresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.VideoCoverPresenter
import com.bytedance.awemeopen.apps.framework.feed.series.lock.SeriesLockView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.ListenerHost
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedPresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.RecommendPageView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.series.PlayerProgress
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.host.IGetHostUidCallback
import com.bytedance.awemeopen.export.api.series.SeriesMarker
import com.bytedance.awemeopen.export.api.series.SeriesTag
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * Item holder for one SeriesState page; the seek bar and time recorder are only handed on to child
 * presenters.
 */
class SeriesVideoViewHolder(
    feedGroupParameters: SeriesGroupParameters,
    seekBar: ListenerHost,
    eventRecorder: RecommendPageTimeRecorder
) : ItemHolder<SeriesState>(feedGroupParameters.itemView) {

    companion object {
        val LAYOUT_ID = R.layout.aos_item_feeditem_series_page
    }

    var pendingSwitch = false
    private var logTag: String? = null

    val groupParameters = feedGroupParameters
    /**
     * Fans bind, select, deselect and unbind out to the child presenters added in init, in the
     * order they were added.
     */
    private val presenter = FeedPresenterGroup<SeriesState>(itemView)
    private val paramsHelper = VideoFeedPlayerPresenter(groupParameters, eventRecorder)
    /**
     * Construction throws if the activity is null or the view model or page config are not the
     * series types cast here.
     */
    private val feedHelper = SeriesSlideGroup(
        groupParameters.activity!!,
        groupParameters.lifecycleOwner,
        groupParameters.viewModel as SeriesFeedPagerListViewModel,
        groupParameters.feedPageConfig as SlideConfig,
        itemView.findViewById(R.id.feed_page)
    )
    /**
     * Hosts either the lock view or the recommend page; null-safe calls below cover a layout
     * without this id.
     */
    private var lockContainer: FrameLayout? = itemView.findViewById<FrameLayout>(R.id.series_lock_page)
    /**
     * True while the lock view covers the page; it blocks activation in onSelected and makes
     * scrollPager animate.
     */
    private var lockShown = false
    /**
     * Set while the recommend page is shown so onSelected keeps the player inactive.
     */
    private var recommendMode = false
    /**
     * Kept so the same instance can be removed from publicLockInfo after an unlock or on unbind.
     */
    private var dataObserver: Observer<HashMap<Long, PlayerProgress>>? = null

    private val adInteractionListener by lazy {
        object : SeriesTag {

        }
    }

    /**
     * The gesture presenter gets a controller whose canScroll callback reaches paramsHelper, so
     * paramsHelper is built before this block runs.
     */
    init {
        presenter.addChild(VideoCoverPresenter(groupParameters))
            .addChild(paramsHelper).addChild(SeekBarFadePresenter(groupParameters.itemView, seekBar))
            .addChild(FeedPageBottomMarginPresenter(groupParameters))
            .addChild(
                FeedGesturePresenter(
                    groupParameters,
                    groupParameters.itemView.findViewById(R.id.item_gesture_fl),
                    createGestureController()
                )
            )
        feedHelper.create()
    }

    /**
     * Holders are reused, so both mode flags are cleared before the new state decides which view
     * to show.
     */
    override fun bindData(data: SeriesState, position: Int) {
        lockShown = false
        recommendMode = false
        presenter.bind(data)
        feedHelper.bindData(data)
        // Episodes whose seq is below the lock count are playable. With a count of 10, seq 4 plays
        // or shows the recommend page, while seq 12 goes to observeSeries and is locked.
        val lockIndex = groupParameters.viewModel.getLockCount(getCurrentSeriesId())
        if (getEpisodeIndex() < lockIndex) {
            if (data.isEpisodeSpecial()) {
                showRecommendPage()
            } else {
                hideLockView(data)
            }
        } else {
            observeSeries(data, position)
        }
    }

    /**
     * Always shows the lock view first, then for an unfinished album waits for the lock info to
     * unlock this episode.
     */
    private fun observeSeries(state: SeriesState, position: Int) {
        showLockView(state)
        //判断是不是已经完结了的短剧
        if (state.isAlbumFinished()) return
        dataObserver = Observer<HashMap<Long, PlayerProgress>> { map ->
            val progress = map[getCurrentSeriesId()] ?: return@Observer
            // Unlocks when this episode's seq is below the progress entry's bitrate value, for
            // example seq 5 against 6. Seq 6 against 6 stays locked.
            if (getEpisodeIndex() < progress.bitrate) {
                hideLockView(state)
                // Playback only starts if this page is the active one; otherwise the lock is just
                // removed.
                if (isActive) {
                    presenter.select()
                    scrollPager(position)
                    // hideLockView has just cleared lockShown, so this passes true.
                    paramsHelper.setActive(!lockShown)
                    paramsHelper.startPlayback()
                }
                // Fires at most once per bind; the observer removes itself after the first unlock.
                unregisterObserver()
            }
        }
        groupParameters.viewModel.publicLockInfo.observe(groupParameters.lifecycleOwner, dataObserver!!)
    }

    /**
     * Builds a fresh lock view on each call and replaces whatever the container held before.
     */
    private fun showLockView(state: SeriesState) {
        lockShown = true
        val lockView = SeriesLockView(itemView.context).apply {
            bind(state) {
                // Repeated fast taps are ignored. A finished album goes through the host uid flow,
                // and any other album goes to the unlock listener.
                if (FastClickUtils.isFastClick(it)) return@bind
                if (state.isAlbumFinished())
                    requestHostUid()
                else
                    openUnlockPage()
            }
        }
        lockContainer?.visibility = View.VISIBLE
        lockContainer?.removeAllViews()
        lockContainer?.addView(lockView)
        // INVISIBLE rather than GONE keeps the feed page laid out underneath the lock.
        feedHelper.rootView.visibility = View.INVISIBLE
    }

    private fun hideLockView(state: SeriesState) {
        lockShown = false
        lockContainer?.visibility = View.GONE
        feedHelper.rootView.visibility = View.VISIBLE
    }

    /**
     * 短剧播放曝光
     */
    private fun reportSeriesExposure(state: SeriesState?) {
        // If there is nothing to report or the page is not locked, any pending unlock request is
        // dropped.
        if (state == null || lockShown == false) {
            groupParameters.viewModel.pendingUnlock = false
            return
        }
        AosEventReporter.reportSeriesItemClick(groupParameters, state)
        // Charge series only continue if the series config is enabled or a segment reload has just
        // flagged pendingUnlock. They never reach the lock-times check below.
        if (state.openAlbumInfo.isChargeSeries) {
            if (AosSeriesExtConfig.instance.isSeriesEnabled() ||
                groupParameters.viewModel.pendingUnlock) {
                groupParameters.viewModel.pendingUnlock = false
                requestHostUid()
            }
            return
        }

        groupParameters.viewModel.pendingUnlock = false
        // Free series open the unlock page once the saved lock times for this album reach 3 and
        // the list has no earlier page.
        if (groupParameters.viewModel.getSavedLockTimes(getCurrentSeriesId()) >=
            3 &&
            groupParameters.viewModel.dataListLiveData.value?.hasPrevious != true) {
            openUnlockPage()
        }
    }

    private fun openUnlockPage() {
        // unlockingLiveData works as a re-entry guard: a second call while an unlock is running
        // does nothing.
        if (groupParameters.viewModel.unlockingLiveData.value == true) return
        groupParameters.viewModel.unlockingLiveData.value = true
        // The listener object adds no members, and the cast requires the item context to be an
        // Activity.
        AosSeriesExtConfig.instance.registerListener(itemView.context as Activity, adInteractionListener)
    }

    private fun requestHostUid() {
        if (groupParameters.viewModel.unlockingLiveData.value == true) return
        // A paused progress entry for this album stops the flow with a toast before the guard flag
        // is set.
        if (groupParameters.viewModel.publicLockInfo.value?.get(getCurrentSeriesId())
                ?.isPaused() == true) {
            showToast("账号异常，播放失败")
            return
        }

        groupParameters.viewModel.unlockingLiveData.value = true
        // The callback path reloads the segment list. If getHostUid also returns a non-null uid,
        // fetchSeriesDetail runs with it as well.
        AosSeriesExtConfig.instance.getHostUid(
            groupParameters.activity!!,
            true,
            object : IGetHostUidCallback {
                override fun onGet(hostUid: String) {
                    // A blank uid clears the guard so the user can try again.
                    if (hostUid.isBlank()) {
                        groupParameters.viewModel.unlockingLiveData.value = false
                        return
                    }
                    groupParameters.viewModel.hostCode = hostUid
                    loadSeriesList()
                }

                override fun onGetFailed() {
                    groupParameters.viewModel.hostCode = ""
                    groupParameters.viewModel.unlockingLiveData.value = false
                }
            })?.let(::fetchSeriesDetail)
    }

    /**
     * Reloads the list segment at this item's watched index and splices the result back in at the
     * current position.
     */
    private fun loadSeriesList() {
        groupParameters.viewModel.loadSegmentData(
            getItemIndex(),
            object : LoadMoreCallback<SeriesState> {
                override fun onSuccess(
                    data: List<SeriesState>,
                    isLoadingMore: Boolean,
                    invalid: Boolean
                ) {
                    val listData =
                        groupParameters.viewModel.dataListLiveData.value
                    // The insert position is the first entry with the same album id and watched
                    // index. If none is found, the guard flag is left set.
                    val startIndex = listData?.data?.indexOfFirst {
                        it.getAlbumId() == getCurrentSeriesId() && it.watchedIndex == getItemIndex()
                    }
                    if (startIndex == null || startIndex == -1) {
                        Log.e("SeriesVideoViewHolder", "startIndex is invalid")
                        return
                    }
                    // Flags the next reportSeriesExposure call to run requestHostUid again for a
                    // charge series.
                    groupParameters.viewModel.pendingUnlock = true
                    groupParameters.viewModel.updateSeriesSegment(data, startIndex)
                    groupParameters.viewModel.unlockingLiveData.value = false
                }

                override fun onFail(e: Exception?, errorCode: Int) {
                    groupParameters.viewModel.unlockingLiveData.value = false
                }
            })
    }

    /**
     * Fetches price details for this episode and opens payment with them serialised to JSON.
     */
    private fun fetchSeriesDetail(hostUid: String) {
        if (hostUid.isBlank()) {
            groupParameters.viewModel.unlockingLiveData.value = false
            return
        }
        groupParameters.viewModel.hostCode = hostUid
        groupParameters.viewModel.loadHostUserSeries(
            getEpisodeIndex().toLong(),
            hostUid
        ) {
            it.onSuccess { resp ->
                val details = resp.priceDetails
                if (details == null) {
                    // A response without price details ends the flow and clears the guard flag.
                    groupParameters.viewModel.unlockingLiveData.value = false
                    return@onSuccess
                }
                // The series id is written into the details before serialising, so the payment
                // page receives it.
                details.setSeriesId(getCurrentSeriesId())
                AosSeriesExtConfig.instance.openPay(
                    groupParameters.activity!!,
                    GsonHolder.gson.toJson(details),
                    object : SeriesMarker {

                    }
                )
            }
            it.onFailure {
                groupParameters.viewModel.unlockingLiveData.value = false
            }
        }
    }

    private fun showToast(message: String) {
        AosToast.makeText(ApplicationHolder.getApplication(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Falls back to 0 when no state is bound; the id and seq helpers below do the same with 0L and
     * 0.
     */
    private fun getItemIndex() =
        (data?.watchedIndex ?: 0)

    private fun getCurrentSeriesId() =
        data?.openAlbumInfo?.parseSeriesInfo()?.albumId
            ?: 0L

    private fun getEpisodeId() =
        data?.episodeInfoPack?.episodeInfo?.episodeId
            ?: 0L

    private fun getEpisodeIndex() = data?.episodeInfoPack?.episodeInfo?.seq ?: 0

    private fun getSeriesTitle(): String {
        return data?.openAlbumInfo?.parseSeriesInfo()?.title
            ?: ""
    }

    /**
     * Replaces the container contents with a recommend page whose click handler only logs.
     */
    private fun showRecommendPage() {
        recommendMode = true
        lockContainer?.apply {
            visibility = View.VISIBLE
            removeAllViews()
            addView(RecommendPageView(itemView.context))
            setOnClickListener(SeriesLockClickHandler)
        }
    }

    private fun showRecommendHint() {
        val recommendIndexList = groupParameters.viewModel.loadSeriesId
        // The toast shows only on the first episode (seq 1) of an album other than the view
        // model's loadSeriesId.
        if (getCurrentSeriesId() != recommendIndexList && getEpisodeIndex() == 1) {
            showToast(
                String.format(
                    itemView.context.getString(R.string.aos_series_for_you_recommend),
                    getSeriesTitle()
                )
            )
        }
    }

    /**
     * Does nothing unless the item context is an Activity that holds the pager.
     */
    private fun scrollPager(position: Int) {
        val activity = itemView.context as? Activity ?: return
        val pager = activity.findViewById<VerticalViewPager>(R.id.feed_content_viewpager)
        // The pager animates to the position only while the lock is shown.
        pager?.setCurrentItem(position, lockShown)
    }

    /**
     * Reporting runs before activation, so the unlock flow can start as soon as a locked page is
     * selected.
     */
    override fun onSelected() {
        AoLog.debug("SeriesVideoViewHolder", "onSelected $logTag")
        reportSeriesExposure(data)
        showRecommendHint()
        groupParameters.viewModel.updateSeriesPosition(getCurrentSeriesId(), getEpisodeId(), getEpisodeIndex())
        // The player stays inactive while either the lock view or the recommend page is showing.
        paramsHelper.setActive(!lockShown && !recommendMode)
        presenter.select()
        scrollPager(position)
        // Cleared last, after the pager has been moved to this position.
        groupParameters.viewModel.selectPending = false
    }

    /**
     * Stops the slide group as well as deselecting the presenters.
     */
    override fun onUnSelected() {
        AoLog.debug("SeriesVideoViewHolder", "onUnSelected $logTag")
        presenter.deselect()
        feedHelper.stop()
    }

    /**
     * Safe to call repeatedly; after the first removal dataObserver is null and later calls do
     * nothing.
     */
    private fun unregisterObserver() {
        dataObserver?.let {
            groupParameters.viewModel.publicLockInfo.removeObserver(it)
            dataObserver = null
        }
    }

    /**
     * Clears the flags and removes the observer so a reused holder does not unlock for stale data.
     */
    override fun onUnBind() {
        AoLog.debug("SeriesVideoViewHolder", "onUnBind $logTag")
        presenter.unbind()
        feedHelper.destroy()
        lockShown = false
        recommendMode = false
        unregisterObserver()
    }

    override fun onAttach() {
        feedHelper.onAttach()
    }

    /**
     * canScroll notifies paramsHelper that the card is shown and always returns false.
     */
    private fun createGestureController() = GestureCallbacks().apply {
        canScroll = {
            paramsHelper.onCardShown()
            false
        }
    }

    /**
     * Stateless listener shared by every holder; it only writes a debug log.
     */
    private object SeriesLockClickHandler : View.OnClickListener {
        override fun onClick(v: View?) {
            AoLog.debug("SeriesVideoViewHolder", "seriesLockWrap click")
        }
    }

}
