/*
 * Wraps one lazily created TTVideoEngine behind the player interface. prepare passes a request to
 * startPlayback, which applies optional loudness settings taken from the request's cache key. It
 * then plays either a direct tag through the data loader or a parsed video model. The engine
 * callback turns engine events into listener calls labelled with the current request's sessionId,
 * and it updates the state and buffered percent that the getters read. Engine log events reach app
 * logging through a listener set on the shared VideoEventManager instance when the engine is
 * created.
 */
package com.evsaria.android.sp_module.douyin.services

import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.widget.FrameLayout
import com.bytedance.awemeopen.servicesapi.player.PlayerOptions as b
import com.bytedance.awemeopen.servicesapi.player.PlayerListener as d
import com.bytedance.awemeopen.servicesapi.player.ServicePlayerConfig as e
import com.bytedance.awemeopen.servicesapi.player.Player as g
import com.google.gson.JsonParser
import com.ss.android.common.applog.AppLog
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.ss.ttvideoengine.VideoEngineInfoListener
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager
import com.ss.ttvideoengine.model.VideoModel
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.ttvideoplayer.HttpNetClient
import org.json.JSONException
import org.json.JSONObject

class DouyinVideoPlayer(private val settings: e?) : g {

    /**
     * Callbacks and stop2 read this field at each event, so a null listener just skips
     * notification and setListener can be called at any time.
     */
    private var listener: d? = null
    /**
     * The sessionId of this request labels every listener event and currentUrl. startPlayback
     * replaces it only after reporting release of the previous one.
     */
    private var request: b? = null
    private var surface: Surface? = null
    /**
     * Only ever set to true, in setSurface2, when the surface passed differs from the engine's
     * current one.
     */
    private var surfaceChanged = false
    /**
     * Lets startPlayback skip onRelease for the very first request, when no earlier session
     * exists.
     */
    private var firstPlay = true
    private var playbackSpeed = 1.0f
    /**
     * Latest percentage from onBufferingUpdate. It is reset to 0 for each new request so
     * bufferedPosition does not carry over the previous video's value.
     */
    private var bufferedPercent = 0

    /**
     * Any member that touches the engine goes through the lazy holder, so the first such call
     * creates and configures it, even a getter like currentPosition.
     */
    private val engine: TTVideoEngine
        get() = engineLazy.value

    /**
     * The block runs on first access, after construction has finished, so eventListener and
     * engineCallback, declared further down, are already initialized when createEngine and
     * startPlayback use them.
     */
    private val engineLazy: Lazy<TTVideoEngine> = lazy {
        this.createEngine().apply {
            setLooping(false)
            setTag("dy_shortplay")
            setVideoEngineInfoListener(CacheSizeInfoListener.getInstance())
        }
    }

    /**
     * Registers the shared event listener before building the engine, then sets the numbered int
     * options, the network client and auth headers from app info. Option 320 is added only when
     * the extra engine option is enabled. Each call builds a new engine and registers the listener
     * again.
     */
    fun createEngine(): TTVideoEngine {
        VideoEventManager.instance.setLoggerVersion(2)
        VideoEventManager.instance.setListener(eventListener)
        val engine = TTVideoEngine(
            ShortPlayServiceImpl.depends.getAppInfo().getContext(),
            0
        )
        engine.run {
            setIntOption(3, 1)
            setIntOption(21, 1)
            setIntOption(9, 1)
            setNetworkClient(HttpNetClient())
            setIntOption(18, 1)
            setIntOption(12, 5)
            setIntOption(314, 1)
            setIntOption(101, 0)
            // Cookie and token are read once, at creation, so later changes in app info do not
            // reach an engine that already exists.
            setCustomHeader("Cookie", ShortPlayServiceImpl.depends.getAppInfo().getCookie())
            setCustomHeader("X-Tt-Token", ShortPlayServiceImpl.depends.getAppInfo().getToken())
            if(ShortPlayServiceImpl.depends.getAppInfo().isExtraEngineOptionEnabled()){
                setIntOption(320,1)
            }
            setIntOption(329,1)
            setIntOption(343,1)
        }
        return engine
    }

