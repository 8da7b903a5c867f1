/*
 * Drives playback for one episode item in a series feed page. Binding sizes the video view from
 * the first encoded stream, and selection prepares the episode on the view model's shared player
 * and registers status, completion and state listeners there. Player callbacks, audio-focus
 * changes, the discard LiveData, host lifecycle events and bus seek events all feed the pause,
 * resume and report helpers, which send Shown, Loaded, Failure, Cancelled and similar results to
 * the page listener. Unselection saves the resume position and removes what selection added, and
 * unbind removes the bus and lifecycle observers. onBind must run first, because every other
 * method reads data.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.presenter

import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.event.PlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.series.light.BaseSeriesSlimView as SeriesLightView
import com.bytedance.awemeopen.apps.framework.feed.series.light.converter.DetailLightConverter
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.feed.series.light.recorder.StayTimeRecorder
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.series.SeriesState as SeriesFeedEvent
import com.bytedance.awemeopen.export.api.series.controller.EpisodeInfo2
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.util.AppForegroundUtils
import com.bytedance.awemeopen.service.ServiceLocator

/**
 * 合集视频播放管理
 */
class VideoFeedPlayerPresenter(
    slimGroupParameters: SeriesLightParameters,
    private val eventRecorder: StayTimeRecorder
) : FeedBasePresenter<SeriesState>(slimGroupParameters.itemView) {

    /**
     * Assigned in onBind; because it is lateinit, reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: SeriesState
    private val seriesVideoView = findView<FullVideoView>(R.id.item_feeditem_videoview)
    private val videoView = seriesVideoView.videoView

    private val pauseButton = findView<ImageView>(R.id.pause_btn)
    private val loadingView = findView<FrameLayout>(R.id.video_loading_wrap)

    private val groupParameters = slimGroupParameters

    /**
     * The view plays through the view model's shared player instead of its own, renders into a
     * texture-view surface, and scales against the page's slim view.
     */
    init {
        videoView.customPlayer = groupParameters.vm.getPlayerHelper().player
        videoView.surfaceSource = TextureViewSource()
        videoView.setScaleContainer(groupParameters.slimView)
    }

    /**
     * Guards onBecomeVisible and both report helpers; it starts true and nothing here sets it
     * false.
     */
    private var initialized = true

    override fun onBind(data: SeriesState) {
        this.data = data
        AoLog.debug(TAG, "onBind data=$data")

        detached = false

        hidePauseButton()

        // Tied to the owner's lifecycle: true pauses and reports the item, false resumes it.
        groupParameters.vm.getDiscardLiveData().observe(
            groupParameters.lifecycleOwner, hiddenObserver
        )
        // With no encoded video, binding stops here, so this item gets neither the lifecycle
        // observer nor the seek observer.
        if (prepareFirstEpisode()) return

        addLifecycleObserver()// 状态监听
        EventBus.obtainLiveData(PlayerSeekEvent::class.java)
            .observeForever(seriesEventObserver)
    }


    /**
     * 预设/校准第一集的视频尺寸数据
     */
    fun prepareFirstEpisode(): Boolean {
        val episode = data.episodeInfoPack.episodeInfo
        // A null episode, a null list or an empty list all return true; otherwise the first
        // stream's width and height size the layout and the method returns false.
        val firstVideo = episode?.encodedVideoInfoList?.takeIf {
            it.isNotEmpty()
        }?.first() ?: return true
        seriesVideoView.updateLayout(firstVideo.width, firstVideo.height, true, context, null, false)
        return false
    }

    override fun onSelected() {
        // Reset before onBecomeVisible so that beginPage starts a fresh stay-time record for this
        // selection.
        eventRecorder.reset()
        groupParameters.vm.getPlayerHelper().addStatusListener(playerListener)
        groupParameters.vm.getPlayerHelper().setListener(autoPlayListener)
        groupParameters.vm.getPlayerHelper().state.observe(
            groupParameters.lifecycleOwner, playerStateObserver
        )

        onBecomeVisible()
        hasPlayed = false
    }

    fun onBecomeVisible() {
        if (!initialized) return

        // The spinner shows only when auto-play is configured, and onPlayInfoChanged hides it
        // again.
        if (groupParameters.config?.autoPlay == true) loadingView.visibility = View.VISIBLE
        groupParameters.config?.listener?.onStart()
        bindVideoSource()
        // A disabled view model pauses the just-prepared video at once, but reportPlayPaused acts
        // only if the player is starting or reset and not active.
        if (!groupParameters.vm.isEnabled()) {
            reportPlayPaused(isError = false)
        }
        eventRecorder.beginPage(groupParameters, data)

        // If the series info can't be parsed, albumId is null and toString() yields the text
        // "null" as the scene id.
        ServiceLocator.get(AnalyticsService::class.java).setSceneInfo(data.openAlbumInfo.parseSeriesInfo()?.albumId.toString(), null, eventRecorder.recording)
        (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Prefetched(startPosition, videoId, getPlaybackStats()))
        groupParameters.slimView.audioHelper.addListener(audioFocusListener)
    }

    private fun addLifecycleObserver() {
        groupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    private val playerListener = object : PlayerListener {
        override fun onPlayInfoChanged(videoId: String?, extra: String?) {
            // Hides loading and starts the watch timer for any video id; the exposure report
            // inside onPlayStarted needs a matching id.
            loadingView.visibility = View.GONE
            groupParameters.config?.listener?.onPause()
            startWatchTimer()
            onPlayStarted(videoId)

            if (groupParameters.config?.enableSpeed == true) {
                // Seeks to the position saved by onUnselected, which is 0 when the item had
                // already played.
                videoView.seekTo(data.startTimeMs)
            }
            hasPlayed = false
        }

        override fun onPlayerStatusChanged(vid: String?, statusInfo: PlayerStatusInfo) {
            this@VideoFeedPlayerPresenter.onPlaybackReady(vid)
            (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Shown(startPosition, videoId, getPlaybackStats()))
            // Hidden follows Shown whenever auto-play is not open, including when there is no
            // auto-play helper.
            if (groupParameters.vm.getAutoPlayHelper()?.isAutoPlayOpen() != true) {
                groupParameters.slimView.feedPageListener?.onResult(SeriesFeedEvent.Hidden(startPosition, videoId, getPlaybackStats()))
            }
            hasPlayed = true
        }

        override fun onPlayError(vid: String?, errCode: Int, errType: String?) {
            showPlayError()
        }
    }

    private fun onPlayStarted(vid: String?) {
        // Ids are compared as decimal strings, and a missing episode gives "0". Callbacks for
        // other videos on the shared player are ignored, so the cover stays visible and nothing is
        // reported.
        if (TextUtils.equals(vid, videoId.toString())) {
            seriesVideoView.foregroundImageView.visibility = View.INVISIBLE
            AosEventReporter.reportLightSeriesItemExpose(groupParameters, data)
            eventRecorder.onPlayStart()
            (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Loaded(startPosition, videoId, getPlaybackStats()))
        }
    }

    private fun onPlaybackReady(vid: String?) {
        // The display event fires once per selection, because onUnselected clears the flag;
        // countPlay runs on every matching status change.
        if (vid == videoId.toString()) {
            // Reported only once per selection
            if (!firstFrameRendered) {
                firstFrameRendered = true
                AosEventReporter.reportLightSeriesItemDisplay(groupParameters, data)
            }
            eventRecorder.countPlay()
        }
    }

    /**
     * Falls back to 0 when episode info is missing; startPosition likewise falls back to 0 when
     * album info can't be parsed.
     */
    private val videoId: Long
        get() = data.episodeInfoPack.episodeInfo?.episodeId ?: 0

    private val startPosition: Long
        get() = data.openAlbumInfo.parseSeriesInfo()?.albumId ?: 0

    private var watchStartMillis = 0L

    /**
     * Keeps the earliest start if already running. Example: start at 1000, a second call at 1500,
     * stop at 4000 returns 3000.
     */
    private fun startWatchTimer() {
        if (watchStartMillis == 0L) {
            watchStartMillis = System.currentTimeMillis()
        }
    }

    /**
     * Returns 0 when not running, so reporting a duration twice in a row sends 0 the second time.
     */
    private fun stopWatchTimer(): Long {
        if (watchStartMillis == 0L) {
            return 0L
        }
        val watchMillis = System.currentTimeMillis() - watchStartMillis
        // Reset timer
        watchStartMillis = 0
        return watchMillis
    }

    private var episodeInfo: EpisodeInfo2? = null

    /**
     * Converted once and cached; resetState clears it on unbind, so a later bind converts the new
     * data.
     */
    private fun getPlaybackStats(): EpisodeInfo2? {
        if (episodeInfo == null) {
            episodeInfo = DetailLightConverter.toEpisode(data.episodeInfoPack.episodeInfo)
        }
        return episodeInfo
    }

    override fun onUnselected() {
        hidePauseButton()
        // An item that has played since selection restarts at 0; otherwise the current player
        // position is kept for the enableSpeed seek.
        data.startTimeMs = if (hasPlayed) {
            0
        } else {
            groupParameters.vm.getPlayerHelper().player.getCurrentPosition()
        }
        data.autoPlayEnabled = true
        groupParameters.vm.getPlayerHelper().removeStatusListener(playerListener)
        groupParameters.vm.getPlayerHelper().clearListener()
        // Only a starting or reset player is paused and has its watch time reported; a false
        // mockTouch keeps the pause button hidden and skips onComplete.
        if (groupParameters.vm.getPlayerHelper().isStarting() || groupParameters.vm.getPlayerHelper().isReset()) {
            pausePlayback(mockTouch = false)
            AosEventReporter.reportLightSeriesPlayDuration(groupParameters, data, stopWatchTimer())
        }
        eventRecorder.recording = false
        // Cleared so the next selection reports display again.
        firstFrameRendered = false
        groupParameters.vm.getPlayerHelper().state.removeObserver(playerStateObserver)
        (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Preloaded(startPosition, videoId, getPlaybackStats()))
        groupParameters.slimView.audioHelper.removeListener(audioFocusListener)
        hasPlayed = false
    }


    override fun onUnbind() {
        super.onUnbind()
        EventBus.obtainLiveData(PlayerSeekEvent::class.java)
            .removeObserver(seriesEventObserver)
        groupParameters.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)

        resetState()
    }

    fun setVolume(v: Float) {
        videoView.customPlayer?.setPlaybackSpeed(v)
    }

    fun togglePlayback() {
        // Starting or reset pauses and sends Failure with code 1, paused resumes through audio
        // focus and sends Cancelled with code 1, and any other state does nothing.
        if (detached) return
        if (groupParameters.vm.getPlayerHelper().isStarting() || groupParameters.vm.getPlayerHelper().isReset()) {
            pausePlayback(mockTouch = true)
            AosEventReporter.reportLightSeriesPlayDuration(groupParameters, data, stopWatchTimer())

            (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Failure(startPosition, videoId, 1, getPlaybackStats()))
        } else if (groupParameters.vm.getPlayerHelper().isPaused()) {
            startWatchTimer()
            requestAudioFocus()
            (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Cancelled(startPosition, videoId, 1, getPlaybackStats()))
        }
    }

    private var detached = false
    private fun pausePlayback(mockTouch: Boolean) {
        // Only pauses flagged mockTouch can show the pause button (when muted is configured) and
        // call onComplete.
        if (mockTouch) {
            if (groupParameters.config?.muted == true) ViewVisibilityUtils.show(pauseButton)
            groupParameters.config?.listener?.onComplete()
        }
        videoView.pause()
        // Every pause, whatever its cause, ends the stay-time page.
        eventRecorder.onPageLeave()
    }

    private fun hidePauseButton() {
        ViewVisibilityUtils.hide(pauseButton)
        groupParameters.config?.listener?.onRelease()
    }

    fun requestAudioFocus() {
        (groupParameters.slimView as SeriesLightView).audioHelper.requestFocus { success ->
            if (success) {
                hidePauseButton()
                videoView.play()
                eventRecorder.onPlayStart()
            } else {
                pausePlayback(mockTouch = true)
            }
        }
    }

    private val hiddenObserver: Observer<Boolean> = Observer { hidden ->
        if (hidden) {
            reportPlayPaused(isError = false)
        } else {
            reportStopped(isError = false)
        }
    }

    private fun showPlayError() {
        AosToast.make(context, R.string.aos_play_err, Toast.LENGTH_SHORT).show()
    }

    private fun reportPlayPaused(isError: Boolean) {
        if (!initialized) return
        // Acts only for the selected item whose player is starting or reset but not active; the
        // pause itself also needs showProgress. Code 3 comes from the lifecycle ON_PAUSE path and
        // 4 from the discard observer.
        if (isSelected
            && (groupParameters.vm.getPlayerHelper().isStarting() || groupParameters.vm.getPlayerHelper().isReset())
            && !groupParameters.vm.getPlayerHelper().isActive()
        ) {
            if (groupParameters.config?.showProgress == true) {
                pausePlayback(mockTouch = false)
            }
            AosEventReporter.reportLightSeriesPlayDuration(groupParameters, data, stopWatchTimer())
            (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Failure(startPosition, videoId, if (isError) {
                3
            } else {
                4
            }, getPlaybackStats()))
        }
    }

    private fun reportStopped(isError: Boolean) {
        if (!initialized) return
        // Mirrors reportPlayPaused: the timer always restarts, but playback resumes through audio
        // focus only when showProgress is set.
        if (isSelected && !groupParameters.vm.getPlayerHelper().isActive()) {
            startWatchTimer()
            if (groupParameters.config?.showProgress == true) {
                requestAudioFocus()
            }
            (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Cancelled(startPosition, videoId, if (isError) {
                3
            } else {
                4
            }, getPlaybackStats()))
        }
    }

    private var hasPlayed = false

    private val seriesEventObserver = Observer<PlayerSeekEvent> { event ->
        if (TextUtils.equals(videoId.toString(), event.aid)) {
            videoView.seekTo(event.seekTo)
        }
    }

    private val lifecycleObserver: GenericLifecycleObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (groupParameters.vm.getDiscardLiveData().value != true) {
                    reportResumed()
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                if (groupParameters.vm.getDiscardLiveData().value != true) {
                    reportStopped(isError = true)
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (groupParameters.vm.getDiscardLiveData().value != true) {
                    reportPlayPaused(isError = true)
                }
            }
            Lifecycle.Event.ON_STOP -> {
                if (groupParameters.vm.getDiscardLiveData().value != true) {
                    handleBackground()
                }
            }
            Lifecycle.Event.ON_CREATE,
            Lifecycle.Event.ON_DESTROY,
            Lifecycle.Event.ON_ANY -> { // ignored
            }
        }
    }

    private var pendingResume = false

    private fun reportResumed() {
        // Restarts page recording only on the first ON_START after a background ON_STOP of the
        // selected item.
        if (isSelected && pendingResume) {
            eventRecorder.beginPage(groupParameters, data)
            pendingResume = false
        }
    }

    private fun handleBackground() {
        if (isSelected) {
            // Set even when the app stays in the foreground, although reportBackground records
            // nothing in that case.
            pendingResume = true
            reportBackground()
        }
    }

    private fun reportBackground() {
        val isForeground =
            AppForegroundUtils.isForeground(context)
        AoLog.debug(TAG, "performOnlyWhenGoBackground")

        // onPageBind runs only once the whole app has left the foreground.
        if (isForeground) return
        eventRecorder.onPageBind(groupParameters, data)
    }

    private fun bindVideoSource() {
        hidePauseButton()
        val playAuth = data.episodeInfoPack.videoInfo
        // Without video info nothing is prepared and no focus is requested; the preload item is
        // keyed by the episode id string.
        if (playAuth != null) {
            val item = groupParameters.vm
                .getPlayerHelper().buildEpisodePreloadItem(videoId.toString(), playAuth)
            videoView.prepare(item)
            (groupParameters.slimView as SeriesLightView).audioHelper.requestFocus { success ->
                if (!success) {
                    pausePlayback(mockTouch = true)
                }
            }
        }
    }

    private var fadeStart = -1f
    private var fadeEnd = 1f

    private var resumePosition = 0L

    /**
     * Called from onUnbind so that reused views start from default fades, a zero resume position
     * and no cached episode.
     */
    private fun resetState() {
        fadeStart = -1f
        fadeEnd = 1f
        resumePosition = 0
        episodeInfo = null
    }

    private val playerStateObserver: Observer<FeedPlayerHelper.PlayState2> = Observer { state ->
        onPlayStateChanged(state)
    }

    private val audioFocusListener = object : AudioFocusDispatcher.FocusListener {
        // Gaining focus requests it again and plays on success; a full loss pauses as a touch
        // would.
        override fun onGain() {
            requestAudioFocus()
        }

        override fun onLoss() {
            pausePlayback(mockTouch = true)
        }

        override fun onTransientLoss() {
            videoView.setIsMute(true)
        }

        override fun onDuck() {
            videoView.setIsMute(false)
        }
    }

    private val autoPlayListener = object : FeedPlayerHelper.CompletionCallback {
        override fun onComplete() {
            // Completion advances to the next item, and nothing happens when there is no auto-play
            // helper.
            groupParameters.vm.getAutoPlayHelper()?.playNextItem()
        }
    }

    private var firstFrameRendered = false

    private fun onPlayStateChanged(state: FeedPlayerHelper.PlayState2?) {
        // Stopped restarts the timer and resumes through audio focus, Released pauses and sends
        // Cancelled with code 1, and other states are ignored.
        if (state == FeedPlayerHelper.PlayState2.Stopped) {
            startWatchTimer()
            requestAudioFocus()
        } else if (state == FeedPlayerHelper.PlayState2.Released) {
            pausePlayback(mockTouch = false)
            (groupParameters.slimView as SeriesLightView).feedPageListener?.onResult(SeriesFeedEvent.Cancelled(startPosition, videoId, 1, getPlaybackStats()))
        }
    }

    companion object {
        private const val TAG = "VideoFeedPlayerPresenter"
    }
}
