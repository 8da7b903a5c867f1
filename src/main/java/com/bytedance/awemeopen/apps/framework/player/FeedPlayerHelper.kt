/*
 * Wraps one lazily created player shared by feed pages, passes its callbacks on to registered
 * status listeners and answers play-state queries. The player's listener first updates playStatus
 * on prepare, start, pause and completion. It then forwards each callback to every status listener
 * inside runSafely, so a listener that throws is reported instead of breaking the callback.
 * Listener registration is expected on the main thread; calls from other threads are reported but
 * still applied. Any call that reads sharedPlayer, including the state queries and preload,
 * creates the player on first use.
 */
package com.bytedance.awemeopen.apps.framework.player

import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.player.PlayerProvider
import com.bytedance.awemeopen.domain.series.VideoPlayAuth
import com.bytedance.awemeopen.export.api.tracker.TrackerMarker
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import com.bytedance.awemeopen.infra.base.player.Player
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayerFactory
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import com.bytedance.awemeopen.infra.base.player.PlayState
import com.bytedance.awemeopen.locator.ServiceLocator
import java.util.concurrent.CopyOnWriteArrayList

/**
 * As a TrackerMarker it answers the play-state queries from the shared player's PlayState and
 * stores the active flag set through setActive.
 */
open class FeedPlayerHelper: TrackerMarker {
    companion object

    /**
     * Holds one callback only: setListener replaces any earlier one, and it fires on every player
     * status change, not only at the end of playback.
     */
    private var completionListener: CompletionCallback? = null

    /**
     * Only stored and read back through isActive; nothing in this class changes behaviour on it.
     */
    private var active = false

    fun isActive() = active

    override fun setActive(active: Boolean) {
        this.active = active
    }

    fun setListener(listener: CompletionCallback) {
        this.completionListener = listener
    }

    fun clearListener() {
        this.completionListener = null
    }

    interface CompletionCallback {
        fun onComplete()
    }

    /**
     * status listener
     */
    private val statusListeners: CopyOnWriteArrayList<PlayerListener> = CopyOnWriteArrayList()

    fun addStatusListener(statusListener: PlayerListener) {
        // The check only reports; registration continues on any thread. Duplicates are ignored, so
        // a listener added twice is called once per event.
        checkMainThread()
        if (!statusListeners.contains(statusListener)) {
            statusListeners.add(statusListener)
        }
    }

    fun removeStatusListener(statusListener: PlayerListener) {
        checkMainThread()
        statusListeners.remove(statusListener)
    }

    fun clearStatusListeners() {
        checkMainThread()
        statusListeners.clear()
    }

    /**
     * Runs the block and reports any throwable instead of propagating it.
     */
    fun runSafely(priority: ErrorPriority, bizType: String, sign: String, block: () -> Unit) {
        // Catches Throwable, so Errors are reported too; if a status listener throws mid-loop, the
        // listeners after it and any completion callback are skipped for that event.
        try {
            block()
        } catch (throwable: Throwable) {
            ExceptionReporter.instance.reportCustomException(priority,bizType,sign,"FeedPlayerHelper sharedPlayer  Exception",throwable)
        }
    }
    /** Stay and played time of the source the shared player is on. */
    val playStatus = PlayStatus()

    /** The shared player under the name the feed presenters use. */
    val player: Player
        get() = sharedPlayer