    private val eventListener: EngineEventReporter = EngineEventReporter()

    /**
     * engineVariant is always 0, so this is always "ttvideoengine_0".
     */
    override val playerId: String get() {
        return "ttvideoengine_" + engineVariant
    }

    /**
     * Tagged items are preloaded by vid with all their tags. Untagged items use the videoModel
     * JSON instead and are skipped when it is null.
     */
    override fun preloadVideos(preloadList: List<b>, positive: Boolean, sceneId: String) {
        for (options in preloadList) {
            // Only the first video info of each item is used. Items whose info list is null or
            // empty are skipped.
            val videoInfo = options.videos?.firstOrNull() ?: continue
            if (videoInfo.tags.isNullOrEmpty()) {
                options.videoModel?.let { videoModelJson ->
                    ShortPlayServiceImpl.depends.getVideoPreloader().preloadVideoWithOptions(videoModelJson, 0, false, videoInfo.duration)
                }
            }else {
                ShortPlayServiceImpl.depends.getVideoPreloader().preloadVideoList(videoInfo.vid, videoInfo.tags!!, videoInfo.duration)
            }
        }
    }

    /**
     * Starts playback right away at request.startTime, since startPlayback ends in engine.play().
     */
    override fun prepare(request: b) {
        return startPlayback(request, request.startTime)
    }

    private fun startPlayback(request: b, startTime: Long) {
        // For every request after the first, the listener hears onRelease for the previous session
        // before the request is replaced, with "" if that request was null.
        if (!firstPlay) {
            listener?.onRelease(this.request?.sessionId ?: "")
        } else {
            firstPlay = false
        }
        this.request = request
        bufferedPercent = 0
        // Both loudness and peak are read before any option is set. A missing field, a non-object
        // or bad JSON throws before the setters, so it sets none of the three float options.
        val meta = request.cacheKey
        if (!meta.isNullOrEmpty()) {
            try {
                val parser = JsonParser()
                val jo = parser.parse(meta).asJsonObject
                val loudness: Float = jo.get("loudness").asFloat
                val peak: Float = jo.get("peak").asFloat
                engine.setFloatOption(345, loudness)
                engine.setFloatOption(346, peak)
                engine.setFloatOption(344, -12.0f)
            } catch (e: Exception) {
            }
        }
        engine.setStartTime(startTime.toInt())
        // The same callback object is set again for each request.
        engine.setVideoEngineCallback(engineCallback)

        val videos = request.videos
        // A non-null but empty list returns without playing, after the start time and callback
        // are set. A null list, null entry or empty first entry goes on to the model path.
        if(videos != null && videos.isEmpty()){
            return
        }

        // Only the first tag of the first video picks the path. For example, tags ["a","b"] play
        // "a" directly with that video's displayId, while null or empty tags fall through to the
        // model path.
        val encodeTag = videos?.get(0)?.tags?.firstOrNull() ?: ""
        val displayId = videos?.get(0)?.displayId ?: ""
        if(!TextUtils.isEmpty(encodeTag)){
            engine.setDirectUrlUseDataLoader(encodeTag, displayId)
            engine.play()
        }else{
            playByVideoModel(request)
        }
    }

    private fun playByVideoModel(request: b) {
        // model设置
        request.videoModel?.let {
            // With a null videoModel nothing is played and no listener event is sent. If parsing
            // throws, the ref keeps whatever extractFields filled and is still handed to the
            // engine.
            val videoRef = com.ss.ttvideoengine.model.VideoRef()
            try {
                videoRef.extractFields(JSONObject(it))
            } catch (e: JSONException) {
                Log.e("", e.toString())
            }


            val videoModel = VideoModel()
            videoModel.videoRef = videoRef
            engine.setVideoModel(videoModel)
            // Resolution is configured before play so the engine starts at that level.
            engine.configResolution(Resolution.ExtremelyHigh)
            engine.play()
        }
    }

