/*
 * Plays a VideoBean in a stacked view of background, render texture, cover image and an optional
 * controller on top. start() builds a TTVideoEngine lazily and feeds it the bean's source.
 * setState() is the one place a state change is recorded: it times watching, runs the 500 ms
 * progress tick and passes each change to the listener lists, the controller and
 * VideoPlayerManager. The engine callback turns engine events into these states, and its prepare,
 * render, state and completion callbacks ignore events from any engine but the current one.
 * targetPlayState keeps what the caller last asked for, so a pause asked for while preparing is
 * applied once the engine reports playing.
 */
package com.evsaria.superb.video.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import com.ss.ttm.player.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.i_supplayer.VideoBean;
import com.evsaria.android.i_video.ForwardingGestureListener;
import com.evsaria.android.i_supplayer.VideoThumbInfoItem;
import com.evsaria.android.supvideoview.PlayerConfigBuilder;
import com.evsaria.android.supvideoview.config.PlayerConfig;
import com.evsaria.android.supvideoview.control.PlayerControl;
import com.evsaria.android.supvideoview.layer.VideoViewBase;
import com.evsaria.android.supvideoview.listener.BufferListener;
import com.evsaria.android.supvideoview.listener.CompletionListener;
import com.evsaria.android.supvideoview.listener.ErrorListener;
import com.evsaria.android.supvideoview.listener.OrientationListener;
import com.evsaria.android.supvideoview.listener.PlayStateListener;
import com.evsaria.android.supvideoview.listener.PlayStateListener2;
import com.evsaria.android.supvideoview.listener.ProgressListener;
import com.evsaria.android.supvideoview.listener.ProgressListener2;
import com.evsaria.android.supvideoview.listener.RenderListener;
import com.evsaria.android.supvideoview.listener.SpeedListener;
import com.evsaria.android.supvideoview.listener.VolumeListener;
import com.evsaria.android.supvideoview.manager.VideoPlayerManager;
import com.evsaria.android.supvideoview.videoview.SupVideoView;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineCallback;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.utils.Error;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's video view: a background, the render texture and the cover image, with the media
 * controller (a layer view) on top. It plays the VideoBean it is given through the video engine
 * and tells its listeners and controller the play state: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 completed. Before each new play it asks the completion
 * listeners for stage 1 (they set the bean); stage 2 follows the first frame.
 */
public class CommonVideoView extends SupVideoView implements PlayerControl {
    /**
     * Period of the progress tick, and also the delay before its first run, so the first progress
     * update arrives half a second after playing begins.
     */
    private static final long PROGRESS_INTERVAL_MS = 500L;

    /**
     * Added in this order in the constructor, so the cover draws above the texture; a controller
     * added later by setMediaController draws above all three.
     */
    private final View backgroundView;
    private final TextureView textureView;
    private final SimpleDraweeView coverImageView;
    /**
     * Runs progressTick on the main thread; stop, resetDataSource, release, detaching and every
     * setState away from playing remove the tick from it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until ensureEngine builds it; resetDataSource and release release it and set it back to
     * null, so its uses are guarded by null checks.
     */
    private TTVideoEngine engine;
    /**
     * Wraps the current SurfaceTexture and is kept here so an engine built later still gets it in
     * ensureEngine.
     */
    private Surface surface;
    private VideoBean videoBean;
    private PlayerConfig playerConfig = new PlayerConfig();
    private VideoViewBase mediaController;

    /**
     * The state before the latest change made by setState; resetState also writes it before going
     * idle.
     */
    private int lastPlayState = STATE_IDLE;
    /**
     * replayCount and watchedDuration are reset by setVideoBean only when a different bean object
     * arrives.
     */
    private int replayCount;
    private long watchedDuration;
    /**
     * -1 while not playing; otherwise the uptime at which playing began, read by setState and
     * getWatchedDuration.
     */
    private long playingSince = -1;
    /**
     * What the caller last asked for (playing, paused or idle), apart from the actual state;
     * onPlaybackStateChanged reads it to pause an engine that began playing after a pause request.
     */
    private int targetPlayState = STATE_IDLE;
    private boolean muted;
    private boolean locked;
    private boolean looping;
    private int orientation;
    /**
     * 1 is the fit-inside mode; onLayout uses it together with videoRatio.
     */
    private int scaleMode = 1;
    /**
     * 0 until setScaleMode gives a ratio; while it is 0 or below, onLayout leaves the texture
     * where the superclass placed it.
     */
    private float videoRatio;
    /**
     * Kept here so that start can apply it to each newly built engine when it is not 1.
     */
    private float speed = 1f;
    /**
     * The last percent from onBufferingUpdate and the number of buffer starts this view has seen.
     */
    private int bufferPercent;
    private int bufferCount;
    private boolean playEventLogEnabled = true;