    /**
     * Created on first access by any member that reads it, then reused; every player callback
     * passes through the listener set here.
     */
    val sharedPlayer: Player by lazy {
        PlayerFactory.createPlayer().also { player ->
            player.setPlayerListener(object : PlayerListener {
                override fun onPlayPrepared(sourceId:String?) {
                    // playStatus is updated outside runSafely and before the listeners run, so its
                    // timing is kept even when a listener throws.
                    playStatus.onPrepared()
                    runSafely(ErrorPriority.p0, "feed", "onPlayPrepare") {
                        super.onPlayPrepared(sourceId)
                        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or
                        // removed during the loop take effect from the next event.
                        for (statusListener in statusListeners) {
                            statusListener.onPlayPrepared(sourceId)
                        }
                    }
                    AoLog.info("FeedPlayerHelper", "onPlayPrepare sourceId = $sourceId")
                }

                override fun onPlayInfoChanged(sourceId:String?, event: String?) {
                    runSafely(ErrorPriority.p0, "feed", "onRenderFirstFrame") {
                        super.onPlayInfoChanged(sourceId, event)
                        for (statusListener in statusListeners) {
                            statusListener.onPlayInfoChanged(sourceId, event)
                        }
                    }
                }

                override fun onRenderSizeChanged(sourceId:String?, start: Boolean, action: Int, code: Int) {
                    runSafely(ErrorPriority.p0, "feed", "onBuffering") {
                        super.onRenderSizeChanged(sourceId, start, action, code)
                        for (statusListener in statusListeners) {
                            statusListener.onRenderSizeChanged(sourceId, start, action, code)
                        }
                    }
                }

                override fun onPlayProgress(sourceId:String?, bufferToTimeMs: Long, percent: Int) {
                    runSafely(ErrorPriority.p0, "feed", "onBufferedPercent") {
                        super.onPlayProgress(sourceId, bufferToTimeMs, percent)
                        for (statusListener in statusListeners) {
                            statusListener.onPlayProgress(sourceId, bufferToTimeMs, percent)
                        }
                    }
                }

                override fun onPlayerStatusChanged(sourceId:String?, playerStatusInfo: PlayerStatusInfo) {
                    runSafely(ErrorPriority.p0, "feed", "onPlayCompleted") {
                        super.onPlayerStatusChanged(sourceId, playerStatusInfo)
                        for (statusListener in statusListeners) {
                            statusListener.onPlayerStatusChanged(sourceId, playerStatusInfo)
                        }
                        // Runs after the status listeners and only if none of them threw.
                        completionListener?.onComplete()
                    }
                }

                override fun onPlayError(sourceId:String?, errCode: Int, errMsg: String?) {
                    runSafely(ErrorPriority.p0, "feed", "onPlayFailed") {
                        super.onPlayError(sourceId, errCode, errMsg)
                        for (statusListener in statusListeners) {
                            statusListener.onPlayError(sourceId, errCode, errMsg)
                        }
                    }
                    // Logged outside runSafely, so the error is recorded even when a listener
                    // fails.
                    AoLog.error(
                        "FeedPlayerHelper",
                        "onPlayFailed sourceId = $sourceId, errCode = $errCode, errMsg = $errMsg"
                    )
                }

                override fun onPlayStarted(sourceId:String?) {
                    playStatus.onStarted()
                    runSafely(ErrorPriority.p0, "feed", "onPlaying") {
                        super.onPlayStarted(sourceId)
                        for (statusListener in statusListeners) {
                            statusListener.onPlayStarted(sourceId)
                        }
                    }
                }

                override fun onPlayPaused(sourceId:String?) {
                    // Pause and completion both call onStopped, pairing with the onPrepared and
                    // onStarted calls above.
                    playStatus.onStopped()
                    runSafely(ErrorPriority.p0, "feed", "onPaused") {
                        super.onPlayPaused(sourceId)
                        for (statusListener in statusListeners) {
                            statusListener.onPlayPaused(sourceId)
                        }
                    }
                }

                override fun onPlayCompleted(sourceId:String?) {
                    playStatus.onStopped()
                    runSafely(ErrorPriority.p0, "feed", "onReset") {
                        super.onPlayCompleted(sourceId)
                        for (statusListener in statusListeners) {
                            statusListener.onPlayCompleted(sourceId)
                        }
                    }
                }

            })
        }
    }

    private fun checkMainThread() {
        val thread = Thread.currentThread()
        // Judges the main thread by its name alone, ignoring case, and reports with a placeholder
        // exception instead of throwing.
        if (!thread.name.equals("main", ignoreCase = true)) {
            ExceptionReporter.instance.reportCustomException(ErrorPriority.p0, "feedplayerhelper","thread","process listeners not in main Thread",Exception("t"))
        }
    }

    fun preload(preloadList: List<PlayRequest>, preloadEnabled: Boolean, decodeKey: String?) {
        // Reading the play state creates the player if it does not exist yet; a released player
        // gets no new sources.
        if (isReleased()) {
            return
        }
        // A null decodeKey is passed on as an empty string.
        sharedPlayer.prepareSources(preloadList, preloadEnabled, decodeKey ?: "");
    }

    fun buildPreloadItem(aweme:Aweme): PlayRequest {
        // Builds the request through the PlayerProvider looked up from ServiceLocator on each
        // call.
        return ServiceLocator.instance.getService(PlayerProvider::class.java).getPlayRequest(aweme)
    }
    fun buildEpisodePreloadItem(episodeId: String,videoInfo: VideoPlayAuth): PlayRequest {
        // Builds the request by hand: the episode id becomes the playId and the video model JSON
        // from the play auth becomes the playbackTag.
        val request = PlayRequest(null)
        request.playId = episodeId
        request.playbackTag = videoInfo.getVideoModelJson()
        return request
    }
    sealed class PlayState2 {
        object Idle : PlayState2()
        object Released : PlayState2()
        object Stopped : PlayState2()
    }

    /**
     * Starts at Idle; only stop in this class changes it, always to Stopped.
     */
    private val stateLiveData = DiscardFirstValueLiveData<PlayState2>(PlayState2.Idle)

    val state: DiscardFirstValueLiveData<PlayState2> = stateLiveData

    private fun isReleased() = sharedPlayer.getPlayState() == PlayState.STATE_RELEASE
    /**
     * Counts RESET and PREPARE as starting too, so isStarting and isReset are both true after a
     * reset.
     */
    override fun isStarting() = (sharedPlayer.getPlayState() == PlayState.STATE_START || sharedPlayer.getPlayState() == PlayState.STATE_RESET || sharedPlayer.getPlayState() == PlayState.STATE_PREPARE)
    override fun isPaused() = (sharedPlayer.getPlayState() == PlayState.STATE_PAUSE)
    override fun isReset() = (sharedPlayer.getPlayState() == PlayState.STATE_RESET)

    override fun stop() {
        // The state is published before the player is told to stop, so observers see Stopped even
        // if sharedPlayer.stop() throws.
        stateLiveData.value = PlayState2.Stopped
        sharedPlayer.stop()
    }
}