    override fun setListener(listener: d?) {
        this.listener = listener
    }

    /**
     * State values set by this class are 1 on prepare, 4 start, 5 pause, 6 stop and 7 release,
     * with -1 before any of them.
     */
    override fun pause2() {
        state = 5
        engine.pause()
    }

    override fun start() {
        state = 4
        playEngine()
    }

    private fun playEngine(){
        engine.play()
    }

    override fun stop2() {
        // Reports the end before stopping, passing the sessionId as is, so it can be null here,
        // unlike the "" fallback used in callbacks.
        listener?.onPlayEnd(request?.sessionId)
        state = 6
        engine.stop()
    }

    override fun release3() {
        state = 7
        engine.release()
    }

    override fun seekTo2(timeMs: Long) {
        // The shared no-op listener means the seek result is not reported, and state is left
        // unchanged.
        engine.seekTo(timeMs.toInt(), EmptySeekListener.getInstance())
    }

    override val currentPosition: Long get() {
        return engine.getCurrentPlaybackTime().toLong()
    }

    override fun setMuted(muted: Boolean) {
        engine.setIsMute(muted)
    }

    override fun setSurface2(mSurface: Surface?) {
        surface = mSurface
        // Compared before replacing, so passing the same surface again leaves surfaceChanged as it
        // was.
        if (engine.getSurface() != mSurface) {
            surfaceChanged = true
        }
        engine.setSurface(mSurface)
    }

    override fun attachToLayout(layout: FrameLayout?) {}

    override val duration2: Long get() {
        return engine.duration.toLong()
    }

    override val bufferedPosition: Long get() {
        // Multiplying before dividing keeps precision in integer math. Duration 8000 with 25
        // percent gives 2000, and right after a new request it gives 0.
        return engine.duration.toLong() * bufferedPercent / 100
    }

    override val currentUrl: String get() {
        // Returns the sessionId, not a URL, and "" before the first prepare.
        return request?.sessionId ?: ""
    }

    fun j(): Int {
        // Returns the same value as state.
        return state
    }

    override var speed: Float
        get() = playbackSpeed
        set(speed) {
        val params = PlaybackParams()
        params.setSpeed(speed)
        engine.setPlaybackParams(params)
        playbackSpeed = speed
    }

    override fun setSurfaceWithOptions(surface: Surface, request: b) {

    }

    /**
     * Volatile so that writes made from engine callbacks are visible to readers on other threads.
     */
    @Volatile
    override var state: Int = -1
        private set

    private val engineCallback: VideoEngineCallback = object : VideoEngineCallback {

        // Sets state 1 and reports onPlayStart. The listener may hear onPlayStart again when the
        // engine later reports the playing state.
        override fun onPrepare(engine: TTVideoEngine?) {
            state = 1
            listener?.run {
                onPlayStart(this@DouyinVideoPlayer.request?.sessionId ?: "")
            }
        }

        override fun onPrepared(engine: TTVideoEngine?) {
            state = 1
        }

        override fun onRenderStart(engine: TTVideoEngine?) {
            listener?.run {
                // The first rendered frame is reported through onUrlResolved, with a null second
                // argument.
                onUrlResolved(this@DouyinVideoPlayer.request?.sessionId ?: "", null as String?)
            }
        }

        // Only stopped, playing and paused are forwarded. Other values are ignored.
        override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
            listener?.run {
                when (playbackState) {
                    TTVideoEngine.PLAYBACK_STATE_STOPPED -> {
                        onPlayEnd(this@DouyinVideoPlayer.request?.sessionId ?: "")
                    }
                    TTVideoEngine.PLAYBACK_STATE_PLAYING -> {
                        onPlayStart(this@DouyinVideoPlayer.request?.sessionId ?: "")
                    }
                    TTVideoEngine.PLAYBACK_STATE_PAUSED -> {
                        onPause(this@DouyinVideoPlayer.request?.sessionId ?: "")
                    }
                }
            }
        }