    /**
     * Each list is filled through addOnce, so a listener appears in it at most once and null is
     * never stored. Dispatch loops go over copies, so a listener may add or remove itself while
     * being called.
     */
    private final List<PlayStateListener> playStateListeners = new ArrayList<>();
    private final List<PlayStateListener2> playStateListeners2 = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private final List<ProgressListener2> progressListeners2 = new ArrayList<>();
    private final List<CompletionListener> completionListeners = new ArrayList<>();
    private final List<BufferListener> bufferListeners = new ArrayList<>();
    private final List<ErrorListener> errorListeners = new ArrayList<>();
    private final List<OrientationListener> orientationListeners = new ArrayList<>();
    private final List<RenderListener> renderListeners = new ArrayList<>();
    private final List<SpeedListener> speedListeners = new ArrayList<>();
    private final List<VolumeListener> volumeListeners = new ArrayList<>();

    /**
     * Sends progress every 500 ms while playing and reposts itself; a run that finds the state no
     * longer playing stops the chain.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (getPlayState() != STATE_PLAYING) return;
            int position = (int) getCurrentPosition();
            int duration = (int) getDuration();
            // The two progress interfaces take their arguments in opposite order: (duration,
            // position) here and (position, duration) below.
            for (ProgressListener l : new ArrayList<>(progressListeners)) l.onProgressUpdate(duration, position);
            for (ProgressListener2 l : new ArrayList<>(progressListeners2)) l.onProgressChanged(position, duration);
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layers are added back to front; the controller, when set, is added last and so sits on top.
     */
    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundView = new View(context);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Handed straight to an existing engine; otherwise ensureEngine passes it on when
                // it builds one.
                surface = new Surface(texture);
                if (engine != null) engine.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The engine is detached before the surface is released, so it does not keep
                // drawing into a released surface; returning true lets the TextureView release the
                // SurfaceTexture itself.
                if (engine != null) engine.setSurface(null);
                if (surface != null) surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverImageView = new SimpleDraweeView(context);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ---- views ----

    @androidx.annotation.NonNull
    public View getBackgroundView() {
        return backgroundView;
    }

    public View getCoverImageView() {
        return coverImageView;
    }

