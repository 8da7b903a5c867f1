/*
 * Drives video playback for one card of a series feed pager, tying the card's video view to the
 * player held by the view model's page status controller. Binding sizes the view and subscribes to
 * seek events and the host lifecycle. Selection attaches player listeners, prepares the episode
 * source and requests audio focus. Unselection caches the position, detaches the listeners and
 * reports the watched duration. Player callbacks, lifecycle events, the loaded flag and audio
 * focus changes all end in requestAudioFocus, which plays, or releasePlayer, which pauses.
 * playStartTime is shared by these paths as one running timer, and each step also emits a
 * SeriesPlayEvent to the optional series listener.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.event.PlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.audioHelper
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.seriesFeedListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.RecommendPageTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.series.SeriesState as SeriesPlayEvent
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.surface.TextureViewSource
import com.bytedance.awemeopen.infra.util.AppForegroundUtils

class VideoFeedPlayerPresenter(
    private val feedGroupParameters: SeriesGroupParameters,
    private val eventRecorder: RecommendPageTimeRecorder
) : FeedBasePresenter<SeriesState>(feedGroupParameters.itemView) {
    /**
     * Views are looked up once, at construction, from the item view; the casts throw
     * ClassCastException if the layout holds other view types under these ids.
     */
    private val fullVideoView: FullVideoView = findView(R.id.item_feeditem_videoview) as FullVideoView
    private val videoView: AoVideoView = fullVideoView.videoView
    private val pauseButton: ImageView = findView(R.id.pause_btn) as ImageView
    private val loadingWrap: FrameLayout = findView(R.id.video_loading_wrap) as FrameLayout

    // VideoPlayer播放参数
    private lateinit var data: SeriesState
    /**
     * Zero means the timer is not running. startPlayTimer sets it only when zero, so repeated
     * starts keep the earliest time, and takePlayDuration reads and clears it: started at 10000
     * and taken at 14500 gives 4500.
     */
    private var playStartTime: Long = 0 // 播放计时
    /**
     * Set true by init and changed only through setActive; startPlayback, onResume and onPause do
     * nothing while it is false.
     */
    private var isActive = false
    private var lastSeekTime = 0L
    /**
     * Set true only by onPlayerStatusChanged and cleared by onSelected, onUnselected and
     * onPlayInfoChanged; onUnselected reads it to choose the cached start position.
     */
    private var isPlayReady = false

    /**
     * 是否已经发送了播放开始埋点
     */
    private var hasReportedPlay = false

    /**
     * 当前播放器是否播放完成
     */
    private var isFinished = false

    /**
     * 是否成功在onstart中恢复播放
     */
    private var resumeOnForeground = false

    /**
     * These two values and lastSeekTime are only written by resetPlayState, which runs on unbind.
     */
    private var volumeFrom = -1f

    private var volumeTo = 1f

    /**
     * Points the video view at the controller's player, the same object the other methods query
     * for position and state, so a second output surface is not created here.
     */
    init {
        videoView.customPlayer = feedGroupParameters.viewModel.getPageStatusController().player
        videoView.surfaceSource = TextureViewSource()
        videoView.setScaleContainer(feedGroupParameters.viewPager)
        isActive = true
    }

    /**
     * Clears isFinished for the new item; the lifecycle and seek observers are registered only
     * when the episode has at least one encoded video info.
     */
    override fun onBind(data: SeriesState) {
        this.data = data
        isFinished = false
        // LiveData delivers its current value to a new observer once the owner is active, so
        // hiddenObserver may pause or resume right after binding.
        feedGroupParameters.viewModel.loadedLiveData.observe(feedGroupParameters.lifecycleOwner, hiddenObserver)
        ViewVisibilityUtils.hide(pauseButton)

        val episode = data.episodeInfoPack.episodeInfo
        val info = episode?.encodedVideoInfoList?.firstOrNull()
        if (info != null) {
            // Only the first encoded stream's width and height decide the layout, together with
            // the page's fullScreen setting.
            fullVideoView.updateLayout(info.width, info.height, feedGroupParameters.viewModel.getSeriesPageConfigChecked().fullScreen, context, null, false)
            registerLifecycleObserver()
            // observeForever has no owner to end it, so onUnbind must remove this observer or the
            // event bus keeps the presenter referenced.
            EventBus.obtainLiveData(PlayerSeekEvent::class.java).observeForever(videoEventObserver)
        }
    }

    /**
     * Listeners are attached before startPlayback so callbacks raised while preparing the source
     * reach this presenter.
     */
    override fun onSelected() {
        eventRecorder.reset()
        feedGroupParameters.viewModel.getPageStatusController().addStatusListener(playerListener)
        feedGroupParameters.viewModel.getPageStatusController().setListener(autoPlayListener)
        feedGroupParameters.viewModel.getPageStatusController().state.observe(feedGroupParameters.lifecycleOwner, playerStateObserver)
        feedGroupParameters.viewModel.initialIndex.observe(feedGroupParameters.lifecycleOwner, recorderStateObserver)

        startPlayback()

        // Cleared after startPlayback, so a ready flag left over from an earlier selection cannot
        // affect the next cached position.
        isPlayReady = false
    }

    fun startPlayback() {
        // Besides the explicit call from onSelected, this can be called directly; an inactive
        // presenter shows no loader and emits no Prefetched.
        if (!isActive) return

        loadingWrap.setVisibility(View.VISIBLE)
        prepareVideoSource()
        // When the page is not visible the card pauses at once; onPause itself acts only if this
        // card is selected and the controller is starting or reset but not active.
        if (!feedGroupParameters.viewModel.visibleFlag) {
            onPause(false)
        }
        eventRecorder.onPageStart(feedGroupParameters, data)
        ServiceLocator.getService(AnalyticsService::class.java).setSceneInfo(feedGroupParameters.viewModel.getPageKey(), null, eventRecorder.enabled)

        feedGroupParameters.seriesFeedListener?.onSuccess(
            SeriesPlayEvent.Prefetched(getItemId(), getVideoId())
        )

        feedGroupParameters.audioHelper?.addListener(audioFocusListener)
    }

    override fun onUnselected() {
        ViewVisibilityUtils.hide(pauseButton)
        // 缓存当前播放进度
        data.startTimeMs = if (isPlayReady) 0L else feedGroupParameters.viewModel.getPageStatusController().player.getCurrentPosition()
        data.autoPlayEnabled = true
        // 移除回调listener
        feedGroupParameters.viewModel.getPageStatusController().removeStatusListener(playerListener)
        feedGroupParameters.viewModel.getPageStatusController().clearListener()
        // Pause and duration reporting happen only for a starting or reset controller;
        // takePlayDuration returns 0 if the timer was never started.
        if (feedGroupParameters.viewModel.getPageStatusController().isStarting() || feedGroupParameters.viewModel.getPageStatusController().isReset()) {
            releasePlayer(false)
            AosEventReporter.reportSeriesPlayDuration(feedGroupParameters, data, takePlayDuration())
        }
        eventRecorder.enabled = false
        // 解除曝光的标志位
        hasReportedPlay = false
        feedGroupParameters.viewModel.getPageStatusController().state.removeObserver(playerStateObserver)
        // 取消记录状态
        feedGroupParameters.viewModel.initialIndex.removeObserver(recorderStateObserver)

        feedGroupParameters.seriesFeedListener?.onSuccess(
            SeriesPlayEvent.Preloaded(getItemId(), getVideoId())
        )

        // 取消音频监听器
        feedGroupParameters.audioHelper?.removeListener(audioFocusListener)

        isPlayReady = false
    }

    override fun onUnbind() {
        super.onUnbind()
        // 解除视频播放组件的监听
        EventBus.obtainLiveData(PlayerSeekEvent::class.java)
            .removeObserver(videoEventObserver)
        // The lifecycle observer was added only when onBind found a video info; removing an
        // observer that was never added does nothing.
        feedGroupParameters.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        // 清除播放状态
        resetPlayState()
    }

    fun setActive(active: Boolean) {
        isActive = active
    }

    /**
     * Returns at once when isFinished is set. A starting or reset controller is paused with the
     * pause button shown and a Failure with exit code 1 is sent; a paused controller gets its
     * timer restarted and focus requested, and a Cancelled with code 1 is sent.
     */
    fun onCardShown() {
        if (isFinished) return
        
        if (feedGroupParameters.viewModel.getPageStatusController().isStarting() || feedGroupParameters.viewModel.getPageStatusController().isReset()) {
            releasePlayer(true)
            AosEventReporter.reportSeriesPlayDuration(feedGroupParameters, data, takePlayDuration())
            feedGroupParameters.seriesFeedListener?.onSuccess(
                SeriesPlayEvent.Failure(getItemId(), getVideoId(), 1)
            )
        } else if (feedGroupParameters.viewModel.getPageStatusController().isPaused()) {
            startPlayTimer()
            requestAudioFocus()

            feedGroupParameters.seriesFeedListener?.onSuccess(
                SeriesPlayEvent.Cancelled(getItemId(), getVideoId(), 1)
            )
        }
    }

    /**
     * 请求音频焦点，成功则开始播放，失败则暂停
     */
    fun requestAudioFocus() {
        // Playback starts only inside this callback: a refused focus pauses and shows the pause
        // button, a granted one hides it, plays and marks the play start in the recorder.
        feedGroupParameters.audioHelper?.requestFocus { success ->
            if (!success) {
                releasePlayer(true)
            } else {
                ViewVisibilityUtils.hide(pauseButton)
                videoView.play()

                eventRecorder.onPlayStart()
            }
        }
    }

    //region 播放器回调处理
    private val playerListener: PlayerListener = object : PlayerListener {
        // Getting video info is taken as the start of playback: the loader is hidden, the timer
        // started, and the view seeks to the position cached by onUnselected, 0 for a fresh item.
        override fun onPlayInfoChanged(videoId: String?, videoInfo: String?) {
            loadingWrap.setVisibility(View.GONE)
            startPlayTimer()
            //在onPlayInfoChanged中获取到videoInfo，则认为视频开始播放了
            onVideoStarted(videoId)
            videoView.seekTo(data.startTimeMs)
            isPlayReady = false
        }

        // Each status change runs onVideoReady, which reports display at most once per selection,
        // and sends Shown.
        override fun onPlayerStatusChanged(videoId: String?, playerStatusInfo: PlayerStatusInfo) {
            onVideoReady(videoId)
            feedGroupParameters.seriesFeedListener?.onSuccess(SeriesPlayEvent.Shown(getItemId(), getVideoId()))
            val autoPlayHelper = feedGroupParameters.viewModel.getAutoPlayHelper()
            // Hidden is sent as well when there is no autoplay helper or autoplay is switched off.
            if (autoPlayHelper == null || !autoPlayHelper.isAutoPlayOpen()) {
                feedGroupParameters.seriesFeedListener?.onSuccess(SeriesPlayEvent.Hidden(getItemId(), getVideoId()))
            }
            isPlayReady = true
        }

        override fun onPlayError(currentId: String?, code: Int, errorMsg: String?) {
            showPlayError()
        }
    }

    private val autoPlayListener = object : FeedPlayerHelper.CompletionCallback {
        override fun onComplete() {
            // On completion the autoplay helper, if any, moves to the next item; with no helper
            // nothing happens.
            feedGroupParameters.viewModel.getAutoPlayHelper()?.playNextItem()
        }
    }

    private val videoEventObserver = Observer<PlayerSeekEvent> { event ->
        val activityVideoSeekEvent = event as PlayerSeekEvent

        // The id is compared as text, and TextUtils.equals treats two nulls as equal; an episode
        // with no info gives "0", which matches only an event whose aid is "0".
        if (TextUtils.equals(getVideoId().toString(), activityVideoSeekEvent.aid)) {
            videoView.seekTo(activityVideoSeekEvent.seekTo)
        }
    }

    /**
     * Each event is forwarded only when the loaded flag is not true, so a null value counts the
     * same as false.
     */
    private val lifecycleObserver = GenericLifecycleObserver { source, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (feedGroupParameters.viewModel.loadedLiveData.value != true)
                    resumeIfNeeded()
            }
            Lifecycle.Event.ON_RESUME -> {
                if (feedGroupParameters.viewModel.loadedLiveData.value != true)
                    onResume(true)
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (feedGroupParameters.viewModel.loadedLiveData.value != true)
                    onPause(true)
            }
            Lifecycle.Event.ON_STOP -> {
                if (feedGroupParameters.viewModel.loadedLiveData.value != true)
                    onEnterBackground()
            }
            else -> {
            }
        }
    }

    private val playerStateObserver = Observer<FeedPlayerHelper.PlayState2> { aBoolean ->
        when (aBoolean) {
            // A Stopped state restarts the timer and asks for focus, which plays the video once
            // focus is granted.
            FeedPlayerHelper.PlayState2.Stopped -> {
                //播放中，更新下时间戳
                startPlayTimer()
                requestAudioFocus()
            }
            FeedPlayerHelper.PlayState2.Released -> {
                // Released pauses without showing the pause button and reports a Cancelled with
                // exit code 1.
                releasePlayer(false)

                feedGroupParameters.seriesFeedListener?.onSuccess(
                    SeriesPlayEvent.Cancelled(getItemId(), getVideoId(), 1)
                )
            }
            else -> {
            }
        }
    }

    private val recorderStateObserver = Observer<Int> { integer ->
        when (integer) {
            // 1 resumes page timing, 0 pauses it, and any other index is ignored.
            1 -> {
                eventRecorder.onPageResume()
            }
            0 -> eventRecorder.onPagePause()
            else -> {
            }
        }
    }

    //视频播停止或恢复
    private val hiddenObserver = Observer<Boolean> {hidden ->
        if (hidden) {
            // true pauses and false resumes, both with moreThanDialog false, so any resulting
            // event carries exit code 4.
            onPause(false)
        } else {
            onResume(false)
        }
    }

    /**
     * The listener is added in startPlayback and removed in onUnselected, so only the selected
     * card reacts to focus changes.
     */
    private val audioFocusListener = object : AudioFocusDispatcher.FocusListener {
        override fun onGain() {
            // 获取到音频焦点，恢复播放
            requestAudioFocus()
        }

        override fun onLoss() {
            // 失去音频焦点，暂停
            releasePlayer(true)
        }

        // A transient loss mutes without pausing, and a duck unmutes, both through the video view.
        override fun onTransientLoss() {
            //失去焦点，静音
            videoView.setIsMute(true)
        }

        override fun onDuck() {
            videoView.setIsMute(false)
        }
    }
    //endregion

    //region 播放器状态处理
    private fun onVideoStarted(videoId: String?) {
        // The check ignores callbacks about another video, since the controller's player is also
        // reached through other listeners; for a match the cover image is hidden, exposure
        // reported, and the record sent with seq and bitrate falling back to 0.
        if (TextUtils.equals(videoId, getVideoId().toString())) {
            fullVideoView.foregroundImageView.setVisibility(View.INVISIBLE)
            AosEventReporter.reportSeriesItemExpose(feedGroupParameters, data)

            // 视频实际开始播放
            eventRecorder.onPlayStart()

            feedGroupParameters.viewModel.reportRecord(
                getItemId(),
                getVideoId(),
                data.episodeInfoPack.episodeInfo?.seq ?: 0,
                (feedGroupParameters.viewModel.publicLockInfo.value?.get(getItemId()))?.bitrate ?: 0
            )
        }
    }

    private fun onVideoReady(videoId: String?) {
        if (videoId == getVideoId().toString()) {
            // The flag keeps the display event to one report per selection, while the recorder
            // still hears every ready callback.
            if (!hasReportedPlay) {
                hasReportedPlay = true
                AosEventReporter.reportSeriesItemDisplay(feedGroupParameters, data)
            }

            eventRecorder.onPlayed()
        }
    }

    private fun showPlayError() {
        AosToast.makeText(context, R.string.aos_play_err, Toast.LENGTH_SHORT).show()
    }
    //endregion

    //region 生命周期处理
    /**
     * 这个方法仅处理到前台的播放恢复，此处有一些判断，需要和其他地方做区别
     */
    private fun resumeIfNeeded() {
        // Acts only after onEnterBackground set resumeOnForeground on a selected card, and clears
        // it so a second start does not restart page timing.
        if (isSelected && resumeOnForeground) {
            eventRecorder.onPageStart(feedGroupParameters, data)
            resumeOnForeground = false
        }
    }

    /**
     * non-dialog onResume
     */
    private fun onResume(moreThanDialog: Boolean) {
        if (!isActive) return

        // A controller that is already active means playback is running, so the resume is skipped
        // rather than requesting focus again.
        if (isSelected && feedGroupParameters.viewModel.getPageStatusController().isActive()) return

        if (!isSelected) return

        startPlayTimer()
        requestAudioFocus()

        // moreThanDialog is true for host lifecycle events (code 3) and false for the hidden flag
        // (code 4).
        val exitFrom = if (moreThanDialog) 3 else 4

        feedGroupParameters.seriesFeedListener?.onSuccess(
            SeriesPlayEvent.Cancelled(getItemId(), getVideoId(), exitFrom)
        )
    }

    /**
     * non-dialog onPause
     */
    private fun onPause(moreThanDialog: Boolean) {
        if (!isActive) return

        if (!isSelected) return

        // Only a starting or reset controller that is not active is paused and its duration
        // reported; other states leave the player as it is.
        if (feedGroupParameters.viewModel.getPageStatusController().isStarting() || feedGroupParameters.viewModel.getPageStatusController().isReset()) {
            if (!feedGroupParameters.viewModel.getPageStatusController().isActive()) {
                releasePlayer(false)
                AosEventReporter.reportSeriesPlayDuration(feedGroupParameters, data, takePlayDuration())
                
                val exitFrom = if (moreThanDialog) 3 else 4

                feedGroupParameters.seriesFeedListener?.onSuccess(
                    SeriesPlayEvent.Failure(getItemId(), getVideoId(), exitFrom)
                )
            }
        }
    }

    /**
     * 监听首页的onStop()方法，App切到后台时记录
     */
    private fun onEnterBackground() {
        if (!isSelected) return
        // Marks that the next ON_START should restart page timing through resumeIfNeeded.
        resumeOnForeground = true
        reportBackgroundEntry()
    }

    private fun reportBackgroundEntry() {
        // The page end is recorded only when the whole app is no longer in the foreground, not
        // when the host just stops behind another screen of the same app.
        val isForeground = AppForegroundUtils.isAppForeground(context)
        AoLog.debug("VideoFeedPlayerPresenter", "performOnlyWhenGoBackground")
        if (isForeground) {
            return
        }
        eventRecorder.onPageEnd(feedGroupParameters, data)
    }
    //endregion

    //region 其他
    private fun prepareVideoSource() {
        ViewVisibilityUtils.hide(pauseButton)
        // Nothing is prepared when the episode has no video info. The focus request here can only
        // pause on refusal; it never starts playback.
        data.episodeInfoPack.videoInfo?.let { photoUrl ->
            val preloadItem = feedGroupParameters.viewModel.getPageStatusController().buildEpisodePreloadItem(getVideoId().toString(), photoUrl)
            videoView.prepare(preloadItem)
            feedGroupParameters.audioHelper?.requestFocus { success ->
                if (!success) {
                    releasePlayer(true)
                }
            }
        }
    }

    private fun resetPlayState() {
        volumeFrom = -1f
        volumeTo = 1f
        lastSeekTime = 0
    }

    private fun startPlayTimer() {
        if (playStartTime == 0L) {
            playStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Reads and clears the timer in one step, so calling it twice reports the duration once and
     * then 0.
     */
    private fun takePlayDuration(): Long {
        if (playStartTime == 0L) {
            return 0
        } else {
            val total = System.currentTimeMillis() - playStartTime
            playStartTime = 0
            return total
        }
    }

    private fun registerLifecycleObserver() {
        feedGroupParameters.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Pauses the video view and the recorder; resetFocus true also shows the pause button, as on
     * audio focus refusal or loss.
     */
    private fun releasePlayer(resetFocus: Boolean) {
        if (resetFocus) {
            ViewVisibilityUtils.show(pauseButton)
        }
        videoView.pause()

        eventRecorder.onPlayPause()
    }

    private fun getItemId(): Long {
        // Falls back to 0 when the album's series info cannot be parsed, so events and records
        // then carry item id 0.
        return data.openAlbumInfo.parseSeriesInfo()?.albumId ?: 0
    }

    private fun getVideoId(): Long {
        // Falls back to 0 without episode info; the string form of this id is what player
        // callbacks and seek events are matched against.
        return data.episodeInfoPack.episodeInfo?.episodeId ?: 0
    }
    //endregion

    companion object
}