        override fun onBufferStart(reason: Int, afterFirstFrame: Int, action: Int) {
            listener?.run {
                // Buffer start and end share onRenderSizeChanged with true. Start passes action
                // followed by -1, and end passes -1 followed by code, so the slot holding -1 tells
                // them apart.
                onRenderSizeChanged(this@DouyinVideoPlayer.request?.sessionId ?: "", true, action, -1)
            }
        }

        override fun onBufferEnd(code: Int) {
            listener?.run {
                onRenderSizeChanged(this@DouyinVideoPlayer.request?.sessionId ?: "", true, -1, code)
            }
        }

        override fun onBufferingUpdate(engine: TTVideoEngine, nPer: Int) {
            bufferedPercent = nPer
            listener?.run {
                // Duration 10000 with nPer 50 gives 5000.
                onProgress(this@DouyinVideoPlayer.request?.sessionId ?: "", engine.duration.toLong() * nPer / 100, nPer)
            }
        }

        override fun onCompletion(engine: TTVideoEngine) {
            listener?.run {
                // Reports completion as onStateChanged with PlaybackFlags count 1, and isEnabled
                // taken from isplaybackUsedSR.
                onStateChanged(
                    this@DouyinVideoPlayer.request?.sessionId ?: "",
                    com.bytedance.awemeopen.servicesapi.player.PlaybackFlags().apply {
                        count = 1
                        isEnabled = engine.isplaybackUsedSR()
                    })
            }
        }

        override fun onError(error: com.ss.ttvideoengine.utils.Error) {
            listener?.run {
                // Passes the engine's error code and description through unchanged.
                onPlayError(this@DouyinVideoPlayer.request?.sessionId ?: "", error.code, error.description)
            }
        }
    }

    private val engineVariant: Int
        get() = 0

    /**
     * onEventV2 takes all pending V2 events and logs each under the given name, tagged
     * params_for_special. onEvent sends the legacy events to AppLog under "video_playq". In both,
     * a bad entry is skipped and the rest are still sent.
     */
    class EngineEventReporter : VideoEventListener {
        override fun onEventV2(eventName: String?) {
            // A null or empty name returns before the events are taken, so they stay with the
            // manager.
            if (eventName == null || TextUtils.isEmpty(eventName)) return
            val events = VideoEventManager.instance.popAllEventsV2().takeIf { it != null } ?: return
            for (i in 0 until events.length()) {
                try {
                    val event = events.getJSONObject(i)
                    event.put("params_for_special", "videoplayer_monitor")
                    AppLogService.get().onEventV3(eventName, event)
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        }
        override fun onEvent() {
            val events = VideoEventManager.instance.popAllEvents()
            if (events == null) {
                return
            }
            for (i in 0 until events.length()) {
                try {
                    val event = events.getJSONObject(i)
                    AppLog.recordMiscLog(
                        ShortPlayServiceImpl.depends.getAppInfo().getContext(),
                        "video_playq",
                        event
                    )
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * A single shared instance ignores the seek result.
     */
    private class EmptySeekListener : SeekCompletionListener {
        override fun onCompletion(success: Boolean) {

        }

        companion object {
            private val instance = EmptySeekListener()

            fun getInstance() =
                instance
        }

    }

    /**
     * A single shared instance is attached to every engine built by engineLazy. It ignores null
     * infos and looks only at infos whose key is "mdlhitcachesize".
     */
    private class CacheSizeInfoListener:VideoEngineInfoListener{
        override fun onVideoEngineInfos(infos: VideoEngineInfos?) {

            if(infos == null) return
            if(infos.key == "mdlhitcachesize"){
                infos.getUsingMDLPlayTaskKey()
                infos.getUsingMDLHitCacheSize()
            }
        }
        companion object {
            private val instance = CacheSizeInfoListener()
            fun getInstance() =
                instance
        }
    }
}