    /** Puts the controller (layer view) over the video and binds it to this player. */
    public void setMediaController(VideoViewBase controller) {
        // Setting the same controller again does nothing, so it is not removed and re-added.
        if (mediaController == controller) return;
        // The old controller is removed only if it is still a child of this view; a host may
        // already have moved it elsewhere.
        if (mediaController != null && mediaController.getParent() == this) {
            removeView(mediaController);
        }
        mediaController = controller;
        if (controller == null) return;
        // A view can have only one parent and addView throws otherwise, so the controller is first
        // taken off any other parent.
        if (controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Binding after addView lets the controller drive this view through PlayerControl.
        controller.bindPlayerControl(this);
    }

    /** Takes the controller off the video (a host may put it elsewhere). */
    public void removeMediaController() {
        setMediaController(null);
    }

    /** Drops every listener of the view, so a holder that lets it go hears no more. */
    public void clearListeners() {
        // resetPlayListener empties the five play state, progress and completion lists; the other
        // six are emptied here, so all eleven lists end up empty.
        resetPlayListener();
        bufferListeners.clear();
        errorListeners.clear();
        orientationListeners.clear();
        renderListeners.clear();
        speedListeners.clear();
        volumeListeners.clear();
    }

    /** Touches on the background go to this gesture listener (null: none). */
    public void setBackgroundGestureListener(final ForwardingGestureListener listener) {
        // Every touch is forwarded and then consumed by returning true, so touches on the
        // background never reach views beneath it.
        backgroundView.setOnTouchListener(listener == null ? null : new OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                listener.dispatchTouchEvent(event);
                return true;
            }
        });
    }

    /** Drops the controller (before the view moves to another holder). */
    public void resetControllerLayer() {
        setMediaController(null);
    }

    /** Drops every play state, progress and completion listener (before the view moves). */
    public void resetPlayListener() {
        playStateListeners.clear();
        playStateListeners2.clear();
        progressListeners.clear();
        progressListeners2.clear();
        completionListeners.clear();
    }

    public VideoViewBase getMediaController() {
        return mediaController;
    }

    /** Sizes the cover and texture to the video's size fitted into the given size. */
    public void updateVideoSize(VideoModel model, int[] size) {
        // Does nothing for a null, short or non-positive size; for example {1080, 608} makes both
        // the texture and the cover 1080 by 608, centred.
        if (size == null || size.length < 2 || size[0] <= 0 || size[1] <= 0) return;
        for (View v : new View[]{textureView, coverImageView}) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            lp.width = size[0];
            lp.height = size[1];
            lp.gravity = android.view.Gravity.CENTER;
            v.setLayoutParams(lp);
        }
    }

    /**
     * How the video fills the view: 1 fit inside, 2 crop to fill, 3 fill the width (the height
     * follows ratio, width / height, of the video).
     */
    public void setScaleMode(int mode, float ratio) {
        // The texture is placed again by onLayout on the next layout pass that requestLayout
        // triggers.
        scaleMode = mode;
        videoRatio = ratio;
        requestLayout();
    }

    public void setDisplayMode(int mode, float ratio) {
        setScaleMode(mode, ratio);
    }

    /** The scale mode with the video's width-to-height ratio (the same as setScaleMode). */
    public void setVideoScale(int mode, float ratio) {
        setScaleMode(mode, ratio);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no known video ratio, the texture keeps the bounds super.onLayout gave it.
        if (videoRatio <= 0f) return;
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0) return;
        float viewRatio = (float) width / height;
        int w;
        int h;
        // Example in a 1080 by 1920 view (ratio 0.5625) with a 16:9 video: crop gives 3413 by
        // 1920, so the texture runs past both sides; fit gives 1080 by 607. Any mode other than 2
        // or 3 takes the fit branch.
        if (scaleMode == 2) {
            // crop: cover the view
            if (videoRatio > viewRatio) { h = height; w = (int) (height * videoRatio); } else { w = width; h = (int) (width / videoRatio); }
        } else if (scaleMode == 3) {
            // Width mode ignores the height: a 9:16 video in a 1080 by 1080 view is 1080 by 1920
            // tall, with a top of -420.
            w = width;
            h = (int) (width / videoRatio);
        } else {
            // fit inside
            if (videoRatio > viewRatio) { w = width; h = (int) (width / videoRatio); } else { h = height; w = (int) (height * videoRatio); }
        }
        // The offsets are negative whenever the texture is larger than the view, which centres it
        // with equal overflow on both edges.
        int l = (width - w) / 2;
        int t = (height - h) / 2;
        textureView.layout(l, t, l + w, t + h);
    }

    /** The blurred cover behind a portrait video: the cover url is loaded into the background's place. */
    public void setBlurBackground(String coverUrl, VideoModel model, int[] size) {
        // An empty url leaves the tag as it was; otherwise the url is stored as the background
        // view's tag.
        if (TextUtils.isEmpty(coverUrl)) return;
        backgroundView.setTag(coverUrl);
    }

    // ---- config and source ----

    public void setPlayerConfig(PlayerConfig config) {
        // Null falls back to a default config, so getPlayerConfig never returns null. Looping and
        // mute are copied into fields, pushed to a live engine now and applied by ensureEngine to
        // any engine built later.
        playerConfig = config == null ? new PlayerConfig() : config;
        looping = playerConfig.getLooping();
        muted = playerConfig.getMute();
        if (engine != null) {
            engine.setLooping(looping);
            engine.setIsMute(muted);
        }
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    /** How long (ms) this video has played so far, pauses left out. */
    public long getWatchedDuration() {
        // Adds the open playing stretch, if any, to the time setState has already banked; for
        // example 4000 ms banked while playing for the last 1500 ms gives 5500.
        long running = playingSince >= 0 ? android.os.SystemClock.uptimeMillis() - playingSince : 0;
        return watchedDuration + running;
    }

    public void setVideoBean(VideoBean bean) {
        // The check is by reference, so passing the same bean object again keeps its replay count
        // and watched time.
        if (bean != videoBean) {
            replayCount = 0;
            watchedDuration = 0;
        }
        this.videoBean = bean;
    }

    @Override
    public VideoBean getVideoBean() {
        return videoBean;
    }

    /** Creates the engine now rather than at the first play. */
    public void initPlayerEngine() {
        ensureEngine();
    }

    /**
     * Builds at most one engine at a time, using the application context rather than the view's.
     * Mute, looping and surface can be set before any engine exists, so they are applied here from
     * the fields.
     */
    private TTVideoEngine ensureEngine() {
        if (engine == null) {
            engine = new TTVideoEngine(getContext().getApplicationContext(), PlayerConfigBuilder.INSTANCE.getPlayerType());
            engine.setVideoEngineCallback(engineCallback);
            // The app-wide engine listener (set by the video module's init) hears every engine too.
            engine.setListener(PlayerConfigBuilder.INSTANCE.getEngineListener());
            engine.setIsMute(muted);
            engine.setLooping(looping);
            if (surface != null) engine.setSurface(surface);
        }
        return engine;
    }

    /** Drops the engine and its source; the next play builds them again from the bean. */
    public void resetDataSource() {
        // The tick is stopped first so it does not read a released engine; the state is left
        // alone, and callers such as resetState and start set it.
        mainHandler.removeCallbacks(progressTick);
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    public void resetPlayer() {
        resetDataSource();
    }

    /** Back to idle with the cover showing, keeping listeners and controller. */
    public void resetState() {
        resetDataSource();
        // When the view is already idle, setState returns early, so this line is what records idle
        // as the last state; for any other state setState writes the same value again.
        lastPlayState = getCurrentState();
        setState(STATE_IDLE);
        // onRenderStart hid the cover, so it is shown again here until the next first frame.
        coverImageView.setVisibility(VISIBLE);
    }

    public void resetView() {
        resetState();
    }

    @Override
    public void resetVideo() {
        resetState();
    }

    /**
     * Picks the source by priority: the bean's video model JSON first, then its url (local or
     * direct), then its id (as a play id, or as a direct url when the bean needs no play id).
     * Returns false when there is no bean or no usable source, which start turns into an error.
     */
    private boolean applySource(TTVideoEngine e) {
        VideoBean bean = videoBean;
        if (bean == null) return false;
        if (!TextUtils.isEmpty(bean.getFeedVideoModel())) {
            try {
                VideoRef ref = new VideoRef();
                ref.extractFields(new JSONObject(bean.getFeedVideoModel()));
                com.ss.ttvideoengine.model.VideoModel model = new com.ss.ttvideoengine.model.VideoModel();
                model.setVideoRef(ref);
                e.setVideoModel(model);
                return true;
            } catch (Exception ignored) {
                // a broken model falls back to the url or id below
            }
        }
        if (!TextUtils.isEmpty(bean.getUrl())) {
            if (bean.isLocalUrl()) e.setLocalURL(bean.getUrl()); else e.setDirectURL(bean.getUrl());
            return true;
        }
        if (!TextUtils.isEmpty(bean.getVideoId())) {
            if (bean.getNeedPlayId()) e.setVideoID(bean.getVideoId()); else e.setDirectURL(bean.getVideoId());
            return true;
        }
        return false;
    }

    // ---- playback ----

    /** Stops the play (back to idle). */
    public void stopPlay() {
        stop();
    }

    /**
     * Listeners hear the louder channel, so (0.3, 0.8) reports 0.8, whether or not an engine
     * exists.
     */
    public void setVolume(float left, float right) {
        if (engine != null) engine.setVolume(left, right);
        for (VolumeListener l : new ArrayList<>(volumeListeners)) l.onVolumeChanged(Math.max(left, right));
    }

    /** Starts a new play (or resumes a paused one). */
    public void start() {
        // Set before any early return, so calling start while preparing still marks playing as
        // wanted and cancels an earlier pause request.
        targetPlayState = STATE_PLAYING;
        int state = getPlayState();
        if (state == STATE_PAUSED) {
            resume();
            return;
        }
        // Already playing or preparing: nothing more to do.
        if (state == STATE_PLAYING || state == STATE_PREPARING) return;
        // A new engine and source are needed only when there is no engine or the state is idle,
        // error or completed; from prepared the existing engine is simply played.
        if (engine == null || state == STATE_IDLE || state == STATE_ERROR || state == STATE_COMPLETED) {
            // Stage 1 is sent before the source is read, so a completion listener that sets a new
            // bean here gets that bean played.
            for (CompletionListener l : new ArrayList<>(completionListeners)) l.onPlayerStageChanged(1);
            // Any old engine is released first, so each play from these states runs on a fresh
            // engine.
            resetDataSource();
            TTVideoEngine e = ensureEngine();
            if (!applySource(e)) {
                // With no source the state goes to error and error listeners get code -1; the new
                // engine is kept.
                setState(STATE_ERROR);
                for (ErrorListener l : new ArrayList<>(errorListeners)) l.onError(-1, "no video source");
                return;
            }
            if (speed != 1f) applySpeed(e);
        }
        // The manager learns which view is current before the state turns to preparing.
        VideoPlayerManager.INSTANCE.setCurrentVideoView(this);
        setState(STATE_PREPARING);
        // The engine cannot be null here, since it either existed already or was just built above.
        engine.play();
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void pause() {
        // Only a playing engine is paused at once; while preparing, only the target changes, and
        // the engine is paused when it reports playing. The paused state itself comes from the
        // engine callback.
        targetPlayState = STATE_PAUSED;
        if (engine != null && getPlayState() == STATE_PLAYING) {
            engine.pause();
        }
    }

    public void pauseVideo() {
        pause();
    }

    @Override
    public void resume() {
        // From paused the engine plays again; from idle a full start runs; from prepared,
        // preparing, error or completed only the target changes.
        targetPlayState = STATE_PLAYING;
        if (engine != null && getPlayState() == STATE_PAUSED) {
            VideoPlayerManager.INSTANCE.setCurrentVideoView(this);
            engine.play();
        } else if (getPlayState() == STATE_IDLE) {
            start();
        }
    }

    @Override
    public void stop() {
        // The state goes to idle even without an engine. The engine is stopped but kept, and a
        // later start from idle still replaces it with a new one.
        targetPlayState = STATE_IDLE;
        mainHandler.removeCallbacks(progressTick);
        if (engine != null) engine.stop();
        setState(STATE_IDLE);
    }

    @Override
    public void replay() {
        // Counted before restarting, so the count rises even when restart falls back to a full
        // start.
        replayCount++;
        restart();
    }

    /** How many times the current bean was played again from its start. */
    public int getReplayCount() {
        return replayCount;
    }

    /** Plays the same video again from its start. */
    public void restart() {
        // In completed, paused or playing with an engine, the video seeks to 0 in place. If it is
        // already playing, nothing else changes; otherwise the state goes to preparing and play
        // resumes. Any other state, including prepared and error, takes a full start.
        if (engine != null && (getPlayState() == STATE_COMPLETED || getPlayState() == STATE_PAUSED || getPlayState() == STATE_PLAYING)) {
            engine.seekTo(0, null);
            targetPlayState = STATE_PLAYING;
            if (getPlayState() != STATE_PLAYING) {
                setState(STATE_PREPARING);
                engine.play();
            }
        } else {
            start();
        }
    }

    /** After an error: a fresh play of the same bean. */
    public void retry() {
        // Forcing idle makes start rebuild the engine and source; from preparing or playing, start
        // would otherwise return early.
        resetDataSource();
        setState(STATE_IDLE);
        start();
    }

    @Override
    public void release() {
        // The state goes idle last, after the engine is gone, and still reaches the listeners,
        // since release does not clear them.
        mainHandler.removeCallbacks(progressTick);
        if (engine != null) {
            engine.release();
            engine = null;
        }
        if (mediaController != null) mediaController.releaseLayers();
        super.release();
        setState(STATE_IDLE);
    }

    @Override
    public void reset() {
        // The same as resetState, plus a reset of the controller's layers; the listeners and the
        // controller stay attached.
        resetState();
        if (mediaController != null) mediaController.resetLayers();
    }

    private void setState(int state) {
        // A repeated state is not sent again, and the tick is not reposted.
        if (getCurrentState() == state) return;
        lastPlayState = getCurrentState();
        setCurrentState(state);
        // Entering playing stamps the uptime, and leaving playing for any state banks the time
        // since then; for example playing at 10000 and paused at 13500 adds 3500 ms.
        if (state == STATE_PLAYING) {
            playingSince = android.os.SystemClock.uptimeMillis();
        } else if (playingSince >= 0) {
            watchedDuration += android.os.SystemClock.uptimeMillis() - playingSince;
            playingSince = -1;
        }
        // The bean carries the same state code as the view.
        if (videoBean != null) videoBean.setStatusCode(state);
        if (state == STATE_PLAYING) {
            // Removed before posting so only one tick chain runs at a time.
            mainHandler.removeCallbacks(progressTick);
            mainHandler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
        } else {
            mainHandler.removeCallbacks(progressTick);
        }
        // Dispatch order: play state listeners, then the second kind, then the progress listeners'
        // playing flag (for playing or paused only), then the controller, then the manager.
        for (PlayStateListener l : new ArrayList<>(playStateListeners)) l.onPlayStateChanged(state);
        for (PlayStateListener2 l : new ArrayList<>(playStateListeners2)) l.onPlayStateChanged(state);
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            for (ProgressListener2 l : new ArrayList<>(progressListeners2)) l.onPlayingChanged(state == STATE_PLAYING);
        }
        if (mediaController != null) mediaController.onPlayStateChanged(state);
        VideoPlayerManager.dispatchPlayStateChanged(this, state);
    }

    private final VideoEngineCallback engineCallback = new VideoEngineCallback() {
        @Override
        public void onPrepared(TTVideoEngine e) {
            // Events from an engine that has since been released and replaced are dropped.
            if (e != engine) return;
            // Only a prepare that arrives while preparing moves the state to prepared, so a late
            // prepare cannot step a playing view back.
            if (getPlayState() == STATE_PREPARING) setState(STATE_PREPARED);
        }

        @Override
        public void onRenderStart(TTVideoEngine e) {
            if (e != engine) return;
            // The cover is hidden at the first frame, and stage 2 reaches the completion listeners
            // in the same callback.
            coverImageView.setVisibility(GONE);
            for (RenderListener l : new ArrayList<>(renderListeners)) l.onRenderStart();
            for (PlayStateListener l : new ArrayList<>(playStateListeners)) l.onRenderStart();
            for (CompletionListener l : new ArrayList<>(completionListeners)) l.onPlayerStageChanged(2);
        }

        @Override
        public void onPlaybackStateChanged(TTVideoEngine e, int playbackState) {
            if (e != engine) return;
            switch (playbackState) {
                case TTVideoEngine.PLAYBACK_STATE_PLAYING:
                    setState(STATE_PLAYING);
                    // A pause asked for during preparing is applied now; the playing state is sent
                    // first, and the engine's paused report then moves the state to paused.
                    if (targetPlayState == STATE_PAUSED) e.pause();
                    break;
                case TTVideoEngine.PLAYBACK_STATE_PAUSED:
                    setState(STATE_PAUSED);
                    break;
                case TTVideoEngine.PLAYBACK_STATE_ERROR:
                    setState(STATE_ERROR);
                    break;
                // Other engine states leave the view's state unchanged.
                default:
                    break;
            }
        }

        @Override
        public void onCompletion(TTVideoEngine e) {
            if (e != engine) return;
            // Listeners are told before the state change; with looping on, the state stays as it
            // is.
            for (CompletionListener l : new ArrayList<>(completionListeners)) l.onCompletion();
            if (!looping) setState(STATE_COMPLETED);
        }

        @Override
        public void onError(Error error) {
            // Not filtered by engine; a null error reports code -1 and no message.
            setState(STATE_ERROR);
            for (ErrorListener l : new ArrayList<>(errorListeners)) {
                l.onError(error == null ? -1 : error.code, error == null ? null : error.description);
            }
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine e, int percent) {
            bufferPercent = percent;
            for (BufferListener l : new ArrayList<>(bufferListeners)) l.onBufferUpdate(percent);
        }

        @Override
        public void onBufferStart(int reason, int afterFirstFrame, int action) {
            // Counts every buffer start the engine reports to this view's callback.
            bufferCount++;
            for (BufferListener l : new ArrayList<>(bufferListeners)) l.onBufferStart();
            for (PlayStateListener l : new ArrayList<>(playStateListeners)) l.onBufferStart();
        }

        @Override
        public void onBufferEnd(int code) {
            for (BufferListener l : new ArrayList<>(bufferListeners)) l.onBufferEnd();
            for (PlayStateListener l : new ArrayList<>(playStateListeners)) l.onBufferEnd();
        }
    };

    // ---- full screen ----

    @Override
    public boolean enterFullScreen() {
        // When already full screen, this returns false without calling the superclass; mode 1 goes
        // out only when entering succeeds, and exitFullScreen sends 2 the same way.
        boolean entered = !isFullScreen() && super.enterFullScreen();
        if (entered) notifyScreenMode(1);
        return entered;
    }

    @Override
    public boolean exitFullScreen() {
        boolean left = super.exitFullScreen();
        if (left) notifyScreenMode(2);
        return left;
    }

    /**
     * Screen mode reaches only ProgressListener and PlayStateListener2 instances.
     */
    private void notifyScreenMode(int mode) {
        for (ProgressListener l : new ArrayList<>(progressListeners)) l.onScreenModeChanged(mode);
        for (PlayStateListener2 l : new ArrayList<>(playStateListeners2)) l.onFullScreenChanged(mode);
    }

    // ---- listeners ----

    public void addListener(PlayStateListener l) { addPlayStateListener(l); }
    public void addListener(PlayStateListener2 l) { addPlayStateListener(l); }
    public void addListener(ProgressListener l) { addProgressListener(l); }
    public void addListener(ProgressListener2 l) { addProgressListener2(l); }
    public void addListener(CompletionListener l) { addCompletionListener(l); }

    /**
     * Skips null and any listener already present by equals, so a holder that registers again on
     * each rebind adds nothing.
     */
    private static <T> void addOnce(List<T> list, T l) {
        if (l != null && !list.contains(l)) list.add(l);
    }

    @Override public void addPlayStateListener(PlayStateListener l) { addOnce(playStateListeners, l); }
    @Override public void addPlayStateListener(PlayStateListener2 l) { addOnce(playStateListeners2, l); }
    @Override public void addBufferListener(BufferListener l) { addOnce(bufferListeners, l); }
    @Override public void addProgressListener(ProgressListener l) { addOnce(progressListeners, l); }
    public void addProgressListener2(ProgressListener2 l) { addOnce(progressListeners2, l); }
    @Override public void addCompletionListener(CompletionListener l) { addOnce(completionListeners, l); }
    @Override public void addErrorListener(ErrorListener l) { addOnce(errorListeners, l); }
    /**
     * Resolution listeners share the PlayStateListener2 list, so removing an object through either
     * method removes its one registration for both roles.
     */
    @Override public void addResolutionListener(PlayStateListener2 l) { addOnce(playStateListeners2, l); }
    @Override public void addOrientationListener(OrientationListener l) { addOnce(orientationListeners, l); }
    /**
     * Thumbnail listeners share the ProgressListener2 list in the same way.
     */
    @Override public void addThumbnailListener(ProgressListener2 l) { addOnce(progressListeners2, l); }
    @Override public void addSpeedListener(SpeedListener l) { addOnce(speedListeners, l); }
    /**
     * Adds rather than replaces, so earlier speed listeners stay registered.
     */
    public void setSpeedListener(SpeedListener l) { addSpeedListener(l); }
    @Override public void addVolumeListener(VolumeListener l) { addOnce(volumeListeners, l); }
    @Override public void addRenderListener(RenderListener l) { addOnce(renderListeners, l); }

    @Override public void removePlayStateListener(PlayStateListener l) { playStateListeners.remove(l); }
    @Override public void removePlayStateListener(PlayStateListener2 l) { playStateListeners2.remove(l); }
    @Override public void removeBufferListener(BufferListener l) { bufferListeners.remove(l); }
    @Override public void removeProgressListener(ProgressListener l) { progressListeners.remove(l); }
    public void removeProgressListener2(ProgressListener2 l) { progressListeners2.remove(l); }
    @Override public void removeCompletionListener(CompletionListener l) { completionListeners.remove(l); }
    @Override public void removeErrorListener(ErrorListener l) { errorListeners.remove(l); }
    @Override public void removeResolutionListener(PlayStateListener2 l) { playStateListeners2.remove(l); }
    @Override public void removeOrientationListener(OrientationListener l) { orientationListeners.remove(l); }
    @Override public void removeThumbnailListener(ProgressListener2 l) { progressListeners2.remove(l); }
    @Override public void removeSpeedListener(SpeedListener l) { speedListeners.remove(l); }
    @Override public void removeVolumeListener(VolumeListener l) { volumeListeners.remove(l); }
    @Override public void removeRenderListener(RenderListener l) { renderListeners.remove(l); }

    // ---- PlayerControl ----

    @Override
    public List<VideoThumbInfoItem> getVideoThumbInfoList() {
        // Always null, so callers get no seek-preview sprites from this view.
        return null;
    }

    @Override
    public int getPlayState() {
        // The state is stored by the superclass through setCurrentState, which setState calls.
        return getCurrentState();
    }

    @Override
    public int getLastPlayState() {
        return lastPlayState;
    }

    @Override
    public int getTargetPlayState() {
        return targetPlayState;
    }

    @Override
    public boolean isPlaying() {
        return getPlayState() == STATE_PLAYING;
    }

    @Override
    public boolean isPreparing() {
        return getPlayState() == STATE_PREPARING;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public boolean isFullScreen() {
        return super.isFullScreen();
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    public boolean isMute() {
        return muted;
    }

    @Override
    public void setMute(boolean isMute) {
        if (muted == isMute) return;
        muted = isMute;
        if (engine != null) engine.setIsMute(isMute);
        for (VolumeListener l : new ArrayList<>(volumeListeners)) l.onMuteChanged(isMute);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLockFullScreen(boolean isLocked) {
        locked = isLocked;
    }

    @Override
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) return;
        this.orientation = orientation;
        for (OrientationListener l : new ArrayList<>(orientationListeners)) l.onOrientationChanged(orientation);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setVideoScale(float scaleX, float scaleY) {
        textureView.setScaleX(scaleX);
        textureView.setScaleY(scaleY);
    }

    @Override
    public void seekTo(int position) {
        if (engine != null) engine.seekTo(position, null);
        // The controller is told the position, keyed by this view's identity hash, even when there
        // is no engine.
        if (mediaController != null) mediaController.onSeekTo(System.identityHashCode(this), position);
    }

    @Override
    public long getCurrentPosition() {
        // 0 with no engine, as with getDuration; the progress tick casts both to int.
        return engine == null ? 0L : engine.getCurrentPlaybackTime();
    }

    /** The play position, as the video service reads it. */
    @Override
    public long getCurrentProgress() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return engine == null ? 0L : engine.getDuration();
    }

    @Override
    public long getRenderDuration() {
        // The engine's own figure, apart from getWatchedDuration, which this view tracks through
        // setState.
        return engine == null ? 0L : engine.getWatchedDuration();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public int getBufferCount() {
        return bufferCount;
    }

    @Override
    public void setResolution(int resolution) {
        if (videoBean != null) videoBean.setResolution(resolution);
    }

    @Override
    public String getCurrentResolution() {
        // An empty string without an engine, which getSupportResolutions treats as nothing to
        // list.
        return engine == null ? "" : String.valueOf(engine.getCurrentResolution());
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Null until the texture has a surface to copy from.
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    @Override
    public Long getCurrentVideoSize() {
        return null;
    }

    @Override
    public String getCurrentPath() {
        return engine == null ? null : engine.getCurrentPlayPath();
    }

    /** The resolutions this video offers: the one it plays at, keyed by the bean's resolution index. */
    @Override
    public SparseArray<String> getSupportResolutions() {
        // Holds at most one entry: the current resolution keyed by the bean's resolution index, or
        // 0 when there is no bean; it is empty without an engine.
        SparseArray<String> resolutions = new SparseArray<>();
        String current = getCurrentResolution();
        if (!TextUtils.isEmpty(current)) {
            resolutions.put(videoBean == null ? 0 : videoBean.getResolution(), current);
        }
        return resolutions;
    }

    @Override
    public float getMaxVolume() {
        // 1 is reported when there is no engine, as in getVolume.
        return engine == null ? 1f : engine.getMaxVolume();
    }

    @Override
    public float getVolume() {
        return engine == null ? 1f : engine.getVolume();
    }

    @Override
    public void setPlaySpeed(float speed) {
        // An unchanged speed is neither reapplied nor sent again; with no engine, the value waits
        // in the field for start to apply.
        if (this.speed == speed) return;
        this.speed = speed;
        if (engine != null) applySpeed(engine);
        for (SpeedListener l : new ArrayList<>(speedListeners)) l.onSpeedChanged(speed);
    }

    /** The speed setPlaySpeed set (1 = normal). */
    public float getVideoSpeed() {
        return speed;
    }

    private void applySpeed(TTVideoEngine e) {
        // Each call builds new params that carry only the speed.
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(speed);
        e.setPlaybackParams(params);
    }

    @Override
    public View getVideoContainerView() {
        return this;
    }

    /** Whether what plays (the bean) is an ad. */
    public boolean isPlayingAd() {
        return videoBean != null && videoBean.isAd();
    }

    /** Hides the controller layer's bar. */
    public void hideControlView() {
        // Only a VideoLayerView controller has a controller layer to hide; any other controller is
        // left as it is.
        if (mediaController instanceof com.evsaria.android.supvideoview.layer.VideoLayerView) {
            ((com.evsaria.android.supvideoview.layer.VideoLayerView) mediaController).getControllerLayer().hideController();
        }
    }

    /** Whether a play of this view is logged as super_video_play. */
    public boolean isPlayEventLogEnabled() {
        return playEventLogEnabled;
    }

    public boolean isPlayEventEnabled() {
        return playEventLogEnabled;
    }

    public void setPlayEventLogEnabled(boolean enabled) {
        playEventLogEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the tick that onDetachedFromWindow removed, if the view is still playing when
        // it is attached again.
        if (getPlayState() == STATE_PLAYING) {
            mainHandler.removeCallbacks(progressTick);
            mainHandler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the progress tick stops while the view is off the window; playback itself is not
        // paused here.
        mainHandler.removeCallbacks(progressTick);
    }
}
