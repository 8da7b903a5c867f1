/*
 * Plays one drama episode: a video view is built when the object is created, a player is built on
 * the first bind, player events go to a PlaybackListener, and position and duration are polled on
 * the main looper. Call setListener and bind before play. release and release2 stop polling and
 * set the player to null, so the next bind builds and configures a new player. The player, the
 * episode, the retry count and the flags are all shared between the public methods, the handler
 * callbacks and the player listener. For listed error codes, one retry per bind is allowed: either
 * prepareRunnable is posted again after 500 ms, or the video model is fetched again and playback
 * restarts.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.playback

import android.content.Context
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.bytedance.sdk.djx.core.api.DramaApi
import com.bytedance.sdk.djx.core.api.response.VideoModelResponse
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.PlaybackListener
import com.bytedance.sdk.djx.core.vod.VodView
import com.bytedance.sdk.djx.core.vod.layout.VodViewFactory
import com.bytedance.sdk.djx.model.DramaEpisode
import com.bytedance.sdk.djx.net.callback.ResponseCallback
import com.bytedance.sdk.djx.utils.LogUtils
import com.evsaria.android.sp_module.reflect.WeakHandler2
import com.evsaria.android.sp_module.playerconfig.PlayerConfig
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.PlayerEventListener
import com.evsaria.android.sp_module.video.ttvideoplayer.TTVideoEnginePlayer2

class DramaVideoPresenter(val context: Context) : VideoHolder, WeakHandler2.MessageCallback {
    companion object {
        private const val TAG = "DJXVideoViewHolder"

        /**
         * Message id for the progress poll: each HANDLE_EVENT that is handled queues the next one,
         * so it repeats every PROGRESS_INTERVAL until it is removed.
         */
        private const val HANDLE_EVENT = 1001
        // 进度刷新间隔（毫秒）
        private const val PROGRESS_INTERVAL = 60L
        //视频拉取失败的重试次数
        private const val VIDEO_PLAY_RETRY_MAX = 1
    }

    // 播放器view
    var vodView: VodView? = null
        private set
    private var player : PlayerController? = null
    private var isPlaying = false
    private var callback: PlaybackListener? = null
    private var dramaDetail: DramaEpisode? = null
    /**
     * Runs on the main looper, so progress callbacks and the delayed prepareRunnable run on the UI
     * thread; its messages arrive in onMessage.
     */
    private val handler : WeakHandler2 = WeakHandler2(Looper.getMainLooper(), this)
    //视频拉取时重试记录
    private var retryCount = 0
    private var completed = false

    init {
        initVodView()
    }

    /**
     * Resets the retry budget for the new episode before initPlayer; a player left from an earlier
     * bind is kept and only isPlaying is reset.
     */
    override fun bind(dramaDetail: DramaEpisode) {
        this.dramaDetail = dramaDetail
        retryCount = 0
        completed = false
        initPlayer()
        player?.let {
        }
    }

    override fun release2() {
        // Cancels a pending delayed retry, so it cannot start playback after a later bind.
        handler.removeCallbacks(prepareRunnable)
        handler.removeMessages(HANDLE_EVENT)
        releasePlayer()
        completed = false
    }

    /**
     * Resets the player and then sets it to null, so the next initPlayer builds a new one; the
     * view is released too.
     */
    private fun releasePlayer() {
        player?.reset()
        vodView?.release()
        player = null
        isPlaying = false
        completed = false
    }

    override fun getView(): View? {
        return vodView?.getView()
    }

    private fun initVodView() {
        vodView = VodViewFactory.create(context)
    }

    /**
     * Only builds and configures a player when none exists; a throw from the constructor is caught
     * here.
     */
    private fun initPlayer() {
        if (player == null) {
            try {
                player = TTVideoEnginePlayer2(context.applicationContext)
            } catch (ignored: Throwable) {
            }
            player?.setPlayerState(null)
            player?.setSubtitleUrl("shortplay")
            player?.setEventListener(playerListener)
            // The view gets the player before the source and decoding settings are set.
            vodView?.setPlayer(player)
            player?.setPlayerSource(null)
            player!!.setHardwareDecode(false)
            // An executor is applied only when PlayerConfig provides a default one.
            if (PlayerConfig.getDefaultExecutor() != null) {
                player!!.setExecutor(PlayerConfig.getDefaultExecutor()!!)
            }
            player!!.setSpeed(1f)
        }
        isPlaying = false
    }

    /**
     * Fetches the video model again using the episode's dramaId, index and playToken; `what` is
     * the original error code, and it is sent to onStateChanged whenever the retry cannot go on.
     */
    private fun retryLoad(what: Int){
        val drama = dramaDetail
        // With no episode or no play token there is nothing to request, so the error is reported
        // at once.
        if (drama == null || drama.playToken == null) {
            callback?.onStateChanged(what)
            return
        }
        DramaApi.getInstance().requestVideoModel(drama.dramaId, drama.index, drama.playToken,
            object : ResponseCallback<VideoModelResponse> {
                override fun onSuccess(response: VideoModelResponse?) {
                    try {
                        val model = response?.video
                        // Rejects a response that has no video, no videoId or no original, and
                        // also rejects one whose id differs from a non-empty id already stored;
                        // e.g. stored "a" and fetched "b" is reported as an error, while an empty
                        // stored id accepts the fetched one.
                        if (dramaDetail == null || model == null ||
                            model.videoId == null ||
                            model.original == null ||
                            dramaDetail?.videoModel != null &&
                            !TextUtils.isEmpty(dramaDetail?.videoModel?.videoId) &&
                            model.videoId != dramaDetail?.videoModel?.videoId) {
                            callback?.onStateChanged(what)
                        } else {
                            // The fetched model is stored on the episode first, so the header
                            // below and play() read the new model.
                            dramaDetail?.setVideoModel(model)
                            player?.apply {
                                setHeader(drama.videoModel.original.toString(), drama.videoModel.videoId)
                            }
                            play()
                        }
                    } catch (ignored : Throwable){
                        callback?.onStateChanged(what)
                    }
                }

                override fun onFailure(code: Int, msg: String, response: VideoModelResponse?) {
                    callback?.onStateChanged(what)
                }
            })
    }

    /**
     * Delayed retry path: sets the header from the current episode, using "" when there is no
     * videoId, then plays.
     */
    private val prepareRunnable = Runnable {
        player?.apply {
            dramaDetail?.let {
                setHeader(it.videoModel?.original.toString(), it.videoModel?.videoId ?: "")
            }
            play()
        }
    }

    override fun onMessage(msg: Message?) {
        if (msg == null) {
            throw NullPointerException()
        } else {
            when (msg.what) {
                HANDLE_EVENT -> {
                    // Reports position and duration, then queues the next poll; this repeats until
                    // pause, release or a player event removes HANDLE_EVENT.
                    callback?.onProgressUpdate(
                        getPosition(),
                        getDuration()
                    )
                    handler.sendEmptyMessageDelayed(HANDLE_EVENT, PROGRESS_INTERVAL)
                }
            }
        }
    }

    /**
     * 设置事件回调监听
     */
    override fun setListener(callback: PlaybackListener) {
        this.callback = callback
    }

    /**
     * 开始播放
     */
    override fun play() {
        // Does nothing when there is no player or when the player reports looping.
        val ply = player ?: return
        if (ply.isLooping()) return
        player?.apply {
            dramaDetail?.let {
                setHeader(it.videoModel.original.toString(), it.videoModel.videoId)
            }
            start()
            // Starting playback also starts the progress poll.
            handler.sendEmptyMessageDelayed(HANDLE_EVENT, PROGRESS_INTERVAL)
            isPlaying = true
            completed = false
        }
    }

    override fun seekTo(position: Int) {
        seekToMillis(position.toLong())
    }

    /**
     * 暂停
     */
    override fun pause() {
        player?.pause()
        isPlaying = false
        // Pausing also stops the progress poll.
        handler.removeMessages(HANDLE_EVENT)
    }

    override fun stop() {
        player?.takeIf {
            isPrepared()
        }?.apply {
            resume()
            handler.removeMessages(HANDLE_EVENT)
        }
    }

    /**
     * Pauses the player, stops polling, then releases the player and the view.
     */
    override fun release() {
        player?.apply {
            pause()
        }
        handler.removeMessages(HANDLE_EVENT)
        releasePlayer()
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: 0L
    }

    override fun getPosition(): Long {
        return player?.getCurrentPosition() ?: 0L
    }

    override fun getBufferedPosition(): Long {
        return player?.getLoadTime() ?: 0L
    }

    override fun seekToMillis(position: Long) {
        player?.setStartPosition(position.toInt())
    }

    override fun isPlaying(): Boolean {
        return true
    }

    override fun isPrepared(): Boolean = player?.isBuffering() ?: false

    override fun getState(): Int {
        return player?.getBufferPercent() ?: 0
    }

    override fun setSpeed(speed: Float) {
        player?.setSpeed(speed)
    }

    override fun isBuffering(): Boolean {
        return player?.isBuffering() ?: false
    }

    /**
     * When the controls are shown or hidden, the view's full-screen state follows.
     */
    override fun onControlsVisibilityChanged(visible: Boolean) {
        vodView?.setFullScreen(visible)
    }


    /**
     * Turns player events into PlaybackListener calls and starts or stops the progress poll.
     */
    private val playerListener: PlayerEventListener = object : PlayerEventListener {
        override fun onStart() {
        }

        override fun onProgress(progress: Int) {
            // Only values 0 to 3 are handled: 0 stops polling and reports an error, 1 restarts
            // polling and reports a pause, 2 stops polling and reports completion, 3 only stops
            // polling; other values are ignored.
            when (progress) {
                0 -> {
                    handler.removeMessages(HANDLE_EVENT)
                    callback?.onError()
                }
                1 -> {
                    handler.sendEmptyMessageDelayed(HANDLE_EVENT, PROGRESS_INTERVAL)
                    callback?.onPause()
                }
                2 -> {
                    handler.removeMessages(HANDLE_EVENT)
                    callback?.onComplete()
                }
                3 -> {
                    handler.removeMessages(HANDLE_EVENT)
                }
            }
        }

        override fun onSizeChanged(width: Int, height: Int) {
            vodView?.setVideoSize(width, height)
        }

        override fun onBufferUpdate(percent: Int) {
        }

        override fun onVolumeChanged(volume: Int) {
        }

        override fun onCompletion() {
            callback?.onComplete()
        }

        // After a seek the poll restarts, and the requested and actual positions go out through
        // onBufferUpdate.
        override fun onSeekComplete(requestSeek: Int, actualSeek: Int) {
            handler.sendEmptyMessageDelayed(HANDLE_EVENT, PROGRESS_INTERVAL)
            callback?.onBufferUpdate(requestSeek, actualSeek)
        }

        override fun onRenderStart(what: Int) {
        }

        override fun onPause() {
            completed = false
            callback?.onPause()
        }

        // The four listed codes are always eligible for a retry; -9990 is eligible only when the
        // episode has no video model yet; every other code is reported at once.
        override fun onError(error: Int, bufferPosition: Int, description: String?) {
            var needRetry = false
            if (error == -9999
                || error == -9997
                || error == -9959
                || error == -499981) {
                needRetry = true
            } else if (error == -9990) {
                needRetry = dramaDetail?.videoModel == null
            }
            if (needRetry && retryCount < VIDEO_PLAY_RETRY_MAX) {
                retryCount++
                if (error == -499981) {
                    LogUtils.d(TAG, "retry delay 500 by -499981")
                    handler.postDelayed(prepareRunnable, 500)
                } else {
                    LogUtils.i(TAG, "mCurrentRetry = $retryCount, requestVideoWhenExpired()")
                    retryLoad(error)
                }
                return
            }
            callback?.onStateChanged(error)
        }

        override fun onBuffering(isBuffering: Boolean) {
        }
    }
}
