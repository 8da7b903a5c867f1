// Stand-in for the video engine (TTVideoEngine, VOD player SDK): no decoding; it keeps the source, options and
// position, and reports prepare, prepared, render start, playing, paused, stopped and completed on the main looper,
// advancing the position with the clock at the set speed (duration from the video model's video_duration).
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.ss.ttvideoengine.utils.Error;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONObject;

/**
 * In this stub no media is ever opened or drawn, and surfaces, options and headers are only
 * stored. Every state change comes from prepare, play, pause, stop and seek calls and from a timer
 * on the main looper, not from a real decoder as in TTVideoEngine.
 */
public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int LOAD_STATE_UNKNOWN = 0;
    public static final int LOAD_STATE_PLAYABLE = 1;
    public static final int LOAD_STATE_STALLED = 2;
    public static final int LOAD_STATE_ERROR = 3;

    private static final Map<Integer, Integer> globalInts = new HashMap<>();
    private static final Map<Integer, String> globalStrings = new HashMap<>();
    private static final Map<Integer, String> algorithmJson = new HashMap<>();
    private static ThreadPoolExecutor executor;
    private static TTVNetClient dataLoaderNetClient;
    private static Map<?, ?> appInfo;
    private static boolean httpDnsFirst;

    private final Context context;
    private final int type;
    private final Map<String, Object> params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private final Map<Integer, Float> floatOptions = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    private VideoEngineListener listener;
    private VideoEngineCallback callback;
    private VideoEngineSimpleCallback simpleCallback;
    private VideoInfoListener videoInfoListener;
    private VideoEngineInfoListener engineInfoListener;
    private TTVNetClient netClient;
    private DataSource dataSource;
    private int apiVersion;
    private String apiAuth;

    private String videoId;
    private String directUrl;
    private String localUrl;
    private VideoModel videoModel;
    private TTVideoEnginePlayItem playItem;
    private TTAVPreloaderItem preloaderItem;
    private Resolution resolution = Resolution.Standard;
    private String tag;
    private String subTag;

    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private boolean mute;
    private boolean looping;
    private float volume = 1f;
    private float speed = 1f;
    private int startTime;
    private boolean cacheControl;
    private boolean textureSr;

    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int loadState = LOAD_STATE_UNKNOWN;
    private boolean prepared;
    private boolean preparing;
    private boolean released;
    private int positionMs;
    private long playingSince = -1;
    private long watchedMs;
    private String playPath;

    private final Runnable completion = this::onReachEnd;

    public TTVideoEngine(Context context, int type) {
        this(context, type, null);
    }

    public TTVideoEngine(Context context, int type, Map<String, Object> params) {
        this.context = context;
        this.type = type;
        this.params = params;
    }

    // ---- global settings (data loader, app info) ----

    public static void setIntValue(int key, int value) {
        synchronized (globalInts) {
            globalInts.put(key, value);
        }
    }

    public static void setStringValue(int key, String value) {
        synchronized (globalStrings) {
            globalStrings.put(key, value);
        }
    }

    public static void setAlgorithmJson(int key, String json) {
        synchronized (algorithmJson) {
            algorithmJson.put(key, json);
        }
    }

    public static void setThreadPoolExecutor(ThreadPoolExecutor pool) {
        executor = pool;
    }

    public static void setHTTPDNSFirst(boolean first) {
        httpDnsFirst = first;
    }

    public static void setAppInfo(Context context, Map<?, ?> info) {
        appInfo = info;
    }

    public static void setDataLoaderNetworkClient(TTVNetClient client) {
        dataLoaderNetClient = client;
    }

    public static void setDataLoaderListener(DataLoaderListener listener) {
        DataLoaderHelper.getDataLoader().listener = listener;
    }

    /** Starts the data loader; it needs the cache directory (string value 0) to be set first. */
    public static void startDataLoader(Context context) throws Exception {
        String dir;
        synchronized (globalStrings) {
            dir = globalStrings.get(0);
        }
        if (dir == null || dir.isEmpty()) {
            throw new IllegalStateException("data loader cache directory not set");
        }
        DataLoaderHelper.getDataLoader().start();
    }

    public static void closeDataLoader() {
        DataLoaderHelper.getDataLoader().close();
    }

    public static void addTask(PreloaderURLItem item) {
        DataLoaderHelper.getDataLoader().addTask(item);
    }

    // ---- listeners and options ----

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoEngineCallback(VideoEngineCallback callback) {
        this.callback = callback;
    }

    public void setVideoEngineSimpleCallback(VideoEngineSimpleCallback callback) {
        this.simpleCallback = callback;
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        this.videoInfoListener = listener;
    }

    public void setVideoEngineInfoListener(VideoEngineInfoListener listener) {
        this.engineInfoListener = listener;
    }

    public void setNetworkClient(TTVNetClient client) {
        this.netClient = client;
    }

    public void setIntOption(int key, int value) {
        // Options are only recorded in this map for the getters to read back, whereas the real
        // engine applies them to its player.
        intOptions.put(key, value);
    }

    public int getIntOption(int key) {
        Integer v = intOptions.get(key);
        return v == null ? 0 : v;
    }

    public void setFloatOption(int key, float value) {
        floatOptions.put(key, value);
    }

    public long getLongOption(int key) {
        Integer v = intOptions.get(key);
        return v == null ? 0L : v;
    }

    public void setCustomHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setAsyncInit(boolean enable, int codecId) {
        intOptions.put(-1, enable ? codecId : -1);
    }

    public void setCacheControlEnabled(boolean enabled) {
        this.cacheControl = enabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public void openTextureSR(boolean useTexture, boolean open) {
        this.textureSr = useTexture && open;
    }

    /**
     * This method and the three that follow have empty bodies in this stub, so any
     * super-resolution setting passed to them has no effect, unlike in the real engine.
     */
    public void asyncInitSR(boolean async) {
    }

    public void dynamicControlSR(boolean dynamic) {
    }

    public void ignoreSRResolutionLimit(boolean ignore) {
    }

    public void setSRInitConfig(int scaleType, String cacheDir, String kernelName, String oclName) {
    }

    /** The stand-in is the engine's own player, never the OS media player. */
    public boolean isSystemPlayer() {
        return false;
    }

    /** No super-resolution is rendered here. */
    public boolean isplaybackUsedSR() {
        return false;
    }

    // ---- sources ----

    private void resetSource() {
        stopClock();
        // a new source ends the old one's play, so the next play() starts the new one
        if (playbackState != PLAYBACK_STATE_STOPPED) setPlaybackState(PLAYBACK_STATE_STOPPED);
        prepared = false;
        preparing = false;
        positionMs = 0;
        videoId = null;
        directUrl = null;
        localUrl = null;
        videoModel = null;
        playItem = null;
        preloaderItem = null;
        playPath = null;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** (lynx-web) Plays a part of an open file (e.g. an asset): the source is named by its descriptor, offset and length. */
    public void setDataSource(java.io.FileDescriptor fd, long offset, long length) {
        resetSource();
        this.playPath = "fd://" + System.identityHashCode(fd) + "?offset=" + offset + "&length=" + length;
    }

    public void setPlayAPIVersion(int version, String auth) {
        this.apiVersion = version;
        this.apiAuth = auth;
    }

    public void setVideoID(String vid) {
        resetSource();
        this.videoId = vid;
    }

    public void setVideoModel(VideoModel model) {
        resetSource();
        this.videoModel = model;
        VideoRef ref = model == null ? null : model.getVideoRef();
        this.videoId = ref == null ? null : ref.getValueStr(2);
    }

    public void setDirectURL(String url) {
        resetSource();
        this.directUrl = url;
        this.playPath = url;
    }

    public void setDirectUrlUseDataLoader(String url, String cacheKey) {
        // The cache key is ignored in this stub and the URL is played as a plain direct URL,
        // whereas the real engine routes it through the data loader's cache under that key.
        setDirectURL(url);
    }

    public void setLocalURL(String url) {
        resetSource();
        this.localUrl = url;
        this.playPath = url;
    }

    public void setPlayItem(TTVideoEnginePlayItem item) {
        resetSource();
        this.playItem = item;
        if (item != null) {
            this.videoId = item.vid;
            this.playPath = item.playURL;
            if (item.resolution != null) resolution = item.resolution;
        }
    }

    public void setPreloaderItem(TTAVPreloaderItem item) {
        resetSource();
        this.preloaderItem = item;
        if (item != null) {
            this.videoId = item.mVideoID;
            this.playPath = item.mFilePath;
        }
    }

    public void configResolution(Resolution resolution) {
        if (resolution == null) return;
        Resolution old = this.resolution;
        this.resolution = resolution;
        if (prepared && old != resolution) {
            pickStream();
            dispatchStreamChanged(0);
        }
    }

    public Resolution getCurrentResolution() {
        return resolution;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public String getCurrentPlayPath() {
        return playPath;
    }

    private boolean hasSource() {
        return videoModel != null || directUrl != null || localUrl != null || playItem != null
                || preloaderItem != null || videoId != null;
    }

    // ---- surface, volume, speed ----

    public void setSurface(Surface surface) {
        // The surface is only kept for getSurface; unlike the real engine, this stub never renders
        // any frames to it.
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setVolume(float left, float right) {
        this.volume = Math.max(left, right);
    }

    public float getVolume() {
        return volume;
    }

    public float getMaxVolume() {
        return 1f;
    }

    public void setPlaybackParams(PlaybackParams params) {
        if (params == null || params.getSpeed() <= 0f) return;
        boolean running = playingSince >= 0;
        stopClock();
        this.speed = params.getSpeed();
        if (running) startClock();
    }

    public void setStartTime(int startMs) {
        this.startTime = Math.max(0, startMs);
    }

    // ---- playback ----

    public void prepare() {
        if (released || prepared || preparing) return;
        if (!hasSource()) {
            dispatchError(new Error("kTTVideoErrorDomainVideoOwnPlayer", -499988, "no data source"));
            return;
        }
        preparing = true;
        dispatchPrepare();
        if (videoModel == null && videoId != null && dataSource != null && netClient != null) {
            fetchVideoModel();
        } else {
            handler.post(this::finishPrepare);
        }
    }

    /** Asks the play API (through the app's DataSource and net client) for the video model of videoId. */
    private void fetchVideoModel() {
        Map<String, String> query = new HashMap<>();
        query.put("video_id", videoId);
        final String url = dataSource.apiForFetcher(query, apiVersion);
        if (url == null || url.isEmpty()) {
            handler.post(() -> failPrepare(new Error("kTTVideoErrorDomainFetchingInfo", -9997, "empty play api url")));
            return;
        }
        final String requested = videoId;
        netClient.startTask(url, new HashMap<>(headers), (result, error) -> handler.post(() -> {
            if (released || !preparing || requested == null || !requested.equals(videoId)) return;
            if (error != null && result == null) {
                failPrepare(error);
                return;
            }
            JSONObject data = result == null ? null : result.optJSONObject("data");
            JSONObject info = data != null ? data.optJSONObject("video_info") : null;
            if (info == null && data != null) info = data;
            if (info == null) {
                failPrepare(new Error("kTTVideoErrorDomainFetchingInfo", -9994, "no video info"));
                return;
            }
            VideoRef ref = new VideoRef();
            ref.extractFields(info);
            if (ref.getValueStr(2) == null) ref.setValue(2, requested);
            VideoModel model = new VideoModel();
            model.setVideoRef(ref);
            videoModel = model;
            if (videoInfoListener != null) videoInfoListener.onFetchedVideoInfo(model);
            finishPrepare();
        }));
    }

    private void failPrepare(Error error) {
        preparing = false;
        setPlaybackState(PLAYBACK_STATE_ERROR);
        dispatchError(error);
    }

    private void finishPrepare() {
        if (released || !preparing) return;
        preparing = false;
        prepared = true;
        pickStream();
        // a seek made while preparing is where the video starts
        positionMs = Math.min(positionMs > 0 ? positionMs : startTime, Math.max(0, getDuration()));
        setLoadState(LOAD_STATE_PLAYABLE);
        dispatchPrepared();
        VideoInfo info = videoModel == null ? null : videoModel.getVideoInfo(resolution);
        if (info != null && info.getValueInt(0) > 0) {
            dispatchSizeChanged(info.getValueInt(0), info.getValueInt(3));
        }
        if (engineInfoListener != null) {
            engineInfoListener.onVideoEngineInfos(new VideoEngineInfos("mdlhitcachesize", 0L));
        }
        if (playAfterPrepare) {
            playAfterPrepare = false;
            beginPlaying(true);
        }
    }

    private boolean playAfterPrepare;

    private void pickStream() {
        if (videoModel == null) return;
        VideoInfo info = videoModel.getVideoInfo(resolution);
        if (info != null) {
            if (info.getResolution() != null) resolution = info.getResolution();
            if (info.getMainUrl() != null) playPath = info.getMainUrl();
        }
    }

    public void play() {
        if (released) return;
        if (!prepared) {
            playAfterPrepare = true;
            prepare();
            return;
        }
        beginPlaying(false);
    }

    public void start() {
        play();
    }

    private void beginPlaying(boolean firstFrame) {
        if (playbackState == PLAYBACK_STATE_PLAYING) return;
        int duration = getDuration();
        if (duration > 0 && positionMs >= duration) positionMs = 0;
        startClock();
        setPlaybackState(PLAYBACK_STATE_PLAYING);
        if (firstFrame) dispatchRenderStart();
    }

    public void pause() {
        playAfterPrepare = false;
        if (playbackState != PLAYBACK_STATE_PLAYING) return;
        stopClock();
        setPlaybackState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        playAfterPrepare = false;
        stopClock();
        positionMs = 0;
        if (playbackState != PLAYBACK_STATE_STOPPED) {
            setPlaybackState(PLAYBACK_STATE_STOPPED);
        }
    }

    public void release() {
        if (released) return;
        stop();
        logPlayEvent("release");
        released = true;
        prepared = false;
        preparing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void releaseAsync() {
        // In this stub the release runs at once on the caller's thread, so every effect of
        // release() is done before this method returns.
        release();
    }

    public void seekTo(int msec, SeekCompletionListener listener) {
        boolean running = playingSince >= 0;
        stopClock();
        int duration = getDuration();
        positionMs = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (running) startClock();
        if (listener != null) {
            handler.post(() -> listener.onCompletion(!released));
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getLoadState() {
        return loadState;
    }

    public int getCurrentPlaybackTime() {
        return currentPosition();
    }

    public int getDuration() {
        VideoRef ref = videoModel == null ? null : videoModel.getVideoRef();
        return ref == null ? 0 : (int) Math.round(ref.getValueDouble(3) * 1000);
    }

    public long getWatchedDuration() {
        return watchedMs + (playingSince >= 0 ? (long) ((SystemClock.uptimeMillis() - playingSince) * speed) : 0L);
    }

    public int getVideoWidth() {
        VideoInfo info = videoModel == null ? null : videoModel.getVideoInfo(resolution);
        return info == null ? 0 : info.getValueInt(0);
    }

    public int getVideoHeight() {
        VideoInfo info = videoModel == null ? null : videoModel.getVideoInfo(resolution);
        return info == null ? 0 : info.getValueInt(3);
    }

    private int currentPosition() {
        long pos = positionMs;
        if (playingSince >= 0) {
            pos += (long) ((SystemClock.uptimeMillis() - playingSince) * speed);
        }
        int duration = getDuration();
        if (duration > 0 && pos > duration) pos = duration;
        return (int) pos;
    }

    private void startClock() {
        if (playingSince >= 0) return;
        playingSince = SystemClock.uptimeMillis();
        int duration = getDuration();
        if (duration > 0) {
            long left = (long) Math.ceil(Math.max(0, duration - positionMs) / speed);
            handler.postDelayed(completion, left);
        }
    }

    private void stopClock() {
        handler.removeCallbacks(completion);
        if (playingSince < 0) return;
        long elapsed = (long) ((SystemClock.uptimeMillis() - playingSince) * speed);
        watchedMs += elapsed;
        positionMs = currentPositionFrom(positionMs + elapsed);
        playingSince = -1;
    }

    private int currentPositionFrom(long pos) {
        int duration = getDuration();
        return (int) (duration > 0 ? Math.min(pos, duration) : pos);
    }

    private void onReachEnd() {
        if (released || playingSince < 0) return;
        stopClock();
        positionMs = getDuration();
        logPlayEvent("complete");
        if (looping) {
            positionMs = 0;
            startClock();
            dispatchCompletion();
            return;
        }
        setPlaybackState(PLAYBACK_STATE_STOPPED);
        dispatchCompletion();
    }

    private void logPlayEvent(String reason) {
        if (watchedMs <= 0 && videoId == null) return;
        try {
            JSONObject event = new JSONObject();
            event.put("event_type", "av_play");
            event.put("video_id", videoId);
            event.put("tag", tag);
            event.put("watch_duration", getWatchedDuration());
            event.put("reason", reason);
            VideoEventManager.instance.addEvent("videoplayer_oneplay", event);
        } catch (Exception ignored) {
        }
    }

    // ---- dispatch ----

    private void setPlaybackState(int state) {
        playbackState = state;
        if (listener != null) listener.onPlaybackStateChanged(this, state);
        if (callback != null) callback.onPlaybackStateChanged(this, state);
        if (simpleCallback != null) simpleCallback.onPlaybackStateChanged(this, state);
    }

    private void setLoadState(int state) {
        loadState = state;
        if (listener != null) listener.onLoadStateChanged(this, state);
        if (callback != null) callback.onLoadStateChanged(this, state);
        if (simpleCallback != null) simpleCallback.onLoadStateChanged(this, state);
    }

    private void dispatchPrepare() {
        if (listener != null) listener.onPrepare(this);
        if (callback != null) callback.onPrepare(this);
        if (simpleCallback != null) simpleCallback.onPrepare(this);
    }

    private void dispatchPrepared() {
        if (listener != null) listener.onPrepared(this);
        if (callback != null) callback.onPrepared(this);
        if (simpleCallback != null) simpleCallback.onPrepared(this);
    }

    private void dispatchRenderStart() {
        if (listener != null) listener.onRenderStart(this);
        if (callback != null) callback.onRenderStart(this);
        if (simpleCallback != null) simpleCallback.onRenderStart(this);
    }

    private void dispatchSizeChanged(int w, int h) {
        if (listener != null) listener.onVideoSizeChanged(this, w, h);
        if (callback != null) callback.onVideoSizeChanged(this, w, h);
        if (simpleCallback != null) simpleCallback.onVideoSizeChanged(this, w, h);
    }

    private void dispatchStreamChanged(int type) {
        if (listener != null) listener.onStreamChanged(this, type);
        if (callback != null) callback.onStreamChanged(this, type);
        if (simpleCallback != null) simpleCallback.onStreamChanged(this, type);
    }

    private void dispatchCompletion() {
        if (listener != null) listener.onCompletion(this);
        if (callback != null) callback.onCompletion(this);
        if (simpleCallback != null) simpleCallback.onCompletion(this);
    }

    private void dispatchError(Error error) {
        if (listener != null) listener.onError(error);
        if (callback != null) callback.onError(error);
        if (simpleCallback != null) simpleCallback.onError(error);
    }
}
