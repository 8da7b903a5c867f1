/*
 * Plays one feed item's video inside a pager and reports its display, play time, stalls and speed
 * changes. The inner video view is wired to the view model's player, and playback starts, pauses
 * and resumes in response to selection, page lifecycle, tab visibility, the hidden flag and audio
 * focus. The call order is onBind, then onSelected, then onUnselected, then onUnbind. onBind must
 * run first because data is lateinit, and it registers the item-scoped observers that onUnbind
 * removes. onSelected attaches the player listeners and starts the video, and onUnselected
 * detaches them and closes out reporting. playStartTime, pauseStat, pendingStart, resumePending
 * and the speed fields are shared by all the observers and are reset at selection and unbind
 * boundaries.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.event.PlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.FeedPagerHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedLeaveTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.ImpressionHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PlayTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.player.PlayerSession
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.bizmodels.utils.reportException
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.event.EventReporter
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.impression.ImpressionItemModel
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.AwemeEvent
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.Player
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.Player2
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.infra.util.AppForegroundUtils
import com.bytedance.awemeopen.service.locator.ServiceLocator
import org.json.JSONObject

/**
 * Feed item presenter that plays the item's video and reports playback events.
 */
class FeedVideoPresenter2(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val eventRecorder: PlayTimeRecorder,
    private val preRenderHelper: VideoPreRenderHelper? = null,
    private val durationProvider: ((aid: String) -> Long?)? = null
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {

    /**
     * Records one stall for one video id: the action type passed to onRenderSizeChanged and the
     * elapsedRealtime at which the stall began. -1 marks an unset value, and blockEndCode is never
     * written in this class.
     */
    data class VideoBlockInfo(var blockActionType: Int = -1, var blockStartTime: Long = -1L, var blockEndCode: Int = -1)

    /**
     * Container from the item layout; its inner videoView is the view that prepare, play, pause,
     * seek and mute act on.
     */
    private val fullVideoView =
        findView<FullVideoView>(R.id.item_feeditem_videoview)
    private val videoView: AoVideoView = fullVideoView.videoView
    private val pauseBtn = findView<ImageView>(R.id.pause_btn)
    /**
     * Assigned first thing in onBind, so any observer or callback that fires before the first bind
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var data: FeedItemState
    /**
     * Stays true until the first ready callback for this item, and gates the one-time display
     * reports in onVideoReadyFor; resetPlayerState sets it back to true.
     */
    private var isFirstPlay = true

    /**
     * Set while the feed position is not 0; onVideoShown does nothing meanwhile.
     * */
    private var pauseStat = false

    /**
     * Limits reportViewModelFeedEnter to once per selection when a video of an item without share
     * permission finishes; onUnselected and resetPlayerState clear it.
     */
    private var hasReportFinish = false

    /**
     * Installed on the player helper in onSelected and cleared in onUnselected. On completion, an
     * item whose canShare check returns false advances the auto-play helper, if one exists; any
     * other item stays where it is.
     */
    private val playerCallback = object : FeedPlayerHelper.CompletionCallback {
        override fun onComplete() {
            val canShare =
                ServiceLocator.getService(FeedActionHandler::class.java).canShare(data.aweme)
            if (!canShare) {
                val autoPlayHelper = feedGroupParameters.viewModel.getAutoPlayHelper()
                autoPlayHelper?.advance()
            }
        }
    }

    private val videoPlayerListener = object : PlayerListener {
        // Open stalls keyed by video id. A second block start for the same id before the stall
        // ends overwrites the stored start time, and an entry is removed once its end is reported.
        private val blockInfo = HashMap<String, VideoBlockInfo?>()

        // Acts as the ready-to-play signal. It starts the duration timer if it is idle and runs
        // the first-display handling. If durationProvider returns a value for this group id, that
        // value goes straight to seekTo. It also clears the long-press speed presenter's state, if
        // an ancestor presenter exists.
        override fun onPlayInfoChanged(vid: String?, orientation: String?) {
            startPlayTimer()
            onVideoReadyFor(vid)
            durationProvider?.invoke(data.aweme.groupId)?.let {
                videoView.seekTo(it)
            }
            feedLongPressFastSpeedPresenter?.resetState()
        }

        // Acts as the end-of-loop point: onVideoPaused does the finish and loop reporting, and one
        // listener event is always sent. A second event is sent only when there is no auto-play
        // helper or the helper refuses auto-play.
        override fun onPlayerStatusChanged(vid: String?, playerStatusInfo: PlayerStatusInfo) {
            onVideoPaused(vid)
            FeedPagerHelper.getFeedPageListener(feedGroupParameters)
                ?.onEvent(AwemeEvent.SimpleAwemeEventThree(data.aweme.groupId, 1))
            val autoPlayHelper = feedGroupParameters.viewModel.getAutoPlayHelper()
            if (autoPlayHelper == null || autoPlayHelper.canAutoPlay().not()) {
                FeedPagerHelper.getFeedPageListener(feedGroupParameters)
                    ?.onEvent(AwemeEvent.SimpleAwemeEventFour(data.aweme.groupId, 1))
            }
        }

        // A playback error only shows a short toast; the timers, the recorder and the pause button
        // are left as they are.
        override fun onPlayError(vid: String?, error: Int, desc: String?) {
            showPlayError()
        }

        override fun onRenderSizeChanged(
            vid: String?,
            isBlock: Boolean,
            blockActionType: Int,
            code: Int
        ) {
            super.onRenderSizeChanged(vid, isBlock, blockActionType, code)
            // A block start stores its type and start time, and the matching unblock reports the
            // time between the two. For example, a start at 5000 and an unblock at 5750 report a
            // duration of 750 ms. An unblock with no stored entry, or with a start time that is
            // not positive, reports nothing.
            if (isBlock) {
                if (vid != null) {
                    blockInfo[vid] = VideoBlockInfo(blockActionType, SystemClock.elapsedRealtime())
                }
            } else if (vid != null) {
                val oldInfo = blockInfo[vid]
                if (oldInfo != null && oldInfo.blockStartTime > 0) {
                    val blockDuration = SystemClock.elapsedRealtime() - oldInfo.blockStartTime

                    val params = mapOf(
                        "enter_from" to feedGroupParameters.viewModel.getPageKey(),
                        "duration" to blockDuration,
                        "block_type" to oldInfo.blockActionType.toString(),
                        "vduration" to (data.aweme.video?.duration ?: 0L),
                        "group_id" to data.aweme.groupId
                    )
                    ServiceLocator.getService(EventReporter::class.java)
                        .reportEvent("video_block", params)
                    // Dropping the entry means a repeated unblock for the same id cannot report
                    // the same stall twice.
                    blockInfo.remove(vid)
                }
            }

        }
    }

    /**
     * Seek requests arrive on an app-wide bus that every bound presenter observes, so only a
     * request whose aid matches this item's group id moves this player.
     */
    private val playEventObserver = Observer<PlayerSeekEvent> { event ->
        if (data.aweme.groupId == event.aid) {
            videoView.seekTo(event.seekTo)
        }
    }

    /**
     * Every branch does nothing while hiddenLiveData is true. ON_START restarts page timing after
     * a background, ON_RESUME resumes playback and runs any deferred start, ON_PAUSE pauses the
     * video, and ON_STOP handles going to background.
     */
    private val lifecycleObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (feedGroupParameters.viewModel.hiddenLiveData.value != true) onResumeEvent()
            }
            Lifecycle.Event.ON_RESUME -> {
                if (feedGroupParameters.viewModel.hiddenLiveData.value != true) {
                    // Resumes the player only when this item is selected, the page is visible and
                    // the player is not active; true makes the reported status 3.
                    onLifecyclePause(true)
                    // startVideo sets pendingStart when it runs before RESUMED. The flag is
                    // cleared before the call, so the deferred start runs only once.
                    if (pendingStart) {
                        pendingStart = false
                        startVideo()
                    }
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (feedGroupParameters.viewModel.hiddenLiveData.value != true) onUserPause(true)
            }
            Lifecycle.Event.ON_STOP -> {
                if (feedGroupParameters.viewModel.hiddenLiveData.value != true) onGoBackground()
            }
            else -> {}
        }
    }

    /**
     * When the player reports Stopped while the page is visible, the timer restarts and playback
     * resumes through a focus request. On Released, setPauseButtonVisible(false) leaves the button
     * as it is but still pauses the video and ends the recorder's play segment.
     */
    private val playStateObserver = Observer<FeedPlayerHelper.PlayState2> { playState ->
        when (playState) {
            FeedPlayerHelper.PlayState2.Stopped -> {
                if (feedGroupParameters.viewModel.isPageVisible()) {
                    startPlayTimer()
                    requestPlayFocus()
                    FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                        AwemeEvent.ReasonAwemeEventTwo(
                            data.aweme.groupId,
                            1,
                            1
                        )
                    )
                }
            }
            FeedPlayerHelper.PlayState2.Released -> {
                setPauseButtonVisible(false)
                FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                    AwemeEvent.ReasonAwemeEventTwo(
                        data.aweme.groupId,
                        1,
                        1
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Drives only the play-time recorder: 0 pauses it and 1 resumes it. Any other value, including
     * null, is ignored, and the player itself is never touched here.
     */
    private val playbackCommandObserver = Observer<Int?> {
        when (it) {
            0 -> eventRecorder.onPagePause()
            1 -> eventRecorder.onPageResume()
        }
    }

    /**
     * A value of 0 clears pauseStat and resumes through onHomepageHot. Any other value, including
     * null, sets pauseStat, which makes onVideoShown a no-op, and pauses through onPauseEvent.
     */
    private val pageVisibilityObserver = Observer<Int?> {
        when (it) {
            0 -> {
                pauseStat = false
                onHomepageHot()
            }
            else -> {
                pauseStat = true
                onPauseEvent()
            }
        }
    }

    /**
     * Hiding pauses through onUserPause with status 4, and unhiding resumes through
     * onLifecyclePause(false).
     */
    private val hiddenObserver = Observer<Boolean> { hidden ->
        if (hidden) onUserPause(false) else onLifecyclePause(false)
    }

    /**
     * Registered per selection. Gaining focus resumes through a new focus request, and a permanent
     * loss pauses the video and shows the pause button. A transient loss only mutes the video, and
     * ducking unmutes it.
     */
    private val audioFocusListener = object : AudioFocusDispatcher.FocusListener {
        override fun onGain() {
            requestPlayFocus()
        }

        override fun onLoss() {
            setPauseButtonVisible(true)
        }

        override fun onTransientLoss() {
            videoView.setIsMute(true)
        }

        override fun onDuck() {
            videoView.setIsMute(false)
        }
    }

    /**
     * Runs once per presenter, before any bind. It points the video view at the view model's
     * player, gives it a texture surface and uses the pager as its scale container.
     */
    init {
        videoView.customPlayer = feedGroupParameters.viewModel.playerHelper.player
        videoView.surfaceSource = TextureViewSource()
        videoView.setScaleContainer(feedGroupParameters.viewPager)
    }

    /**
     * Set when starting was deferred until the page is resumed.
     * */
    private var pendingStart = false

    /**
     * Binding always stores data, observes tab and hidden state, logs the impression and hides the
     * pause button. The video-dependent steps after the null check run only for items that have a
     * video.
     */
    override fun onBind(data: FeedItemState) {
        this.data = data
        pauseStat = false
        feedGroupParameters.viewModel.tabLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            pageVisibilityObserver
        )
        feedGroupParameters.viewModel.hiddenLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            hiddenObserver
        )

        val p = feedGroupParameters.impression
        val v = feedGroupParameters.itemView
        val i = ImpressionItemModel().apply {
            // The impression scene falls back to the group id when sourceId is null or empty.
            scene = data.aweme.sourceInfo.sourceId.let {
                if (it.isNullOrEmpty()) data.aweme.groupId else it
            }
            extraData.put("impr_id", data.aweme.logPb?.imprId ?: "")
            extraData.put("group_source", data.aweme.sourceInfo.source)
        }
        // The channel id depends only on the page key: compilation_play gets one constant and
        // every other page gets the other.
        if (feedGroupParameters.viewModel.getPageKey() == "compilation_play") {
            i.extraData.put("channel_id", "94349597794")
        } else {
            i.extraData.put("channel_id", "94349593515")
        }
        p.onImpression(v, i, feedGroupParameters.viewModel.getPageKey())

        ViewVisibilityUtils.hide(pauseBtn)

        // An item without video stops here. For such an item, the layout, the lifecycle observer,
        // the pre-render session and the seek observer are not set up.
        if (data.aweme.video == null) return

        // True only when extraInfo is non-empty JSON whose video_type is 1. For example,
        // {"video_type":1} gives true, while "{}", null, an empty string or malformed JSON all
        // give false.
        val isSingleItem = data.aweme.extraInfo?.let {
            if (it.isNotEmpty()) {
                runCatching {
                    JSONObject(it).optInt("video_type", 0) == 1
                }.getOrDefault(false)
            } else false
        } ?: false

        val video = data.aweme.video
        if (video != null) {
            fullVideoView.updateLayout(
                video.width,
                video.height,
                feedGroupParameters.viewModel.getPageConfig2().fullScreen,
                context,
                data.aweme.playbackInfo,
                isSingleItem
            )
        } else {
            reportException(this, data.aweme)
        }

        // Added on each bind and removed in onUnbind.
        addLifecycleObserver()

        // Queues this view with a preload item and the item's index, so the pre-render helper can
        // prepare the video ahead of selection.
        preRenderHelper?.addPreRenderData(
            PlayerSession(
                videoView as Player2,
                feedGroupParameters.viewModel.playerHelper.buildPreloadItem(data.aweme),
                data.index
            )
        )
        // observeForever is not tied to any lifecycle, so this registration lives until onUnbind
        // removes it.
        EventBus.obtainLiveData(PlayerSeekEvent::class.java).observeForever(playEventObserver)
    }

    /**
     * Bind to page, start playing.
     * */
    override fun onSelected() {
        // Clears the recorder before any listener can start a new play segment for this selection.
        eventRecorder.reset()
        feedGroupParameters.viewModel.playerHelper.addStatusListener(videoPlayerListener)
        feedGroupParameters.viewModel.playerHelper.setListener(playerCallback)
        feedGroupParameters.viewModel.playerHelper.state.observe(
            feedGroupParameters.pageOwner.lifecycleOwner, playStateObserver
        )
        feedGroupParameters.viewModel.controlStateLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner, playbackCommandObserver
        )
        // startVideo may defer itself until the page is RESUMED. When the page is hidden or
        // auto-play is not allowed, an immediate pause follows with status 4.
        startVideo()
        if (feedGroupParameters.viewModel.hiddenLiveData.value == true || !feedGroupParameters.viewModel.isAutoPlayAllowed) {
            onUserPause(false)
        }

        ImpressionHelper.onResume(feedGroupParameters, data)

        // The recorder is enabled only in the hot homepage scene. This flag is set before
        // onPageStart and is also passed to setSceneInfo.
        eventRecorder.enabled = isHotHomepageScene()
        eventRecorder.onPageStart(feedGroupParameters, data)
        ServiceLocator.getService(AnalyticsService::class.java).setSceneInfo(
            feedGroupParameters.viewModel.getPageKey(),
            data.aweme,
            eventRecorder.enabled
        )
        FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
            AwemeEvent.SimpleAwemeEventOne(data.aweme.groupId, 1)
        )

        // Removed again in onUnselected, so only the selected item reacts to audio focus changes.
        FeedPagerHelper.getFeedAudioHelper(feedGroupParameters)?.addListener(audioFocusListener)
    }

    /**
     * Unbind from page, reset UI state.
     * */
    override fun onUnselected() {
        ViewVisibilityUtils.hide(pauseBtn)
        // reportViewMetrics counts this flag across the data list.
        data.viewed = true
        feedGroupParameters.viewModel.playerHelper.removeStatusListener(videoPlayerListener)
        feedGroupParameters.viewModel.playerHelper.clearListener()

        ImpressionHelper.onPauseAndSave(feedGroupParameters, data)

        AosEventReporter.reportFeedTimingStat(feedGroupParameters, data, eventRecorder)

        // If the player is still starting or reset, playback is closed out. The video is paused,
        // the elapsed play time is reported and the timer returns to 0. The stop reason is set to
        // next_video and the play end is reported.
        if (isVideoActive()) {
            setPauseButtonVisible(false)
            AosEventReporter.reportFeedPlayDuration(
                feedGroupParameters,
                data,
                takePlayDuration()
            )
            feedGroupParameters.viewModel.recordStopReason("next_video")
            AosEventReporter.reportFeedPlayEnd(feedGroupParameters, data)
        }

        // Video progress is reported only for items whose canShare check returns false, the same
        // condition that gates auto-advance and loop reporting.
        if (!ServiceLocator.getService(FeedActionHandler::class.java)
                .canShare(data.aweme)
        ) {
            AosEventReporter.reportVideoProgress(feedGroupParameters, data, eventRecorder)
        }
        eventRecorder.enabled = false
        hasReportFinish = false
        feedGroupParameters.viewModel.playerHelper.state.removeObserver(playStateObserver)
        feedGroupParameters.viewModel.controlStateLiveData.removeObserver(playbackCommandObserver)
        FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
            AwemeEvent.SimpleAwemeEventTwo(data.aweme.groupId, 1)
        )
        FeedPagerHelper.getFeedAudioHelper(feedGroupParameters)
            ?.removeListener(audioFocusListener)
        // Restores speed 1 and clears the per-item flags so the next selection starts fresh;
        // onUnbind does the same.
        resetPlayerState()
    }

    /**
     * Removes every observer that onBind registered. The player listeners were already detached in
     * onUnselected.
     */
    override fun onUnbind() {
        super.onUnbind()
        feedGroupParameters.viewModel.tabLiveData.removeObserver(pageVisibilityObserver)
        feedGroupParameters.viewModel.hiddenLiveData.removeObserver(hiddenObserver)
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        EventBus.obtainLiveData(PlayerSeekEvent::class.java).removeObserver(playEventObserver)
        resetPlayerState()
    }

    private fun isHotHomepageScene(): Boolean {
        return AosEventReporter.isHotHomepageScene(feedGroupParameters.viewModel.getPageKey(), data)
    }

    /**
     * Toggles playback and does nothing while pauseStat is set. An active player is paused with
     * the pause button shown, and its play time is reported with stop reason pause. A paused
     * player is resumed with play reason pause. In any other state nothing happens.
     */
    fun onVideoShown() {
        if (pauseStat) return

        if (isVideoActive()) {
            setPauseButtonVisible(true)
            AosEventReporter.reportFeedPlayDuration(
                feedGroupParameters,
                data,
                takePlayDuration()
            )
            feedGroupParameters.viewModel.recordStopReason("pause")
            AosEventReporter.reportFeedPlayEnd(feedGroupParameters, data)
            FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                AwemeEvent.ReasonAwemeEventOne(
                    data.aweme.groupId,
                    1,
                    1
                )
            )
        } else if (feedGroupParameters.viewModel.playerHelper.isPaused()) {
            feedGroupParameters.viewModel.recordPlayReason("pause")
            AosEventReporter.reportFeedDisplay(feedGroupParameters, data, eventRecorder)
            startPlayTimer()
            requestPlayFocus()

            FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                AwemeEvent.ReasonAwemeEventTwo(
                    data.aweme.groupId,
                    1,
                    1
                )
            )
        }
    }

    /**
     * Always pauses the video and ends the recorder's play segment. The argument only decides
     * whether the button is shown, so false never hides it.
     */
    private fun setPauseButtonVisible(visible: Boolean) {
        if (visible) ViewVisibilityUtils.show(pauseBtn)
        videoView.pause()
        eventRecorder.onPlayEnd()
    }

    /**
     * Stamps the start and elapsed times with wall-clock time, then asks for audio focus. Playback
     * starts only when focus is granted; a denial pauses the video and shows the button. If no
     * audio helper exists, nothing plays.
     */
    private fun requestPlayFocus() {
        feedGroupParameters.viewModel.setStartTime(System.currentTimeMillis())
        feedGroupParameters.viewModel.setElapsedTime(System.currentTimeMillis())
        FeedPagerHelper.getFeedAudioHelper(feedGroupParameters)
            ?.requestFocus { success ->
                if (!success) {
                    setPauseButtonVisible(true)
                } else {
                    ViewVisibilityUtils.hide(pauseBtn)
                    videoView.play()
                    eventRecorder.onPlayStart()
                }
            }
    }

    private fun addLifecycleObserver() {
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Ready callbacks for other video ids are ignored. Each ready callback for this item hides the
     * cover image, reports through PlaybackReporter and starts a recorder segment. Only the first
     * one also sends the display reports and time stamps.
     */
    private fun onVideoReadyFor(vid: String?) {
        if (vid == data.aweme.groupId) {
            fullVideoView.foregroundImageView.visibility = View.INVISIBLE
            if (isFirstPlay) {
                isFirstPlay = false
                AosEventReporter.reportFeedDisplayTeenOrNot(
                    feedGroupParameters,
                    data,
                    eventRecorder
                )
                feedGroupParameters.viewModel.setStartTime(System.currentTimeMillis())
                feedGroupParameters.viewModel.setElapsedTime(System.currentTimeMillis())
                AosEventReporter.reportFeedDisplay(feedGroupParameters, data, eventRecorder)
            }
            PlaybackReporter.reportPlayEnd(feedGroupParameters, data)
            eventRecorder.onPlayStart()
        }
    }

    /**
     * For an item whose canShare check returns false, this closes one loop: the enter report is
     * sent once per selection, the recorder counts a full play, stop reason finish and play end
     * are reported, and then play reason loop and a new display start the next loop.
     */
    private fun onVideoPaused(vid: String?) {
        if (vid == data.aweme.groupId) {
            val canShare =
                ServiceLocator.getService(FeedActionHandler::class.java).canShare(data.aweme)
            if (!canShare) {
                if (!hasReportFinish) {
                    hasReportFinish = true
                    AosEventReporter.reportViewModelFeedEnter(feedGroupParameters.viewModel, data)
                }
                eventRecorder.onPlayed()
                feedGroupParameters.viewModel.recordStopReason("finish")
                AosEventReporter.reportFeedPlayEnd(feedGroupParameters, data)
                feedGroupParameters.viewModel.recordPlayReason("loop")
                AosEventReporter.reportFeedDisplay(feedGroupParameters, data, eventRecorder)
            }
        }
    }

    /**
     * A value of 0 means the timer is idle. startPlayTimer keeps the earliest start across
     * repeated calls, and takePlayDuration returns the elapsed time and clears it. For example, a
     * start at 1000 and a take at 4500 give 3500, and an immediate second take gives 0.
     */
    private var playStartTime: Long = 0

    private fun startPlayTimer() {
        if (playStartTime == 0L) {
            playStartTime = System.currentTimeMillis()
        }
    }

    private fun takePlayDuration(): Long {
        if (playStartTime == 0L) return 0
        val duration = System.currentTimeMillis() - playStartTime
        playStartTime = 0L
        return duration
    }

    var playSpeed = 1F
        private set

    /**
     * Does nothing when the video view has no player. The speed report must run before
     * previousSpeed is overwritten, because it reports the speed that was active until now.
     */
    fun setPlaySpeed(speed: Float, reportLongPress: Boolean = false) {
        val player = videoView.customPlayer
        if (player != null) {
            player.setPlaybackSpeed(speed)
            playSpeed = speed
            reportLongPressSpeed(reportLongPress, player)
            previousSpeed = speed
        }
    }

    /**
     * The first reported call after a reset only stores the buffered position as a baseline. Later
     * calls report the previous speed and the buffered-position gain since the last call. For
     * example, a baseline of 2000 and a next position of 8000 at speed 2.0 report 6000 at 2.0.
     */
    private fun reportLongPressSpeed(reportLongPress: Boolean, player: Player) {
        if (!reportLongPress) {
            return
        }
        if (previousSpeed == speedHidden) {
            lastPlayPosition = player.getBufferedPosition()
            return
        }
        val curPosition = player.getBufferedPosition()
        val playedDuration = curPosition - lastPlayPosition
        AosEventReporter.reportSpeedPlayLong(
            feedGroupParameters,
            data,
            "long_press",
            previousSpeed,
            playedDuration
        )
        lastPlayPosition = curPosition
    }

    /**
     * Buffered position from the last speed report; 0 after a reset.
     */
    private var lastPlayPosition = 0L
    /**
     * speedHidden means no long-press speed has been set since the last reset, so the next report
     * only records a baseline.
     */
    private var previousSpeed = speedHidden


    /**
     * True when the player helper reports starting or reset; this is the condition for closing out
     * playback on unselect, on onVideoShown and on a user pause.
     */
    private fun isVideoActive(): Boolean {
        return feedGroupParameters.viewModel.playerHelper.isStarting() || feedGroupParameters.viewModel.playerHelper.isReset()
    }

    /**
     * Clears the speed-report baseline and the per-item flags. The player speed goes back to 1
     * only if a player is attached.
     */
    private fun resetPlayerState() {
        previousSpeed = speedHidden
        playSpeed = 1F
        lastPlayPosition = 0L
        hasReportFinish = false
        isFirstPlay = true
        videoView.customPlayer?.setPlaybackSpeed(playSpeed)
    }

    /**
     * Looked up once on first use and cached; null when no such ancestor presenter exists.
     */
    private val feedLongPressFastSpeedPresenter: FeedSpeedLongPressPresenter? by lazy {
        findAncestor(FeedSpeedLongPressPresenter::class.java)
    }

    // Whether starting playback waits until the page is resumed
    private val isEnablePrepareFix: Boolean by lazy {
        // Defaults to true when the settings object or the key is missing.
        SettingsManager.getJsonSettings("ao_feature_bugfix")?.optBoolean("enable_prepare_fix", true)
            ?: true
    }

    /**
     * Always false while the setting is off, so startVideo then never defers.
     */
    private fun isNotResumed(): Boolean {
        if (!isEnablePrepareFix) return false
        val lifecycle = feedGroupParameters.pageOwner.lifecycleOwner.lifecycle
        return lifecycle.currentState != Lifecycle.State.RESUMED
    }

    /**
     * When the page is not RESUMED, this only sets pendingStart, and the ON_RESUME handler calls
     * it again. Otherwise it prepares the preload item and asks for audio focus; here focus only
     * matters on denial, which pauses the video and shows the button. It also reports
     * video_request, with empty strings for a missing author openId or impression id.
     */
    private fun startVideo() {
        if (isNotResumed()) {
            pendingStart = true
            return
        }

        ViewVisibilityUtils.hide(pauseBtn)
        videoView.prepare(
            feedGroupParameters.viewModel.playerHelper.buildPreloadItem(data.aweme)
        )
        // 开始播放，通知去获取音频焦点
        FeedPagerHelper.getFeedAudioHelper(feedGroupParameters)
            ?.requestFocus { success ->
                if (!success) {
                    setPauseButtonVisible(true)
                }
            }

        val params = mapOf(
            "enter_from" to feedGroupParameters.viewModel.getPageKey(),
            "group_id" to data.aweme.groupId,
            "author_openid" to (data.aweme.author?.openId ?: ""),
            "impr_id" to (data.aweme.logPb?.imprId ?: ""),
            "log_pb" to GsonHolder.gson.toJson(data.aweme.logPb)
        )
        ServiceLocator.getService(EventReporter::class.java)
            .reportEvent("video_request", params)
    }

    /**
     * Resumes only when this item is selected, the page is visible and the player is not active.
     * Unless the page config ignores user pause or play, a visible pause button blocks the resume.
     * Status is 3 from the lifecycle and 4 otherwise.
     */
    private fun onLifecyclePause(fromLifecycle: Boolean) {
        if (isSelected && feedGroupParameters.viewModel.isPageVisible()) {
            if (feedGroupParameters.viewModel.playerHelper.isActive().not()) {
                if (!feedGroupParameters.viewModel.getPageConfig2().ignoreUserPauseOrPlay) {
                    if (pauseBtn.visibility == View.VISIBLE) return
                }

                startPlayTimer()
                requestPlayFocus()
                val status =
                    if (fromLifecycle) 3 else 4
                FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                    AwemeEvent.ReasonAwemeEventTwo(
                        data.aweme.groupId,
                        1,
                        status
                    )
                )
            }
        }
    }

    /**
     * When selected, always pauses impression timing. Playback is closed out only when
     * isVideoActive holds and the helper is not active, and a visible pause button returns early
     * unless the page config ignores user pause or play.
     */
    private fun onUserPause(fromLifecycle: Boolean) {
        if (isSelected) {
            ImpressionHelper.onPause(feedGroupParameters, data)
            if (isVideoActive()) {
                if (feedGroupParameters.viewModel.playerHelper.isActive().not()) {
                    if (!feedGroupParameters.viewModel.getPageConfig2().ignoreUserPauseOrPlay) {
                        if (pauseBtn.visibility == View.VISIBLE) return
                    }

                    setPauseButtonVisible(false)
                    AosEventReporter.reportFeedPlayDuration(
                        feedGroupParameters,
                        data,
                        takePlayDuration()
                    )
                    feedGroupParameters.viewModel.recordStopReason("pause")
                    AosEventReporter.reportFeedPlayEnd(feedGroupParameters, data)
                    val status =
                        if (fromLifecycle) 3 else 4
                    FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                        AwemeEvent.ReasonAwemeEventOne(
                            data.aweme.groupId,
                            1,
                            status
                        )
                    )
                }
            }
        }
    }

    private fun showPlayError() {
        AosToast.makeText(context, R.string.aos_play_err, Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs when the tab reports a value other than 0, and acts only if this item is selected and
     * the player is starting. It pauses, reports duration and play end, ends the recorder page,
     * switches the scene id to others_homepage and sends status 2 before the view metrics.
     */
    private fun onPauseEvent() {
        if (isSelected) {
            val player = feedGroupParameters.viewModel.playerHelper
            if (player.isStarting()) {
                setPauseButtonVisible(false)
                AosEventReporter.reportFeedPlayDuration(
                    feedGroupParameters,
                    data,
                    takePlayDuration()
                )
                feedGroupParameters.viewModel.recordStopReason("pause")
                AosEventReporter.reportFeedPlayEnd(feedGroupParameters, data)
                eventRecorder.onPageEnd(feedGroupParameters, data)
                ServiceLocator.getService(AnalyticsService::class.java).setSceneId("others_homepage")
                FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                    AwemeEvent.ReasonAwemeEventOne(
                        data.aweme.groupId,
                        1,
                        2
                    )
                )
                reportViewMetrics()
            }
        }
    }

    // Reports how many items were viewed since the last report
    private fun reportViewMetrics() {
        // Counts viewed items plus one and subtracts the running FeedLeaveTimer.count; a null list
        // counts as 0 viewed. For example, 5 viewed items and a count of 3 give vv_num 3.
        val map = mutableMapOf<String, Any>(
            "enter_from" to feedGroupParameters.viewModel.getPageKey(),
            "vv_num" to run {
                val items = feedGroupParameters.viewModel.dataListLiveData.value?.data
                items?.count { it.viewed } ?: 0
            } + 1 - FeedLeaveTimer.count
        )
        // Adding vv_num leaves the count at viewed+1, 6 in that example, so the next report counts
        // only newer views; the cast holds because vv_num is built from Int arithmetic.
        FeedLeaveTimer.count += map["vv_num"] as Int
        FeedLeaveTimer.reportDuration(map)
    }

    /**
     * Leave timing starts and auto-play stops before the pause-button check, so both happen even
     * when a user pause blocks the resume. The resume also restarts page timing and sets the scene
     * id to homepage_hot, with status 2.
     */
    private fun onHomepageHot() {
        if (isSelected) {
            FeedLeaveTimer.startTiming()
            AutoPlayEvents.stopAutoPlay()
            if (!feedGroupParameters.viewModel.getPageConfig2().ignoreUserPauseOrPlay) {
                if (pauseBtn.visibility == View.VISIBLE) return
            }
            startPlayTimer()
            requestPlayFocus()
            eventRecorder.onPageStart(feedGroupParameters, data)
            ServiceLocator.getService(AnalyticsService::class.java).setSceneId("homepage_hot")
            FeedPagerHelper.getFeedPageListener(feedGroupParameters)?.onEvent(
                AwemeEvent.ReasonAwemeEventTwo(
                    data.aweme.groupId,
                    1,
                    2
                )
            )
        }
    }

    /**
     * Set when the page goes to background and consumed on the next start, so onPageStart runs
     * only after a matching background.
     */
    private var resumePending = false

    private fun onResumeEvent() {
        if (isSelected && feedGroupParameters.viewModel.isPageVisible() && resumePending) {
            eventRecorder.onPageStart(feedGroupParameters, data)
            resumePending = false
        }
    }

    /**
     * Acts only for the selected item on a visible page; the recorder page ends only when the app
     * is no longer in the foreground.
     */
    private fun onGoBackground() {
        if (isSelected && feedGroupParameters.viewModel.isPageVisible()) {
            resumePending = true
            performOnlyWhenGoBackground()
        }
    }

    private fun performOnlyWhenGoBackground() {
        val isForeground = AppForegroundUtils.isForeground(context)
        AoLog.debug("VideoFeedPlayerPresenter", "performOnlyWhenGoBackground")
        if (!isForeground) {
            eventRecorder.onPageEnd(feedGroupParameters, data)
        }
    }

    companion object {
        /**
         * Sentinel for previousSpeed meaning no speed has been recorded yet.
         */
        private const val speedHidden = -1F
    }
}
