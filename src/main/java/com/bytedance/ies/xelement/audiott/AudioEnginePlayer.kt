/*
 * Wraps a TTVideoEngine as an audio player. A JSON source string is parsed into an XAudioSrc and
 * handed to the SrcTransformer, and the resulting AudioSrcModel is applied to the engine as one of
 * several kinds of data source. The engine is created lazily on the first load: on the player
 * thread when asyncInit is set, otherwise on the main thread. targetState records what the caller
 * last asked for, so a source that finishes loading later can decide whether to start.
 * playbackState mirrors the engine callbacks and drives a repeating progress report on the main
 * handler, and every outcome reaches the caller through one PlayerCallback.
 */
package com.bytedance.ies.xelement.audiott

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.bytedance.ies.xelement.audiott.bean.AudioSrcModel
import com.bytedance.ies.xelement.audiott.bean.XAudioSrc
import com.bytedance.ies.xelement.audiott.transform.DefaultSrcTransformer
import com.bytedance.ies.xelement.audiott.transform.SrcTransformer
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lynx.tasm.base.LLog
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineInfoListener
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error

/**
 *VideoEngine播放器
 */
class AudioEnginePlayer(private val context: Context) : VideoEngineInfoListener, VideoEngineListener {

    private var engine: TTVideoEngine? = null
    private var callback: PlayerCallback? = null
    /**
     * Set from each successfully parsed src JSON; playingSrc copies it only once applySource
     * accepts the resulting model.
     */
    private var loadedSrc: XAudioSrc? = null
    //当前正在播放的XAudioSrc，资源加载成功时才赋值给它，资源加载失败时它的值为null
    private var playingSrc: XAudioSrc? = null
    /**
     * Non-null only after a model was applied, and play() does not touch the engine while it is
     * null.
     */
    private var currentModel: AudioSrcModel? = null
    private var looping = false
    private var autoPlay = false
    private var customHeaders: Map<String, String>? = null
    /**
     * The state the caller last requested, not the engine's state; once it is AUDIO_STATE_RELEASE,
     * every later loadSrc returns before doing anything.
     */
    private var targetState: Int = AUDIO_STATE_NONE
    /**
     * Follows the engine callbacks rather than play()/pause() calls, and decides whether the
     * progress loop keeps running.
     */
    private var playbackState: Int = PLAYBACK_STATE_STOPPED
    private val mainHandler = Handler(Looper.getMainLooper())
    private var playerType: String = TYPE_DEFAULT_TTPLAYER
    private var playerReady: Boolean = true
    /**
     * The Gson instance is built on the first getGson call only.
     */
    private val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }

    private var transformer: SrcTransformer<XAudioSrc, AudioSrcModel> = DefaultSrcTransformer(context)

    private var asyncInit: Boolean = false

    private var playerThread: HandlerThread? = null

    /**
     * With asyncInit true, a dedicated HandlerThread is started here; setSrcAsync posts loads to
     * it and release() quits it.
     */
    constructor(context: Context, asyncInit: Boolean) : this(context) {
        this.asyncInit = asyncInit
        if (asyncInit) {
            playerThread = HandlerThread("AudioEnginePlayerThread")
            playerThread?.start()
        }
    }

    fun setTransformer(trans: SrcTransformer<XAudioSrc, AudioSrcModel>) {
        transformer = trans
    }

    /**
     * Milliseconds between onPlaybackTimeChanged reports, 500 by default; a change takes effect at
     * the next reschedule.
     */
    private var progressIntervalMs: Int = PROGRESS_TIMEOUT //进度回调间隔

    fun setProgressInterval(intervalMs: Int) {
        progressIntervalMs = intervalMs
    }

    /**
     * Passed to the engine only as the enable_looper option when it is created, so it must be set
     * before the first load to have any effect.
     */
    private var enableLooper: Boolean = true

    fun setEnableLooper(enable: Boolean) {
        enableLooper = enable
    }

    //可以指定audioplayer的类型
    fun setPlayerType(type: String) {
        // The type is read only in loadSrc when no engine exists yet, so changing it after the
        // first load does not change the running engine.
        LLog.i(TAG, "setPlayerType: $type")
        playerType = type
    }

    /**
     * Builds a new engine with this player as listener, the current looping flag, fixed int
     * options, cache control and any stored custom headers, so settings made before the first load
     * reach the engine. For example, type "light" gives optType 2, while "default" or any other
     * string gives 0.
     */
    private fun createTypedPlayer(type: String): TTVideoEngine {
        //light类型使用2，其余使用0
        val optType: Int =
                when (type) {
                    TYPE_DEFAULT_TTPLAYER -> 0;
                    TYPE_LIGHT_TTPLAYER -> 2;
                    else -> {
                        0
                    }
                }
        LLog.i(TAG, "createTypedPlayer: $type")
        val options = HashMap<String, Any>()
        options["enable_looper"] = enableLooper
        val tp = TTVideoEngine(
                context.applicationContext, optType,
                options
        )
        tp.setVideoEngineInfoListener(this)
        tp.setListener(this)
        tp.setTag(TAG)
        tp.setLooping(looping)
        tp.setIntOption(160, 1)
        tp.setIntOption(480, 1)
        tp.setIntOption(402, 1)
        tp.setIntOption(27, 1)
        tp.setIntOption(416, 0)
        tp.setIntOption(314, 1)
        tp.setIntOption(28, 6)
        tp.setIntOption(18, 1)
        tp.setIntOption(415, 1)
        tp.setIntOption(0, 10)
        tp.setIntOption(480, 1)

        tp.setCacheControlEnabled(true)

        //customHeaders
        customHeaders?.entries?.forEach {
            tp.setCustomHeader(it.key, it.value)
        }
        return tp
    }

    fun setCallback(audioPlayerCallback: PlayerCallback) {
        callback = audioPlayerCallback
    }

    fun clearCallback(audioPlayerCallback: PlayerCallback) {
        callback = null
    }

    fun setLoop(loop: Boolean) {
        LLog.i(TAG, "setLoop: $loop")
        if (looping != loop) {
            looping = loop
            // When no engine exists yet, the flag is still stored and applied in
            // createTypedPlayer.
            engine?.setLooping(looping)
        }
    }

    //可以指定线程去调用setSrc
    fun setSrcAsync(jsonStr: String) {
        // HandlerThread.getLooper returns null once the thread has quit, so after release the load
        // falls back to the main thread, where loadSrc returns because of the release state.
        val looper = playerThread?.let {
            playerThread?.looper
        }
        if (looper != null) {
            val handler = Handler(looper)
            handler.post {
                loadSrc(jsonStr)
            }
        } else {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                loadSrc(jsonStr)
            }
        }
    }

    private fun loadSrc(jsonStr: String) {
        LLog.i(TAG, "setSrc: $jsonStr")
        // Shares the lock with release(), so an engine is never created after release has marked
        // the player released.
        synchronized(this) {
            if (targetState == AUDIO_STATE_RELEASE) return
            if (engine == null) {
                engine = createTypedPlayer(this.playerType)
            }
        }

        try {
            loadedSrc = getGson().fromJson(jsonStr, XAudioSrc::class.java)
            //reset status
            callback?.onSrcLoadingStateChanged(AUDIO_LOADING)
        } catch (e: JsonSyntaxException) {
            callback?.onError(TAG_RESOURCE_LOAD, LORI_ERROR_SRC_FORMAT, "src json format error")
            return
        }

        // The model is applied from the transformer's callback, so playback setup happens whenever
        // the transformer delivers it.
        transformer.transform(loadedSrc) {
            applySource(it)
        }
    }

    fun setHeaders(jsonStr: String) {
        try {
            // A successfully parsed map replaces any earlier headers and is pushed to an existing
            // engine now or to a new one at creation; malformed JSON is ignored and keeps the
            // earlier headers.
            customHeaders = getGson().fromJson(jsonStr, Map::class.java) as Map<String, String>?
            customHeaders?.let {
                for ((key, value) in it) {
                    engine?.setCustomHeader(key, value)
                }
            }
        } catch (e: JsonSyntaxException) {
        }
    }

    fun getLoadedSongId(): String {
        return loadedSrc?.songId ?: ""
    }

    fun getPlayingSongId(): String {
        return playingSrc?.songId ?: ""
    }

    fun getPlaybackState(): Int {
        // Returns -1 when no engine exists, whereas duration and playback time return 0 in that
        // case.
        return engine?.playbackState ?: -1
    }

    fun getDuration(): Int {
        return engine?.duration ?: 0
    }

    fun getCurrentPlaybackTime(): Int {
        return engine?.currentPlaybackTime ?: 0
    }

    fun getLongOptionFirst(): Long {
        return engine?.getLongOption(60) ?: 0
    }

    fun getLongOptionSecond(): Long {
        return engine?.getLongOption(61) ?: 0
    }

    fun setAutoPlay(enable: Boolean) {
        if (autoPlay != enable) {
            autoPlay = enable
            // Turning autoPlay on starts playback at once when a model is already applied and the
            // engine has not reported playing.
            if (autoPlay && currentModel != null && playbackState != PLAYBACK_STATE_PLAYING) {
                play()
            }
        }
    }

    fun play() {
        // The intent is recorded even without a model, so applySource starts playback once loading
        // completes.
        targetState = AUDIO_STATE_START
        currentModel?.let {
            engine?.play()
        }
    }

    fun pause() {
        targetState = AUDIO_STATE_PAUSE
        engine?.pause()
    }

    fun seekTo(i: Int, action: (success: Boolean) -> Unit) {
        engine?.seekTo(i, SeekCompletionAdapter(action))
    }

    fun setMuted(muted: Boolean) {
        engine?.setIsMute(muted)
    }

    fun stop() {
        targetState = AUDIO_STATE_STOP
        engine?.stop()
    }

    fun release() {
        // Marks the release, releases the engine and detaches this player as listener before
        // dropping the engine; quitting the thread afterwards discards any load still queued on
        // it.
        synchronized(this) {
            targetState = AUDIO_STATE_RELEASE
            engine?.release()
            engine?.setVideoEngineInfoListener(null)
            engine?.setListener(null)
            engine = null
        }

        playerThread?.quit()
    }

    override fun onVideoEngineInfos(infos: VideoEngineInfos?) {
    }

    override fun onVideoStatusException(status: Int) {
    }

    override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
    }

    override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine?, newState: Int) {
        // Only real transitions are forwarded, and each one restarts the progress loop, which
        // continues only while the state is playing.
        if (playbackState != newState) {
            playbackState = newState
            scheduleProgressUpdate()
            callback?.onPlaybackStateChanged(playbackState)
        }
    }

    override fun onRenderStart(engine: TTVideoEngine?) {
    }

    override fun onVideoSizeChanged(engine: TTVideoEngine?, width: Int, height: Int) {
    }

    override fun onCompletion(engine: TTVideoEngine?) {
        // Passes the looping flag so the caller can tell whether playback will restart.
        callback?.onFinished(looping)
    }

    override fun onError(error: Error?) {
        error?.let {
            callback?.onError(TAG_PLAYER, it.code, it.description ?: "")
        }
    }

    override fun onPrepare(engine: TTVideoEngine?) {
    }

    override fun onPrepared(engine: TTVideoEngine?) {
        // Prepared is treated as the start of playback: unless already marked playing, it reports
        // AUDIO_PLAYBACK_PREPARE (4) and then the playing state.
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            playbackState = PLAYBACK_STATE_PLAYING
            scheduleProgressUpdate()
            callback?.onPlaybackStateChanged(AUDIO_PLAYBACK_PREPARE)
            callback?.onPlaybackStateChanged(playbackState)
        }
    }

    override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
        callback?.onLoadingStateChanged(loadState)
    }

    /**
     * Picks the data source by testing the model kinds in the order video, asset, local, data
     * loader, direct URL, and the first match wins. A model matching none clears the current
     * source and reports LORI_XMODEL_ERROR (-3). A null engine (for example after release) or a
     * null model returns silently.
     */
    private fun applySource(model: AudioSrcModel?) {
        //如果engine为空，直接返回
        if (engine == null || model == null) return
        if (model.isVideo()) {
            val playModel = model.playModel
            playModel?.apply {
                engine?.setVideoModel(videoModel)
                engine?.configResolution(resolution)
            }
        } else if (model.isAsset()) {
            //assetfd
            val afd = model.assetDescriptor
            afd?.apply {
                engine?.setDataSource(fileDescriptor, startOffset, declaredLength)
            }
        } else if (model.isLocal()) {
            engine?.setLocalURL(model.localUrl)
        } else if (model.isDataLoader()) {
            engine?.setDirectUrlUseDataLoader(model.directUrl, model.dataLoaderOptions)
        } else if (model.isDirectUrl()){
            engine?.setDirectURL(model.directUrl)
        }else {
            playingSrc = null
            currentModel = null
            callback?.onError(TAG_RESOURCE_LOAD, LORI_XMODEL_ERROR, "src load error")
            return
        }

        currentModel = model
        playingSrc = loadedSrc

        //reset status
        callback?.onSrcLoadingStateChanged(AUDIO_LOADING_SUCCESS)

        //根据外部状态和是否自动播放决定是否播放
        if (targetState == AUDIO_STATE_START) {
            play()
        } else if (targetState == AUDIO_STATE_NONE && autoPlay) {
            play()
        }
    }

    /**
     * Each call first removes pending posts tokened with this player, so repeated calls never
     * stack timers. While playing, it reports the current time and reposts itself: with a 500 ms
     * interval, reports come at 0, 500 and 1000 ms until the state leaves playing or the engine is
     * gone.
     */
    private fun scheduleProgressUpdate() {
        //所有的播放时长由进度上报提供
        mainHandler.removeCallbacksAndMessages(this)
        engine?.apply {
            if (this@AudioEnginePlayer.playbackState == PLAYBACK_STATE_PLAYING) {
                val time = this.currentPlaybackTime.toLong()
                callback?.onPlaybackTimeChanged(time)
                //更新时长
                mainHandler.postAtTime({
                    scheduleProgressUpdate()
                }, this@AudioEnginePlayer, SystemClock.uptimeMillis() + progressIntervalMs)
            }
        }
    }

    private fun getGson(): Gson {
        return gsonLazy.value
    }

    companion object {

        private const val TAG: String = "AudioEnginePlayer"

        private const val PROGRESS_TIMEOUT = 500
        // error from
        private const val TAG_RESOURCE_LOAD = "resource-loader"
        private const val TAG_PLAYER = "player"
        // resource-loader err code
        private const val LORI_ERROR_SRC_FORMAT = -2
        private const val LORI_XMODEL_ERROR = -3
        // audio state
        private const val AUDIO_STATE_NONE = 0
        private const val AUDIO_STATE_START = 1
        private const val AUDIO_STATE_PAUSE = 2
        private const val AUDIO_STATE_STOP = 3
        private const val AUDIO_STATE_RELEASE = 4
        // audio loading state
        private const val AUDIO_LOADING = 0
        private const val AUDIO_LOADING_SUCCESS = 1
        // playback loading state
        private const val AUDIO_PLAYBACK_PREPARE = 4
        // playback state
        private const val PLAYBACK_STATE_STOPPED = 0
        private const val PLAYBACK_STATE_PLAYING = 1

        private const val TYPE_DEFAULT_TTPLAYER = "default"
        private const val TYPE_LIGHT_TTPLAYER = "light"
    }
}
