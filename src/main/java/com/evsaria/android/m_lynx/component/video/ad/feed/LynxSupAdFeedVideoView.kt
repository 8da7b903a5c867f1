/*
 * Hosts a feed ad video as a Lynx UI element. Lynx props fill fields and set dirty flags, and
 * onPropsUpdated then binds the size, cover, preload, player and controller layer in one pass.
 * Player listeners turn play states, progress and completion into Lynx custom events, ad
 * event-forwarder calls and docker dependency callbacks. Taps and gestures are routed either to
 * the ad landing page or to play, pause, replay and controller toggling. A main-looper WeakHandler
 * drives a repeating progress report for one video format, and every method first offers the call
 * to the PatchProxy redirect held in the companion object.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.UiThread
import com.bytedance.common.utility.Lists
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.lynx.react.bridge.Dynamic
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.view.UISimpleView
import com.lynx.tasm.event.LynxCustomEvent
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_freeflow.IFreeFlowService
import com.evsaria.android.i_supplayer.VideoBean
import com.evsaria.android.i_video.ForwardingGestureListener
import com.evsaria.android.m_lynx.R
import com.evsaria.android.m_lynx.component.video.LynxVideoView
import com.evsaria.android.m_lynx.component.video.ad.feed.callback.FeedAdEventForwarder
import com.evsaria.android.m_lynx.component.video.ad.feed.view.FeedAdVideoView
import com.evsaria.android.m_lynx.service.LynxLabelConfig
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.LynxVideoController
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.docker.depend.AdActionDependency
import com.evsaria.android.superb.i_ad.docker.depend.AdUtilsDependency
import com.evsaria.android.supvideoview.PlayerConfigBuilder
import com.evsaria.android.supvideoview.callback.BeginEvent
import com.evsaria.android.supvideoview.callback.ControllerEvent
import com.evsaria.android.supvideoview.helper.VideoPlayerHelper
import com.evsaria.android.supvideoview.listener.CompletionListener
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.supvideoview.listener.ProgressListener
import com.evsaria.android.supvideoview.listener.ProgressListener2
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.HttpUtil
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.video.PlayerConfigSource
import com.evsaria.superb.video.VideoConfig
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.VideoEventBridge
import com.evsaria.superb.video.controllerlayer.VideoControllerLayer
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer
import com.evsaria.superb.video.helper.VideoEventReporter
import com.evsaria.superb.video.helper.VideoPreloadHelper
import com.evsaria.superb.video.strategy.VideoEndHelper
import org.json.JSONObject

/**
 * Acts as the Lynx element, the WeakHandler callback, the LynxVideoController seen by the feed,
 * and the VideoPlayerHelper callback. The LynxVideoView built in createVideoView is the player,
 * and the FeedAdVideoView built in initIfNeeded is the controller layer that becomes its media
 * controller.
 */
