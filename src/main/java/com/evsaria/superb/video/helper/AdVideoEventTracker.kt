/*
 * Turns player callbacks into ad playback events. Play-state changes from the bound PlayerControl
 * are routed to start, resume, pause, stop and finish handlers, and these forward to the
 * VideoAdCallback with the current AdModel, the auto-play label and the replay flag. Watch time is
 * measured through the shared PlayTimeTracker, keyed by the video URI, so setVideoModel must run
 * before playback starts or the tracker ignores the calls. Stop and finish pass the accumulated
 * time to reportDuration, which sends a detail event and, in some cases, a plain video-play
 * report. Methods that call PatchProxy first return early when it reports the call as supported.
 */
package com.evsaria.superb.video.helper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_video.VideoAdCallback
import com.evsaria.android.manager.MagicTaskManager
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.supvideoview.listener.ProgressListener
import com.evsaria.android.supvideoview.listener.ProgressListener2
import com.evsaria.android.utils.log.Logger

/**
 * Listener and ad model may both be null; each callback checks the listener before calling it and
 * passes adModel through unchanged.
 */
class AdVideoEventTracker(
        private var listener: VideoAdCallback?,
        private var adModel: AdModel?
) : ProgressListener, PlayStateListener2, ProgressListener2 {

    companion object {

        private val TAG = AdVideoEventTracker::class.java.simpleName

        /**
         * This lives in the companion object, so every instance shares it in its PatchProxy calls.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Sent with each callback as 1 or 0, as set by setReplay.
     */
    private var replay = 0
    private var videoUri: String? = null
    private var mFullScreen = false
    /**
     * reportDuration uses this as the video length only when the model's duration is missing or
     * non-positive, and it is taken as is, without the 1000 scaling applied to the model duration.
     */
    private var mFallbackDuration = 0
    private var mPlayerControl: PlayerControl? = null
    private var mVideoModel: VideoModel? = null
    private var mAutoPlay = true
    /**
     * This label is what callbacks receive; setAutoPlay keeps it in step with mAutoPlay.
     */
    private var mAutoPlayStr = "auto"
    private var mFullScreenStr = "not_full"
    private var mProgressMode = "progress_bar"
    /**
     * Sent as the progress with the detail event; only onPlayFinished writes it, setting it to
     * 100.
     */
    private var mProgress: Int = 0
    private var isCurrentPlaying = false

    fun setListener(listener: VideoAdCallback?) {
        this.listener = listener
    }

    fun setAdModel(adModel: AdModel?) {
        this.adModel = adModel
    }

    /**
     * Detaches from any previously bound player first, so one tracker is never registered with two
     * players, and then registers itself with the new player's three listener lists.
     */
    fun bindPlayer(playerControl: PlayerControl) {
        if (PatchProxy.proxy(arrayOf<Any>(playerControl), this, quickRedirect, false, 37058).isSupported) {
            return
        }
        unbindPlayer()
        mPlayerControl = playerControl
        mPlayerControl?.addResolutionListener(this)
        mPlayerControl?.addProgressListener(this)
        mPlayerControl?.addThumbnailListener(this)
    }

    /**
     * Removes this tracker from the same three lists that bindPlayer added it to; if nothing is
     * bound it does nothing.
     */
    fun unbindPlayer() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37048).isSupported) {
            return
        }
        if (mPlayerControl != null) {
            mPlayerControl?.removeResolutionListener(this)
            mPlayerControl?.removeProgressListener(this)
            mPlayerControl?.removeThumbnailListener(this)
            mPlayerControl = null
        }
    }

    /**
     * Picks a handler from the new state and the player's last state; states other than 0, 3, 4
     * and 5 are ignored, and so is every state when no player is bound.
     */
    override fun onPlayStateChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf(Integer.valueOf(state)), this, quickRedirect, false, 37056).isSupported) {
            return
        }
        if (mPlayerControl != null) {
            when (state) {
                0 -> {
                    // Only a move into 0 from another state counts as a stop, so repeated 0
                    // notifications call onPlayStop once.
                    if (mPlayerControl!!.getLastPlayState() != 0) {
                        onPlayStop()
                    }
                }
                3 -> {
                    // Coming from 4 (the state routed to onPlayPause) counts as a resume, and any
                    // other previous state counts as a fresh start, e.g. 0 then 3 reports start, 4
                    // then 3 reports resume.
                    if (mPlayerControl!!.getLastPlayState() == 4) {
                        onPlayResume()
                    } else {
                        onPlayStart()
                    }
                }
                4 -> {
                    onPlayPause()
                }
                5 -> {
                    onPlayFinished()
                }
            }
        }
    }

    /**
     * Mode 1 enters full screen and mode 2 exits it; other modes are ignored.
     */
    override fun onScreenModeChanged(mode: Int) {
        if (PatchProxy.proxy(arrayOf(Integer.valueOf(mode)), this, quickRedirect, false, 37047).isSupported) {
            return
        }
        when (mode) {
            1 -> onEnterFullScreen()
            2 -> onExitFullScreen()
        }
    }

    private fun onPlayStart() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37053).isSupported) {
            return
        }
        // Opens a timing window for this URI; if the tracker held a different URI, it is reset
        // first.
        PlayTimeTracker.startPlayback(videoUri)
        reportStart()
    }

    private fun onPlayPause() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37052).isSupported) {
            return
        }
        // Closes the timing window so that paused time is not counted.
        PlayTimeTracker.stopPlayback(videoUri)
        reportPause()
    }

    private fun onPlayFinished() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37063).isSupported) {
            return
        }
        // Progress is marked complete before the detail event reads it.
        mProgress = 100
        reportDuration(true)
    }

    private fun onPlayStop() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37060).isSupported) {
            return
        }
        reportDuration(false)
    }

    private fun onPlayResume() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37054).isSupported) {
            return
        }
        PlayTimeTracker.startPlayback(videoUri)
        reportResume()
    }

    /**
     * The URI becomes the PlayTimeTracker key; a null model leaves it null, and the tracking calls
     * are then ignored.
     */
    fun setVideoModel(videoModel: VideoModel?) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoModel), this, quickRedirect, false, 37059).isSupported) {
            return
        }
        mVideoModel = videoModel
        videoUri = videoModel?.uri
    }

    fun setFallbackDuration(duration: Int) {
        this.mFallbackDuration = duration
    }

    fun setAutoPlay(auto: Boolean) {
        mAutoPlay = auto
        mAutoPlayStr = if (mAutoPlay) "auto" else "not_auto"
    }

    fun setReplay(isReplay: Boolean) {
        replay = if (isReplay) 1 else 0
    }

    fun setFullScreen(fullScreen: Boolean) {
        mFullScreen = fullScreen
        mFullScreenStr = if (mFullScreen) "full" else "not_full"
    }

    private fun reportStart() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37050).isSupported) {
            return
        }
        if (listener != null) {
            listener?.onAdAction(adModel, mAutoPlayStr, replay)
        }
        Logger.i(TAG, "onVideoStartEvent mAutoPlayStr = ${mAutoPlayStr}isReplay = $replay")
    }

    private fun reportResume() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37064).isSupported) {
            return
        }
        if (listener != null) {
            listener?.onAdSecondaryAction(adModel, mAutoPlayStr, replay)
        }
        Logger.i(TAG, "onVideoResumeEvent")
    }

    /**
     * Closes the timing window, reads the milliseconds accumulated for this URI and resets the
     * shared tracker, so the next start counts from zero. Nothing is reported when the total is
     * zero or less. Example: 3 s played, a pause, 2 s more, then finish gives playTime 5000,
     * complete true and progress 100.
     */
    private fun reportDuration(complete: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (complete) 1 else 0).toByte()), this, quickRedirect, false, 37061).isSupported) {
            return
        }
        PlayTimeTracker.stopPlayback(videoUri)
        val playTime = PlayTimeTracker.getPlayTimeFor(videoUri)
        PlayTimeTracker.reset()
        if (playTime <= 0) {
            return
        }
        if (listener != null) {
            listener?.onAdDetailAction(adModel, mAutoPlayStr, playTime.toInt(), replay, complete, mProgress)
        }
        Logger.i(TAG, "onVideoDurationEvent duration = $playTime")
        val model = adModel
        // The model duration is scaled by 1000, e.g. 12.5 becomes 12500; a missing model or
        // duration gives 0.
        val duration = ((mVideoModel?.duration ?: 0.0) * 1000).toLong()
        var videoDuration: Long = duration
        // The fallback is used only when the scaled duration is zero or negative and the fallback
        // is positive; otherwise videoDuration can stay 0.
        if (videoDuration <= 0 && mFallbackDuration > 0) {
            videoDuration = mFallbackDuration.toLong()
        }
        val feedCellService = ServiceManager.getService(IFeedCellService::class.java)
        // The play report is sent only when the feed cell service is absent, there is no ad model,
        // or its id is 0. It carries the first URL of the model's list, or null when that list is
        // null or empty.
        if (feedCellService == null || model == null || model.id == 0L) {

            //上报视频播放数据
            MagicTaskManager.reportVideoPlay(
                if (mVideoModel?.urlList.isNullOrEmpty()) null else mVideoModel?.urlList?.get(0)?.url,
                playTime,
                videoDuration,
                complete)
        }
    }

    /**
     * Sends the current isCurrentPlaying value with the toggle event, then clears it.
     */
    private fun reportPause() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37055).isSupported) {
            return
        }
        if (listener != null) {
            listener?.onAdToggle(adModel, mAutoPlayStr, replay, isCurrentPlaying)
        }
        Logger.i(TAG, "onVideoPauseEvent")
        isCurrentPlaying = false
    }

    /**
     * Updates the full-screen flag and label, then notifies the listener; leaving full screen only
     * updates the flag and sends no callback.
     */
    private fun onEnterFullScreen() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37046).isSupported) {
            return
        }
        setFullScreen(true)
        if (listener != null) {
            listener?.onAdEvent(adModel)
        }
        Logger.i(TAG, "onVideoDurationEvent onEnterFullScreen")
    }

    private fun onExitFullScreen() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, quickRedirect, false, 37051).isSupported) {
            return
        }
        setFullScreen(false)
    }


    /**
     * Only resets mProgressMode; the seeking argument is not read.
     */
    override fun onSeekEnded(seeking: Boolean) {
        mProgressMode = "progress_bar"
    }

    override fun onProgressUpdate(current: Int, duration: Int) {
    }

}