class LynxSupAdFeedVideoView(val context: LynxContext?) : UISimpleView<View>(context), WeakHandler.IHandler,
        LynxVideoController, VideoPlayerHelper.Callback {

    private val TAG = LynxSupAdFeedVideoView::class.java.simpleName
    /**
     * What the loop-play message does: handleMsg reports progress and posts this message again;
     * completion stage 2 starts it for formatType 1, and play states 0 and 5 remove it.
     */
    private val MSG_ID_LOOP_PLAY_VIDEO = 1
    private val MSG_ID_CONTROLLER_LAYER = 1001
    /**
     * Delay between two loop-play progress reports: 2 * 60 * 1000 = 120000 ms, so two minutes.
     */
    private val playTimeoutMillis = 2 * 60 * 1000L
    /**
     * Starts at 1, which takes the aspect-ratio branch of updateVideoSize until the videoScaleType
     * prop sets another value.
     */
    private var scaleType = 1

    /**
     * Starts as the elapsed-realtime string from construction, so the first timestamp prop usually
     * differs and marks timestampChanged.
     */
    private var lastTimestamp = SystemClock.elapsedRealtime().toString()
    private var adService: IAdService = ServiceManager.getService(IAdService::class.java)
    /**
     * Hot-region helper from the ad service; it is keyed by dockerHashCode and ad info, and is
     * used for touch tests, binding and adding or removing the touch layer.
     */
    private var adTouchHandler = adService.adVideoHotRegionHelper
    /**
     * Started and stopped alongside the play states: start on state 3 (and in setupPlayer if the
     * player is already there), stop on states 0, 4, 5 and on cell dismiss.
     */
    private val playerHelper = VideoPlayerHelper(this)
    /**
     * Bound to the main looper, so handleMsg and delayed replays run on the UI thread.
     */
    internal val handler = WeakHandler(Looper.getMainLooper(), this)
    /**
     * Fed by the GestureDetector that initGestureDetector builds for the hot-region layer; taps
     * elsewhere go through the GestureLayer clickCallback.
     */
    private var gestureListener = object : ForwardingGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 15432)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Claiming the down event inside the hot region keeps the detector tracking this
            // gesture, so that onSingleTapUp can follow.
            if (adTouchHandler.isTouchInHotRegion(dockerHashCode, adInfo)) {
                return true
            }
            return super.onDown(e)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 15433)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val cell = adCell
            // Only a bound cell with a positive docker hash code may open the landing page. Before
            // the ad video has played, the tap goes on to the default handling.
            if (cell != null && dockerHashCode > 0) {
                if (shouldOpenLandingPage()) {
                    // cell type 27 is a live ad
                    if (adCell?.cellType == 27) {
                        (appContext as? DockerContext)?.let { adService.handleAdVideoLiveClick(it, cell, "content") }
                    } else {
                        (appContext as? DockerContext)?.let { ctx -> dependencyContainer?.let { adService.handleAdVideoClickOpen(ctx, cell, it) } }
                    }
                    // Returns true once the landing-page branch is taken, even when appContext is
                    // not a DockerContext and no handler runs.
                    return true
                }
                return super.onSingleTapUp(e)
            }
            return super.onSingleTapUp(e)
        }
    }

    /**
     * Rebuilt by initGestureDetector when the ad has a hot region, and cleared in bindVideo and
     * onUnbind together with the hot region.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Set by the docker_hash_code prop. It keys the hot-region and has-played lookups, and must be
     * above 0 for hot-region taps to open the landing page.
     */
    private var dockerHashCode = 0
    private var appPkgShowType = 0
    /**
     * Filled lazily on the first resize and then kept; a value of 0 or below means it has not been
     * measured yet.
     */
    private var minScreenSide = -1
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * Model width and height go into the VideoBean; the plain videoWidth and videoHeight drive the
     * cover size and the resize logic.
     */
    private var videoModelWidth: Int = 0
    private var videoModelHeight: Int = 0
    private var videoId: String = ""
    private var coverImage: String = ""

    /**
     * Last hash code passed to bindAdInfo. Because it starts at 0, a dockerHashCode of 0 never
     * triggers a bind.
     */
    private var lastHashCode = 0

    /**
     * Parsed from the ad_cell prop. Live cells (type 27) are parsed as AdFeedLiveCell, and nearly
     * every event and report takes it as the cell context.
     */
    internal var adCell: AdFeedCell? = null
    private var videoModel: VideoModel? = null
    private var adInfo: AdInfo? = null
    private var dockerContext: DockerContext? = null
    /**
     * Falls back to the Lynx context. initIfNeeded replaces it with the docker context's base
     * context when a DockerContext wraps the Lynx context.
     */
    private var appContext: Context = lynxContext
    private var dependencyContainer: DependencyContainer? = null
    private var eventReporter: VideoEventReporter? = null

    /** The play event reporter; the playback listener tells it of full screen and of play resumed after the editor. */
    internal val videoPlayHelper: VideoEventReporter?
        get() = eventReporter

    /**
     * Consulted by canAutoPlay, isPlayCompleted and isEnteringFullScreen while it is still
     * attached to this view. canAutoPlay consumes it once, and onUnbind releases it.
     */
    private var playInterceptor: VideoEndHelper? = null
    /**
     * When true, isPlayCompleted and isEnteringFullScreen ignore playInterceptor and read the
     * player state and enteringFullScreen instead.
     */
    private var skipPlayInterceptor = false

    var videoView: LynxVideoView? = null
        private set
    internal var feedAdVideoView: FeedAdVideoView? = null
    private var feedAdEventForwarder: FeedAdEventForwarder? = null

    private val labelTag = "lynx_label_view_tag"

    /**
     * Guards initIfNeeded so the controller layer and its listeners are built only once per
     * instance.
     */
    private var initialized = false

    /**
     * Set by any video_id, size or cover prop. onPropsUpdated then rebinds the whole video and
     * clears it.
     */
    private var videoDataChanged = false

    /**
     * Set only when the timestamp prop changes. Unless video data also changed, it causes only a
     * controller rebind.
     */
    private var timestampChanged = false

    private var interceptFullScreen = false
    /**
     * Set when a full-screen click is allowed. Cleared on play state -1 or 3 and on cell dismiss,
     * and reported by isEnteringFullScreen when no interceptor applies.
     */
    private var enteringFullScreen = false

    /**
     * Installed on the FeedAdVideoView gesture layer in initIfNeeded. It maps taps, seeks and
     * swipes to playback control, controller-bar visibility and ad events.
     */
    private val clickCallback = object : GestureLayer.GestureClickCallback {
        override fun onClick() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15417).isSupported) {
                return
            }
            handleClick()
        }

        override fun onDoubleTap(event: MotionEvent?) {
            if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 15420).isSupported) {
                return
            }
            // A double tap toggles pause and resume from the current playing state, then reports
            // the double tap whichever way it went.
            if (videoView?.isPlaying() == true) {
                videoView?.pause()
            } else {
                videoView?.resume()
            }
            feedAdEventForwarder?.onDoubleTapClick()
        }

        override fun onShowController() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15412).isSupported) {
                return
            }
            (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.showControllerBar()
        }

        override fun onHideController() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15413).isSupported) {
                return
            }
            (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.hideControllerBar()
        }

        override fun onGestureStart() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15414).isSupported) {
                return
            }
            // The controller bar is hidden at the start of a gesture only in inline mode;
            // full-screen visibility is left to the controller layer.
            if (videoView?.isFullScreen() == false) {
                (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.setControllerVisible(false)
            }
        }

        override fun onSeekGestureStart() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15416).isSupported) {
                return
            }
            // A seek hides the inline controller bar and marks the bar as dragging;
            // onSeekGestureEnd reverses both steps.
            if (videoView?.isFullScreen() == false) {
                (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.setControllerVisible(false)
            }
            (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.setSeekDragging(true)
        }

        override fun onSeekGestureEnd() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15418).isSupported) {
                return
            }
            if (videoView?.isFullScreen() == false) {
                (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.setControllerVisible(true)
            }
            (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.setSeekDragging(false)
        }

        override fun onVolumeGesture(status: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(status), this, changeQuickRedirect, false, 15419).isSupported) {
                return
            }
            feedAdEventForwarder?.onVolumeChange(adCell, status)
        }

        override fun onSeekGesture() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15411).isSupported) {
                return
            }
            feedAdEventForwarder?.onSeek(adCell)
        }

        override fun onFullScreenGesture(isLightlySlide: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (isLightlySlide) 1 else 0).toByte()), this, changeQuickRedirect, false, 15421).isSupported) {
                return
            }
            // Records how full screen was entered, as "lightly_slide" or "gesture", so the play
            // report can name its source.
            eventReporter?.setFullScreenSource(if (isLightlySlide) "lightly_slide" else "gesture")
        }

        override fun onBrightnessGesture(status: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(status), this, changeQuickRedirect, false, 15415).isSupported) {
                return
            }
            feedAdEventForwarder?.onBrightnessChange(adCell, status)
        }
    }

    /**
     * Lets the begin layer's play button be intercepted: returning true stops the layer's own
     * start of playback.
     */
    private val beginEvent = object : BeginEvent {
        override fun interceptBeginClick(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15408)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // If the ad service opens the landing page for this cell, the click is consumed and no
            // playback starts.
            if (adService.gotoVideoLandingPage(appContext, null, adCell, videoView as SupVideoView?)) {
                return true
            }
            // With the network up, the play is marked as manual and not a replay, and false lets
            // the begin layer start it. Otherwise checkNetwork has shown a toast and the click is
            // consumed.
            if (checkNetwork()) {
                eventReporter?.setAutoPlay(false)
                eventReporter?.setReplay(false)
                return false
            }
            return true
        }

        override fun interceptPlay(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15409)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Blocks play only when checkNetwork fails, and that failure also shows the no-network
            // toast.
            return !checkNetwork()
        }
    }

    private val adPlaybackListener = AdPlaybackListener(this)

    /**
     * Receives controller-bar actions and forwards them to eventReporter or feedAdEventForwarder.
     * Back, more, share and like are never intercepted.
     */
    private val controllerEvent = object : ControllerEvent {
        override fun interceptFullScreenClick(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15422)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Marks full screen as requested before it happens and returns false so the controller
            // goes on to enter it.
            eventReporter?.setFullScreen(true)
            enteringFullScreen = true
            return false
        }

        override fun onPlayClick(isPlaying: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (isPlaying) 1 else 0).toByte()), this, changeQuickRedirect, false, 15429).isSupported) {
                return
            }
            eventReporter?.onPlayingChanged(isPlaying)
        }

        override fun onMuteChanged(isMute: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (isMute) 1 else 0).toByte()), this, changeQuickRedirect, false, 15424).isSupported) {
                return
            }
            eventReporter?.onMuteChanged(isMute)
        }

        override fun onFullScreenClick(isFullScreen: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (isFullScreen) 1 else 0).toByte()), this, changeQuickRedirect, false, 15427).isSupported) {
                return
            }
            eventReporter?.setFullScreen(isFullScreen)
        }

        override fun onSpeedChanged(speed: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(speed), this, changeQuickRedirect, false, 15425).isSupported) {
                return
            }
            eventReporter?.setSpeed(speed)
        }

        override fun onClarityPanelShow() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15430).isSupported) {
                return
            }
            // Builds a comma-joined list of the supported resolutions. For example, three entries
            // give "a,b,c", with no trailing comma because the last index skips the separator;
            // with no resolutions the string stays empty.
            adCell?.also { cell ->
                val resolutions = videoView?.supportResolutions
                var resolutionStr = ""
                if (resolutions != null) {
                    val size = resolutions.size()
                    for (i in 0 until size) {
                        resolutionStr += if (i < resolutions.size() - 1) {
                            getClarityName(resolutions.valueAt(i).toString()) + ","
                        } else {
                            getClarityName(resolutions.valueAt(i).toString())
                        }
                    }
                }
                feedAdEventForwarder?.onClarityPanelShow(cell, resolutionStr)
            }
        }

        override fun onClaritySelected(selectedClarity: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(selectedClarity), this, changeQuickRedirect, false, 15428).isSupported) {
                return
            }
            feedAdEventForwarder?.onClaritySelected(adCell, selectedClarity)
        }

        override fun onSpeedSelected(speed: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(speed), this, changeQuickRedirect, false, 15423).isSupported) {
                return
            }
            feedAdEventForwarder?.onSpeedSelected(adCell, speed)
        }

        override fun interceptBackClick(): Boolean {
            return false
        }

        override fun interceptBack(isBack: Boolean): Boolean {
            return false
        }

        override fun interceptMoreClick(isBottom: Boolean): Boolean {
            return false
        }

        override fun interceptShareClick(): Boolean = false

        override fun interceptLikeClick(): Boolean = false
    }

    /**
     * Turns each player state into a Lynx onPlayerStateChanged event where one is sent, adjusts
     * the progress loop and playerHelper, and then always passes the raw state on to
     * VideoEventBridge and the docker.
     */
    private val playStateListener = object : PlayStateListener2 {
        override fun onPlayStateChanged(state: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(state), this, changeQuickRedirect, false, 15449).isSupported) {
                return
            }
            val packageMap: MutableMap<String, Any> = LinkedHashMap()
            // Player states map to play_state as -1→-1, 0→0, 3→1, 4→2 and 5→3. States 1 and 2 send
            // no Lynx event.
            when (state) {
                -1 -> {
                    packageMap["play_state"] = -1
                    sendCustomEvent("onPlayerStateChanged", packageMap)
                    // On state -1, a pending full-screen entry is dropped so isEnteringFullScreen
                    // stops reporting it.
                    enteringFullScreen = false
                }
                0 -> {
                    packageMap["play_state"] = 0
                    sendCustomEvent("onPlayerStateChanged", packageMap)
                    // Removing the loop message before stopping playerHelper ends both the
                    // two-minute progress reports and the helper's updates.
                    handler.removeMessages(MSG_ID_LOOP_PLAY_VIDEO)
                    playerHelper.stop()
                }
                1 -> {
                    // only movie and small-video cells record the last play time
                    if (adCell?.cellType == 17 || adCell?.cellType == 15) {
                        SettingService.getInstance().setValue("__local__last_movie_play_time", System.currentTimeMillis())
                    }
                }
                // Once state 2 is reached, the player's duration is stored as the reporter's
                // fallback duration; an exception thrown while reading it is ignored.
                2 -> {
                    try {
                        videoView?.let {
                            val duration = it.duration
                            eventReporter?.setFallbackDuration(duration.toInt())
                        }
                    } catch (e: Exception) {
                    }
                }
                // On state 3 the progress helper starts and any full-screen entry counts as
                // finished; the play log is then written only if the view enables play events.
                3 -> {
                    packageMap["play_state"] = 1
                    sendCustomEvent("onPlayerStateChanged", packageMap)
                    playerHelper.start()
                    enteringFullScreen = false
                    logPlayEvent()
                }
                4 -> {
                    packageMap["play_state"] = 2
                    sendCustomEvent("onPlayerStateChanged", packageMap)
                    playerHelper.stop()
                }
                // On state 5, full screen is left first so the completion event is seen from the
                // inline view, then the loop and the helper are stopped.
                5 -> {
                    if (videoView?.isFullScreen() == true) {
                        videoView?.exitFullScreen()
                    }
                    packageMap["play_state"] = 3
                    sendCustomEvent("onPlayerStateChanged", packageMap)
                    handler.removeMessages(MSG_ID_LOOP_PLAY_VIDEO)
                    playerHelper.stop()
                }
            }
            // Runs for every state, including those without a Lynx event, so the bridge and the
            // docker see states 1 and 2 as well.
            VideoEventBridge.onPlayStateChanged(state, adCell)

            // pass the play state on to the docker
            dockerContext?.getDockerDependency(AdActionDependency::class.java)?.onStateChanged(state)
        }

        // Posts super_video_play with the model uri, the cell id (0 when absent) and the
        // forwarder's extra log fields, but only when the video view allows play events.
        private fun logPlayEvent() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15450).isSupported) {
                return
            }
            if (videoView?.isPlayEventEnabled() == true) {
                val builder = AppLogEvent.Builder.obtain("super_video_play")
                        .setExtra("video_id", videoModel?.uri)
                        .setExtra("item_id", adCell?.cellId ?: 0L)
                builder.setExtras(feedAdEventForwarder?.extraLogInfo)
                builder.postEvent()
                Log.e("TTVideoEnginePlayer", "logVideoPlayEvent open  ---------------- ")
            } else {
                Log.e("TTVideoEnginePlayer", "logVideoPlayEvent close  ---------------- ")
            }
        }
    }

    /**
     * Swaps the player background around screen-mode changes. Mode 1 saves the current drawable
     * and paints black, and mode 2 restores the saved drawable and forgets it.
     */
    private val progressListener = object : ProgressListener {

        private var drawable: Drawable? = null

        override fun onScreenModeChanged(type: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, 15431).isSupported) {
                return
            }
            // The saved drawable lives only in this listener, so a mode 2 without an earlier mode
            // 1 sets a null background.
            if (type == 1) {
                drawable = videoView?.backgroundView?.background
                videoView?.backgroundView?.setBackgroundColor(Color.BLACK)
            } else if (type == 2) {
                videoView?.backgroundView?.background = null
                videoView?.backgroundView?.background = drawable
                drawable = null
            }
        }
    }

    /**
     * Handles playback stages. Stage 1 prepares a fresh source with the mute choice, and stage 2
     * starts the looping progress reports for formatType 1 models.
     */
    private val completionListener = object : CompletionListener {
        // Comment ads are never muted. Otherwise the channel mute list decides, and the global
        // feed-video mute setting is the fallback.
        fun shouldMute(): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15436)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Checked before the channel rule, so a comment ad stays audible even in a muted
            // channel.
            if (adCell?.adInfo?.adModel?.isCommentAd == true) return false
            val listId = dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
            val service = ServiceManager.getService(IAdService::class.java)
            if (service?.isMuteForChannelIds(listId) == true) {
                return true
            }
            return VideoConfig.getInstance().isFeedVideoMute()
        }

        override fun onPlayStage(type: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, 15437).isSupported) {
                return
            }
            // Stage 1 resets the player before bindVideoSource, so the new VideoBean is applied to
            // a clean player, and the mute flag is set last.
            if (type == 1) {
                videoView?.resetPlayer()
                bindVideoSource()
                videoView?.setMute(shouldMute())
            } else if (type == 2) {
                // Only formatType 1 models start the loop; the first report is immediate because
                // sendEmptyMessage has no delay.
                if (videoModel?.formatType == 1) {
                    handler.sendEmptyMessage(MSG_ID_LOOP_PLAY_VIDEO)
                }
            }
        }
    }

    /**
     * Reports progress as a percentage with two decimals on each progress callback from the
     * player.
     */
    private val progressListener2 = object : ProgressListener2 {
        override fun onProgressChanged(position: Int, duration: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(position, duration), this, changeQuickRedirect, false, 15452).isSupported) {
                return
            }
            videoView?.let {
                val percent = position.toFloat() / it.duration
                val hundred = 100f
                // Percent times 10000, truncated, then divided by 100. For example, position 1234
                // of duration 5000 gives 0.2468 → 2468 → 24.68.
                val keepPercent = (percent * hundred * hundred).toInt() / 100.0f
                feedAdEventForwarder?.onPlayProgress(adCell, keepPercent)
            }
        }

        override fun onPlayingChanged(isPlaying: Boolean) {
        }
    }

    /**
     * Handles string commands for the current video id: replay and play require the network, and
     * pause, release and the full-screen switches are sent straight to the player.
     */
    private val actionCallback = object : com.bytedance.sdk.ttlynx.core.b.a {
        override fun a(view: View?, type: String?, args: String?, extend: String?, callback: String?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(view, type, args, extend, callback), this, changeQuickRedirect, false, 15435)
            if (result.isSupported) {
                return result.result as Boolean
            }
            when (args) {
                "replay" -> {
                    if (checkNetwork())
                        videoView?.replay()
                }
                "exitFullScreen" -> {
                    videoView?.exitFullScreen()
                }
                "play" -> {
                    if (checkNetwork())
                        videoView?.play()
                }
                "pause" -> {
                    videoView?.pause()
                }
                "enterFullScreen" -> {
                    videoView?.enterFullScreen()
                }
                "release" -> {
                    videoView?.release()
                }
            }
            // Returns true for every args value, including unknown ones that trigger no action.
            return true
        }
    }

    override fun createView(context: Context?): View? {
        return createVideoView(context)
    }

    /**
     * Builds the LynxVideoView that becomes this element's view. With a null context no view is
     * created and videoView stays null.
     */
    override fun createVideoView(context: Context?): ViewGroup? {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 15491)
        if (result.isSupported) {
            return result.result as ViewGroup?
        }
        videoView = context?.let { LynxVideoView(it) }
        return videoView
    }

    override fun updatePropertiesInterval(props: StylesDiffMap?) {
        if (PatchProxy.proxy(arrayOf<Any?>(props), this, changeQuickRedirect, false, 15457).isSupported) {
            return
        }
        // Initialization runs before super applies the props, so prop setters and onPropsUpdated
        // find feedAdVideoView and dependencyContainer ready.
        initIfNeeded()
        super.updatePropertiesInterval(props)
    }

    /**
     * Builds the FeedAdVideoView controller layer once and wires the click, begin, controller and
     * dependency listeners into it.
     */
    private fun initIfNeeded() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15476).isSupported) {
            return
        }
        if (initialized) {
            return
        }
        initialized = true
        // The Lynx context's base context is used as the docker context when it is one. Its
        // dependencies supply the DependencyContainer and the AdActionDependency callbacks.
        dockerContext = context?.baseContext as? DockerContext
        appContext = dockerContext?.baseContext ?: lynxContext
        dependencyContainer = dockerContext?.getDockerDependency(AdUtilsDependency::class.java)?.getUtils()
        val videoLayer = FeedAdVideoView(appContext, null, 0, dependencyContainer)
        (videoLayer.iGestureLayer as GestureLayer?)?.setClickCallback(clickCallback)
        videoLayer.setBeginEventListener(beginEvent)
        videoLayer.setControllerEventListener(controllerEvent)
        videoLayer.setDependencyProvider(adPlaybackListener)
        VideoDataUtils.applyTimeTextStyle(videoLayer.getVideoBeginLayer().durationTv)
        feedAdVideoView = videoLayer
        // Background taps reuse handleClick until bindCover installs a ViewClickListener in its
        // place.
        videoView?.backgroundView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15453).isSupported) {
                    return
                }
                handleClick()
            }
        })
    }

    /**
     * Full rebind after video props change: it drops the old hot region, resets the background,
     * then sizes, covers, preloads and sets up the player in that order.
     */
    private fun bindVideo() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15466).isSupported) {
            return
        }
        // The detector and hot region are cleared here; bindController rebuilds them right after,
        // in onPropsUpdated.
        gestureDetector = null
        adTouchHandler.removeHotRegion(feedAdVideoView)
        videoView?.background = null
        updateVideoSize()
        bindCover()
        // Expects ad_cell to have produced a video model before any video prop triggers a rebind.
        preloadVideo(videoModel!!)
        setupPlayer()
    }

    /**
     * Adds the right-bottom label layout on top of the controller layer when label config allows
     * it, filling the layer.
     */
    @UiThread
    private fun addLynxLabel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15516).isSupported) {
            return
        }
        if (!LynxLabelConfig.isLabelEnabled()) {
            return
        }
        val group = feedAdVideoView as? ViewGroup
        if (group != null) {
            val labelContext = group.context ?: ContextSupplier.applicationContext
            // An existing view with the label tag is reused instead of inflating a second one.
            var label: View? = group.findViewWithTag<View>(labelTag)
            if (label == null) {
                label = LayoutInflater.from(labelContext).inflate(R.layout.lynx_right_bottom_label, group, false)
            }
            if (label != null) {
                (label.parent as? ViewGroup)?.removeView(label)
                group.addView(label, -1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    /**
     * Sets the placeholder color and cover size, then picks a background. Portrait videos with a
     * cover get a blurred cover over the placeholder color; landscape videos get a transparent
     * background unless black is requested.
     */
    private fun bindCover() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15477).isSupported) {
            return
        }
        val model = videoModel ?: return
        val view = videoView ?: return
        val size = listOf(videoWidth, videoHeight).toIntArray()
        val backgroundSize = listOf(videoWidth, videoHeight).toIntArray()
        ImageViewUtils.setPlaceholderColor(view.coverImageView as SimpleDraweeView, model.uri)
        view.updateVideoSize(model, size)
        // The blur branch runs only when no background is set yet, so a rebind does not replace
        // one already applied.
        if (view.backgroundView.background == null && isPortraitVideo() && model.coverImage != null) {
            view.backgroundView.setBackgroundColor(view.context.resources.getColor(ImageViewUtils.getPlaceholderColor(model.uri)))
            view.setBlurBackground(ImageModel.getUrlFromImageModel(model.coverImage,
                    !TextUtils.isEmpty(model.coverImage.uri)), model, backgroundSize)
        } else if (!isPortraitVideo() && !useBlackBackground()) {
            view.backgroundView.setBackgroundColor(Color.TRANSPARENT)
            view.backgroundView.setBackgroundDrawable(null)
        } else if (useBlackBackground()) {
            view.backgroundView.setBackgroundColor(Color.BLACK)
        }
        // Replaces the background click listener from initIfNeeded with one bound to the current
        // model.
        view.backgroundView.setOnClickListener(ViewClickListener(model, this))
    }

    /**
     * Chooses a layout from scaleType. Values of 1 or less set scale mode 1 with the model's
     * aspect ratio, 3 resizes landscape videos, and any other value changes nothing.
     */
    private fun updateVideoSize() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15500).isSupported) {
            return
        }
        val type = scaleType
        // For example, a 1280×720 model gives mode 1 with ratio 1.777; a zero width or height
        // skips the call.
        if (type <= 1) {
            videoModel?.takeIf { it.height > 0 && it.width > 0 }?.let {
                videoView?.setScaleMode(1, it.width.toFloat() / it.height)
            }
            return
        }
        // Only landscape sizes with a positive height are resized. For example, 640×360 resizes,
        // while 360×640 leaves the layout as it is.
        if (3 == type) {
            val width = videoWidth
            val height = videoHeight
            if (width > height && height > 0) {
                resizeVideoView(width, height)
            }
        }
    }

    /**
     * Sets the view's layout size from dp values and applies the current scale mode with
     * width/height as the ratio.
     */
    private fun resizeVideoView(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(width, height), this, changeQuickRedirect, false, 15504).isSupported) {
            return
        }
        val view = videoView ?: return
        val sizeContext: Context = context ?: ContextSupplier.applicationContext
        if (minScreenSide <= 0) {
            minScreenSide = VideoDataUtils.getMinScreenSide(sizeContext)
        }
        // The 1.1 fallback is used only for a zero height, which the caller in updateVideoSize
        // already excludes.
        val ratio = if (height > 0) width.toFloat() / height else 1.1f
        // The video width and height are treated as dp. For example, 320 dp at density 3.0 gives
        // 960 px.
        val widthPx = UIUtils.dip2Px(sizeContext, width.toFloat()).toInt()
        val heightPx = UIUtils.dip2Px(sizeContext, height.toFloat()).toInt()
        // Keeps the view's existing layout params when it has them, so only width and height
        // change.
        val layoutParams = view.layoutParams ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.width = widthPx
        layoutParams.height = heightPx
        view.layoutParams = layoutParams
        view.setScaleMode(scaleType, ratio)
    }

    /**
     * The landing page opens on tap only after the ad service has recorded that this ad video
     * played under the current docker hash code.
     */
    private fun shouldOpenLandingPage(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15480)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return hasVideoPlayed()
    }

    private fun hasVideoPlayed(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15469)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return adService.adVideoHasPlayed(dockerHashCode, adCell?.adInfo)
    }

    /**
     * Returns true for a missing model. With a model, width/height uses integer division, so
     * 720/1280 = 0 counts as portrait, while 1280/720 = 1 and square 720/720 = 1 do not; a zero
     * height gives false.
     */
    fun isPortraitVideo(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15488)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val isPortrait = videoModel?.takeIf { it.height > 0 }?.let { it.width / it.height < 1.0 } ?: false
        return videoModel == null || isPortrait
    }

    /**
     * Configures and starts the player engine, attaches the controller layer and all four
     * listeners, then creates the event reporter bound to this player.
     */
    private fun setupPlayer() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15507).isSupported) {
            return
        }
        val view = videoView ?: return
        val builder = PlayerConfigBuilder.Builder()
        // PlayerConfigSource options are added only when a model exists, and portrait mode is
        // chosen by strict height > width.
        videoModel?.let {
            builder.addConfigOption(PlayerConfigSource())
            if (it.height > it.width) {
                builder.setPortrait()
            }
        }
        builder.enableTextureReuse()
        view.setPlayerConfig(builder.build())
        view.initPlayerEngine()
        feedAdVideoView?.let {
            view.setMediaController(it)
        }
        view.addPlayStateListener(playStateListener)
        view.addProgressListener(progressListener)
        view.addCompletionListener(completionListener)
        view.addProgressListener2(progressListener2)
        initEventReporter()
        // If the player is already in state 3 when set up, the progress helper is started here
        // because no state-change callback will do it.
        if (view.playState == 3) {
            playerHelper.start()
        }
    }

    /**
     * Builds the VideoBean from the model at play-stage 1. It cancels this model's preload, picks
     * the first URL and its expiry, chooses the resolution and DASH flag, and hands the bean to
     * the player.
     */
    private fun bindVideoSource() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15493).isSupported) {
            return
        }
        val model = videoModel ?: return
        cancelPreload(model)
        val videoUrls = model.urlList
        var url: String? = null
        val expireTime: Long
        if (!Lists.isEmpty(videoUrls) && videoUrls.size > 0) {
            url = videoUrls[0].url
            // The expiry is a duration added to now in seconds. For example, expires 3600 at now
            // 1000000 s gives 1003600; a missing URL list leaves it at -1.
            expireTime = videoUrls[0].expires + System.currentTimeMillis() / 1000
        } else {
            expireTime = -1L
        }
        val view = videoView ?: return
        val bean = VideoBean()
        bean.setVideoId(model.uri)
        bean.setModelWidth(videoModelWidth)
        bean.setModelHeight(videoModelHeight)
        // Without a video id, the first URL is used as a remote play URL, whatever happens in the
        // expiry branch below.
        if (TextUtils.isEmpty(bean.getVideoId()) && url != null) {
            bean.setPlayUrl(url)
            bean.setLocalUrl(false)
        }
        // A URL with a known expiry is kept unless it is http, model play is on, and either a feed
        // video model exists or URL fallback is not allowed.
        if (!TextUtils.isEmpty(url) && expireTime != -1L) {
            if (HttpUtil.isHttpUrl(url)) {
                // With model play on, the http URL is only a fallback: it is set when the model
                // JSON is empty and fallback is allowed.
                if (VideoConfig.getInstance().enableVideoModelPlay()) {
                    if (VideoConfig.getInstance().enableVideoModelPlay() && TextUtils.isEmpty(model.feedVideoModel)
                            && VideoConfig.getInstance().allowUrlFallback) {
                        bean.setPlayUrl(url)
                        bean.setUrlExpireTime(expireTime)
                        bean.setLocalUrl(!HttpUtil.isHttpUrl(url))
                    }
                } else {
                    bean.setPlayUrl(url)
                    bean.setUrlExpireTime(expireTime)
                    bean.setLocalUrl(!HttpUtil.isHttpUrl(url))
                }
            } else {
                bean.setPlayUrl(url)
                bean.setUrlExpireTime(expireTime)
                bean.setLocalUrl(!HttpUtil.isHttpUrl(url))
            }
        }
        bean.setCodecType(model.codecType)
        bean.setDash(model.formatType == 1)
        if (bean.isDash()) {
            bean.setResolution(VideoDataUtils.getDashResolution(appContext))
        } else {
            bean.setResolution(VideoDataUtils.getResolution(model))
        }
        // The traffic tip threshold applies only outside free-flow data; otherwise the tip size is
        // 0.
        val trafficTipSize = if (shouldShowOrderedTip()) {
            VideoConfig.getInstance().getFlowTipThreshold()
        } else {
            0
        }
        bean.setTrafficTipSize(trafficTipSize)
        val playApiVersion = model.playApiVersion
        // Only API version 2 is passed through; every other value, including 1, becomes 0.
        bean.setPlayApiVersion(if (playApiVersion == 2) 2 else 0)
        // DASH beans always get the feed video model JSON, even if it is empty. Non-DASH beans get
        // it only when model play is on and the JSON is non-empty.
        if (!bean.isDash()) {
            if (VideoConfig.getInstance().enableVideoModelPlay() && !TextUtils.isEmpty(model.feedVideoModel)) {
                bean.setVideoModelJson(model.feedVideoModel)
            }
        } else {
            bean.setVideoModelJson(model.feedVideoModel)
        }
        bean.setSubTag(if (model.isLongVideo) "longvideo" else "")
        bean.setAsyncPrepare(true)
        view.setVideoBean(bean)
    }

    /**
     * Returns true when no free-flow service exists or the user is not on free flow. The log line
     * records the time the check took.
     */
    override fun shouldShowOrderedTip(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15492)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val service = ServiceManager.getService(IFreeFlowService::class.java)
        val currentTimeMillis = System.currentTimeMillis()
        val showTip = service == null || !service.isFreeFlow()
        Logger.d(TAG, "shouldShowOrderedTip cost time = " + (System.currentTimeMillis() - currentTimeMillis) + "" + showTip)
        return showTip
    }

    /**
     * Creates a new forwarder on every call. The reporter is created only once, then points at the
     * current forwarder, cell, ids, fallback duration, model and player.
     */
    private fun initEventReporter() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15470).isSupported) {
            return
        }
        feedAdEventForwarder = FeedAdEventForwarder(adService.createVideoEventLogger(adService.getAdFeedEventTag()))
        // Reusing the reporter keeps the full-screen, auto-play and replay flags set on it across
        // rebinds.
        if (eventReporter == null) {
            eventReporter = VideoEventReporter(feedAdEventForwarder, adCell)
        }
        eventReporter?.setEventListener(feedAdEventForwarder)
        eventReporter?.setFeedCell(adCell)
        eventReporter?.let {
            it.setCellId(adCell?.cellId?.toString())
            it.setRequestId((adCell?.requestId).toString())
            it.setFallbackDuration(videoModel?.duration?.toInt() ?: 0)
            it.setVideoModel(videoModel)
        }
        videoView?.let {
            eventReporter?.attachPlayer(it)
        }
        // Registers the forwarder in the dependency container under its class, so later lookups
        // get the newest one.
        feedAdEventForwarder?.let {
            dependencyContainer?.register(it.javaClass, feedAdEventForwarder)
        }
    }

    /**
     * Adds a touch layer for the ad's hot region just above the controller layer, and does nothing
     * for ads without one.
     */
    private fun initGestureDetector(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 15521).isSupported) {
            return
        }
        if (!adTouchHandler.hasHotRegion(adInfo)) {
            return
        }
        try {
            // If the detector cannot be built, gestureDetector keeps its previous value, which
            // bindVideo has just set to null.
            gestureDetector = GestureDetector(context, gestureListener)
        } catch (e: Throwable) {
        }
        feedAdVideoView?.let { layer ->
            val controllerLayer = layer.iVideoControllerLayer
            // For example, with children [begin, controller, extra] the controller is found at 1
            // and the layer goes in at 2. If the controller is last or missing, -1 asks to append
            // it.
            var index = 0
            while (index < layer.childCount && layer.getChildAt(index) != controllerLayer) {
                index++
            }
            // insert the hot region right above the controller layer, or at the end
            val nextIndex = index + 1
            val insertIndex = if (nextIndex >= layer.childCount) -1 else nextIndex
            adTouchHandler.addHotRegion(context, insertIndex, layer, gestureDetector, null)
        }
    }

    /**
     * Preloads at the model's normal resolution if any of the general, ad or feed preload switches
     * is on.
     */
    fun preloadVideo(videoModel: VideoModel) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoModel), this, changeQuickRedirect, false, 15479).isSupported) {
            return
        }
        if (!VideoConfig.getInstance().isPreloadEnabled()
                && !VideoConfig.getInstance().isAdPreloadEnabled()
                && !VideoConfig.getInstance().isFeedPreloadEnabled()) {
            return
        }
        VideoPreloadHelper.preload(videoModel, VideoDataUtils.getResolution(videoModel))
    }

    fun cancelPreload(videoModel: VideoModel) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoModel), this, changeQuickRedirect, false, 15523).isSupported) {
            return
        }
        VideoPreloadHelper.cancelPreload(videoModel, VideoDataUtils.getResolution(videoModel))
    }

    /**
     * Dispatches a Lynx custom event tagged with this element's sign, so the front end receives it
     * on this element.
     */
    private fun sendCustomEvent(name: String, params: Map<String, Any>) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, params), this, changeQuickRedirect, false, 15509).isSupported) {
            return
        }
        lynxContext.eventEmitter.sendCustomEvent(LynxCustomEvent(sign, name, params))
    }

    /**
     * Tap handling: first a landing-page attempt, then by play state. -1 retries as a manual play,
     * 0 starts if online, 3 and 4 toggle the controller, 5 replays if online, and other states do
     * nothing.
     */
    override fun handleClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15487).isSupported) {
            return
        }
        // If the landing page opens, the tap is consumed and playback is left alone.
        if (adService.gotoVideoLandingPage(appContext, null, adCell, videoView as SupVideoView?)) {
            return
        }
        if (videoView != null) {
            when (videoView?.playState) {
                -1 -> {
                    eventReporter?.setAutoPlay(false)
                    eventReporter?.setReplay(false)
                    videoView?.retry()
                }
                0 -> {
                    if (checkNetwork()) {
                        startPlay()
                    }
                }
                3, 4 -> {
                    feedAdVideoView?.iVideoControllerLayer?.toggleVisibility()
                }
                5 -> {
                    if (checkNetwork()) {
                        replay()
                    }
                }
            }
        }
    }

    /**
     * Starts playback as a manual, non-replay play. If checkNetwork fails, a toast appears and
     * nothing plays.
     */
    override fun startPlay() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15478).isSupported) {
            return
        }
        if (checkNetwork()) {
            eventReporter?.setAutoPlay(false)
            eventReporter?.setReplay(false)
            videoView?.play()
        }
    }

    /**
     * The reporter is marked as auto-play before the checks, so the flags are set even when the
     * model or network keeps the video from starting.
     */
    override fun autoPlay() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15485).isSupported) {
            return
        }
        eventReporter?.setAutoPlay(true)
        eventReporter?.setReplay(false)
        if (VideoDataUtils.canAutoPlay(videoModel) && checkNetwork()) {
            videoView?.play()
        }
    }

    override fun isPlaying(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15512)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return videoView?.isPlaying() == true
    }

    override fun getCurrentVideoModel(): VideoModel? {
        return videoModel
    }

    override fun releaseVideo() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15461).isSupported) {
            return
        }
        videoView?.release()
    }

    /**
     * States 1 through 4 count as in playback; -1, 0, 5 and a missing view do not.
     */
    override fun isInPlaybackState(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15455)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val playState = videoView?.playState
        return playState == 1 || playState == 2 || playState == 3 || playState == 4
    }

    override fun isFullScreen(): Boolean? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15465)
        if (result.isSupported) {
            return result.result as Boolean?
        }
        return feedAdVideoView?.isFullScreen()
    }

    /**
     * Consumes playInterceptor on every call, so at most one later call can see it. It blocks
     * auto-play when the interceptor blocks it outright, or when playback was paused by the user,
     * did not complete, and the interceptor does not report a pause.
     */
    override fun canAutoPlay(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15484)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val interceptor = playInterceptor
        playInterceptor = null
        interceptor?.takeIf { !it.isDetachedFrom(this) }?.let {
            if (it.isAutoPlayBlocked() || !it.isPlayCompleted() && it.isPausedByUser() && !it.isPaused()) {
                return false
            }
        }
        return true
    }

    /**
     * Replays now and reports a click on clickArea, which defaults to "video".
     */
    fun replay(clickArea: String = "video") {
        if (PatchProxy.proxy(arrayOf<Any?>(clickArea), this, changeQuickRedirect, false, 15462).isSupported) {
            return
        }
        restartPlay()
        eventReporter?.reportClick(clickArea)
    }

    /**
     * Marks the next play as a replay with the given auto-play flag. A delay of 0 or below replays
     * at once; otherwise the replay is posted on the handler.
     */
    fun restartPlay(delayMillis: Long = 0L, isAutoPlay: Boolean = false) {
        if (PatchProxy.proxy(arrayOf<Any?>(delayMillis, (if (isAutoPlay) 1 else 0).toByte()), this, changeQuickRedirect, false, 15514).isSupported) {
            return
        }
        eventReporter?.setAutoPlay(isAutoPlay)
        eventReporter?.setReplay(true)
        if (delayMillis <= 0L) {
            videoView?.replay()
        } else {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15451).isSupported) {
                        return
                    }
                    // The delayed replay runs only if the player is still in state 5, so a play or
                    // release during the delay cancels it.
                    if (videoView?.playState == 5) {
                        videoView?.replay()
                    }
                }
            }, delayMillis)
        }
    }

    /**
     * Runs after a batch of prop setters. A video data change rebinds the video and controller and
     * clears both flags, since the controller rebind covers the timestamp change.
     */
    override fun onPropsUpdated() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15474).isSupported) {
            return
        }
        super.onPropsUpdated()
        if (videoDataChanged) {
            bindVideo()
            bindController()
            videoDataChanged = false
            timestampChanged = false
        } else if (timestampChanged) {
            bindController()
            timestampChanged = false
        }
    }

    /**
     * Runs only when appContext is a DockerContext. It applies the bottom margin for
     * appPkgShowType, then rebuilds the hot region and the label in that order so the label stays
     * on top.
     */
    private fun bindController() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15454).isSupported) {
            return
        }
        val dockerCtx = appContext as? DockerContext
        if (dockerCtx != null) {
            feedAdVideoView?.getNormalVideoControllerLayer()?.applyBottomMargin(dockerCtx, appPkgShowType, false)
            initGestureDetector(dockerCtx)
            addLynxLabel()
        }
    }

    @LynxProp(name = "docker_hash_code")
    fun setDockerHashCode(dockerHashCode: Int) {
        this.dockerHashCode = dockerHashCode
    }

    /**
     * Converts the Lynx map to JSON through Gson, then parses it with the cached Gson as a live or
     * normal cell. A null map leaves the old cell, ad info and model in place.
     */
    @LynxProp(name = "ad_cell")
    fun setAdCell(map: Dynamic?) {
        if (PatchProxy.proxy(arrayOf<Any?>(map), this, changeQuickRedirect, false, 15505).isSupported) {
            return
        }
        if (map != null) {
            val jsonObject = JSONObject(Gson().toJson(map.asMap()))
            val cellType = jsonObject.optInt("cell_type")
            val cell: AdFeedCell? = if (cellType == 27) {
                GsonCache.inst().gson.fromJson(jsonObject.toString(), AdFeedLiveCell::class.java)
            } else {
                GsonCache.inst().gson.fromJson(jsonObject.toString(), AdFeedCell::class.java)
            }
            adCell = cell
            adInfo = cell?.adInfo
            // This prop sets no dirty flag, so the new model is first bound when a video prop or
            // play stage 1 rebinds.
            videoModel = AdModel.getVideoModel(adCell?.adInfo?.adModel)
        }
    }

    @LynxProp(name = "app_pkg_show_type")
    fun setAppPkgShowType(appPkgShowType: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(appPkgShowType), this, changeQuickRedirect, false, 15501).isSupported) {
            return
        }
        this.appPkgShowType = appPkgShowType ?: 0
    }

    /**
     * Moves the action callback from the previous id to the new one before storing it; a null id
     * is stored as "".
     */
    @LynxProp(name = "video_id")
    fun setVideoId(videoId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoId), this, changeQuickRedirect, false, 15519).isSupported) {
            return
        }
        // Must run before the field is overwritten, because the old id is read from this.videoId.
        registerActionCallback(this.videoId, videoId)
        this.videoId = videoId ?: ""
        videoDataChanged = true
    }

    @LynxProp(name = "video_width")
    fun setVideoWidth(videoWidth: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoWidth), this, changeQuickRedirect, false, 15468).isSupported) {
            return
        }
        this.videoWidth = videoWidth ?: 0
        videoDataChanged = true
    }

    @LynxProp(name = "video_height")
    fun setVideoHeight(videoHeight: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoHeight), this, changeQuickRedirect, false, 15481).isSupported) {
            return
        }
        this.videoHeight = videoHeight ?: 0
        videoDataChanged = true
    }

    @LynxProp(name = "video_model_width")
    fun setVideoModelWidth(videoWidth: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoWidth), this, changeQuickRedirect, false, 15473).isSupported) {
            return
        }
        videoModelWidth = videoWidth ?: 0
        videoDataChanged = true
    }

    @LynxProp(name = "video_model_height")
    fun setVideoModelHeight(videoHeight: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(videoHeight), this, changeQuickRedirect, false, 15511).isSupported) {
            return
        }
        videoModelHeight = videoHeight ?: 0
        videoDataChanged = true
    }

    @LynxProp(name = "cover_image")
    fun setCoverImage(coverImage: String?) {
        this.coverImage = coverImage ?: ""
        videoDataChanged = true
    }

    /**
     * Marks a controller rebind whenever the value differs from the last one; null is stored as
     * "".
     */
    @LynxProp(name = "timestamp")
    fun setTimestamp(timestamp: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(timestamp), this, changeQuickRedirect, false, 15496).isSupported) {
            return
        }
        // For example, "A" then "A" again sets false, while "A" then "B" sets true; a null after
        // "" still compares as different.
        timestampChanged = timestamp != lastTimestamp
        lastTimestamp = timestamp ?: ""
    }

    /**
     * Ignores null so the previous scale type stays. It sets no dirty flag, so the new type takes
     * effect at the next rebind.
     */
    @LynxProp(name = "videoScaleType")
    fun setVideoScaleType(scaleType: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(scaleType), this, changeQuickRedirect, false, 15467).isSupported) {
            return
        }
        if (scaleType != null) {
            this.scaleType = scaleType
        }
    }

    /**
     * Only true hides the control view; false or null leaves it unchanged.
     */
    @LynxProp(name = "hiddenControlView")
    fun setHiddenControlView(hidden: Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(hidden), this, changeQuickRedirect, false, 15482).isSupported) {
            return
        }
        if (hidden == true) {
            videoView?.hideControlView()
        }
    }

    @LynxProp(name = "intercept_full_screen")
    fun setInterceptFullScreen(interceptFullScreen: Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(interceptFullScreen), this, changeQuickRedirect, false, 15489).isSupported) {
            return
        }
        this.interceptFullScreen = interceptFullScreen ?: false
    }

    override fun onDetach() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15499).isSupported) {
            return
        }
        super.onDetach()
    }

    /**
     * Returns false and shows the no-network toast when no network is available, so every caller
     * that checks it also shows the toast.
     */
    private fun checkNetwork(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15497)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (!NetworkUtils.isNetworkAvailable(lynxContext)) {
            ToastManager.showSystemToast(lynxContext, R.string.error_network_unavailable)
            return false
        }
        return true
    }

    private fun getClarityName(resolution: String): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(resolution), this, changeQuickRedirect, false, 15475)
        if (result.isSupported) {
            return result.result as String
        }
        return when (resolution) {
            "360p" -> ""
            "480p" -> ""
            "720p" -> ""
            "1080p" -> ""
            else -> resolution
        }
    }

    /**
     * Passes a non-empty old id to d.a and a non-empty new id with actionCallback to d.b; empty or
     * null ids are skipped on either side.
     */
    private fun registerActionCallback(oldVideoId: String, newVideoId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(oldVideoId, newVideoId), this, changeQuickRedirect, false, 15456).isSupported) {
            return
        }
        if (!TextUtils.isEmpty(oldVideoId)) {
            com.bytedance.sdk.ttlynx.core.b.d.a(oldVideoId)
        }
        if (!TextUtils.isEmpty(newVideoId)) {
            com.bytedance.sdk.ttlynx.core.b.d.b(newVideoId!!, actionCallback)
        }
    }

    /**
     * Each tick rebinds the hot region if the hash code changed, stores the integer play percent,
     * notifies the docker, and sends the position as onPlayProgressUpdate. It returns the
     * position, or 0 without a player.
     */
    override fun onProgressUpdate(): Long {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15517)
        if (result.isSupported) {
            return result.result as Long
        }
        updateHotRegion()
        var position = 0L
        videoView?.let {
            position = it.currentPosition
            // The percent is truncated to an integer. For example, 1234 ms of 5000 ms gives 24.68,
            // which is stored as 24.
            val percent = (position.toFloat() / it.duration * 100).toInt()
            eventReporter?.setProgressPercent(percent)
        }
        // onShow is sent to the docker on every progress tick, not just once.
        dockerContext?.getDockerDependency(AdActionDependency::class.java)?.onShow()
        val progressMap: MutableMap<String, Any> = LinkedHashMap()
        progressMap["video_play_progress"] = position.toInt()
        sendCustomEvent("onPlayProgressUpdate", progressMap)
        return position
    }

    /**
     * Binds the ad info to the hot-region helper only when dockerHashCode differs from the last
     * bound value, so repeated ticks cost nothing.
     */
    fun updateHotRegion() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15464).isSupported) {
            return
        }
        val hashCode = dockerHashCode
        if (lastHashCode == hashCode) {
            return
        }
        lastHashCode = hashCode
        adTouchHandler.bindAdInfo(hashCode, adCell?.adInfo)
    }

    /**
     * Same two-decimal percent as progressListener2. It is called by the loop message every two
     * minutes for formatType 1 videos.
     */
    override fun reportPlayProgress() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15506).isSupported) {
            return
        }
        videoView?.let {
            val percent = it.currentPosition.toFloat() / it.duration
            val hundred = 100f
            val keepPercent = (percent * hundred * hundred).toInt() / 100.0f
            feedAdEventForwarder?.onPlayProgress(adCell, keepPercent)
        }
    }

    /**
     * The loop message reports progress and posts itself again after playTimeoutMillis until play
     * state 0 or 5 removes it. The controller message shows the controller bar.
     */
    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false, 15520).isSupported) {
            return
        }
        when (msg?.what) {
            MSG_ID_LOOP_PLAY_VIDEO -> {
                reportPlayProgress()
                handler.sendEmptyMessageDelayed(MSG_ID_LOOP_PLAY_VIDEO, playTimeoutMillis)
            }
            MSG_ID_CONTROLLER_LAYER -> {
                (feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.showControllerBar()
            }
        }
    }

    override fun getPlayerView(): LynxVideoView? {
        return videoView
    }

    override fun getControllerView(): ViewGroup? {
        return feedAdVideoView
    }

    /**
     * An attached interceptor, when not skipped, decides completion and hides the begin layer once
     * it reports completion. Otherwise play state 5 counts as completed.
     */
    override fun isPlayCompleted(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15460)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val interceptor = playInterceptor?.takeIf { !skipPlayInterceptor && !it.isDetachedFrom(this) }
        if (interceptor != null) {
            if (interceptor.isPlayCompleted()) {
                feedAdVideoView?.getVideoBeginLayer()?.getLayerView()?.visibility = View.GONE
            }
            return interceptor.isPlayCompleted()
        }
        return videoView?.playState == 5
    }

    /**
     * With an active interceptor, paused-before-completion counts as entering full screen;
     * otherwise the flag set by the full-screen click is returned.
     */
    override fun isEnteringFullScreen(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15513)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val interceptor = playInterceptor?.takeIf { !skipPlayInterceptor && !it.isDetachedFrom(this) }
        if (interceptor != null) {
            return !interceptor.isPlayCompleted() && interceptor.isPaused()
        }
        return enteringFullScreen
    }

    /**
     * Cleans up when the cell leaves the screen. It stops progress updates, releases the player
     * unless it is full screen, cancels the preload, tells the docker, and sends cell_dismiss.
     */
    override fun onCellDismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15518).isSupported) {
            return
        }
        enteringFullScreen = false
        playerHelper.stop()
        // A full-screen player is kept alive, so scrolling the feed behind full screen does not
        // stop it.
        if (videoView?.isFullScreen() == false) {
            videoView?.release()
        }
        videoModel?.let {
            cancelPreload(it)
        }
        dockerContext?.getDockerDependency(AdActionDependency::class.java)?.onHide()
        sendCellEvent(false)
    }

    override fun onCellShow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15524).isSupported) {
            return
        }
        sendCellEvent(true)
    }

    /**
     * Sends a global cell_show or cell_dismiss event whose array holds one JSON string like
     * {"cell_id":"123"}; no event is sent without a cell id.
     */
    private fun sendCellEvent(show: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, changeQuickRedirect, false, 15495).isSupported) {
            return
        }
        val cellId = adCell?.cellId?.toString()
        if (cellId.isNullOrEmpty()) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("cell_id", cellId)
        val array = JavaOnlyArray()
        array.pushString(jsonObject.toString())
        lynxContext.sendGlobalEvent(if (show) "cell_show" else "cell_dismiss", array)
    }

    /**
     * Releases and drops the play interceptor and removes the hot-region layer and detector. A
     * later rebind adds them again through bindController.
     */
    override fun onUnbind() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15494).isSupported) {
            return
        }
        playInterceptor?.release()
        playInterceptor = null
        gestureDetector = null
        adTouchHandler.removeHotRegion(feedAdVideoView)
    }

    fun useBlackBackground(): Boolean {
        return false
    }

    @LynxProp(name = "duration")
    fun setDuration(duration: Dynamic?) {
    }

    /**
     * Each method passes its arguments and a method number to PatchProxy with changeQuickRedirect.
     * When the result is supported, that result is returned and the method body is skipped.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
