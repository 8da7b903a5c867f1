/*
 * Manages a Lynx-rendered ad video cell and a shake-to-open overlay drawn over its video
 * container. bindCell stores the docker context and ad cell, and setupOverlay (reached through
 * getDockerContext) builds the overlay hidden. updateShakeVisibility shows it only while the
 * holder is active and playback sits between the configured start and end delays. A shake callback
 * or a tap leads to handleShakeAction, which opens the ad through IAdService and hides the
 * overlay; hideShake is the shared teardown. bindCell must run before setupOverlay, because
 * getShakeManager reads the activity from the stored docker context.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.news.common.service.manager.ServiceManager
import com.lynx.react.bridge.JavaOnlyArray
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.module.i_lynx.LynxTemplateView
import com.evsaria.android.module.i_lynx.LynxVideoController2
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdTagMarker
import com.evsaria.android.superb.m_ad.interfaces.AdVideoLandingNavigator
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.widget.LightWebPageController
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.supvideoview.controller.VideoController
import com.evsaria.android.supvideoview.listener.SpeedListener
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ShakeManagerHost
import com.evsaria.android.utils.ShakeManager
import com.evsaria.android.utils.ViewHelper
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.VideoConfig
import com.evsaria.superb.video.videoview.CommonVideoView
import com.evsaria.superb.video.viewholder.part.VideoPartHolder
import org.json.JSONObject

/**
 * Wraps the Lynx video controller taken from lynxDependency and exposes it under several ad and
 * video interfaces; inFeed and jumpConfig are fixed at construction.
 */
class AdShakeVideoViewHolder(
    private val itemView: View,
    private val lynxDependency: LynxTemplateView?,
    private val dependencyCenter: DependencyContainer,
    private val inFeed: Boolean = false,
    private val jumpConfig: JumpConfig? = null
) : AdVideoLandingNavigator, AdTagMarker, SpeedListener, VideoPartHolder {

    /**
     * Bound to the ad model only when that model has a non-empty lightWebUrl, and unbound in
     * release.
     */
    private val shakeWidget = LightWebPageController()
    private var adCell: AdFeedCell? = null
    private var actionButton: SimpleAdActionButton? = null
    private var dockerContext: DockerContext? = null
    private var position: Int = 0
    private var shakeLayout: View? = null
    private var shakeLottie: LottieAnimationView? = null
    /**
     * Gates showing the overlay; setActive sets it and re-evaluates visibility, setInactive clears
     * it and hides.
     */
    private var active: Boolean = false

    /**
     * Publishes this holder and the light web widget in the shared container at construction, so
     * other parts can look them up by these keys.
     */
    init {
        dependencyCenter.register(LightWebPageController::class.java, shakeWidget)
        dependencyCenter.register(AdShakeVideoViewHolder::class.java, this)
        dependencyCenter.register(AdTagMarker::class.java, this)
        dependencyCenter.register(VideoPartHolder::class.java, this)
        dependencyCenter.register(AdVideoLandingNavigator::class.java, this)
    }

    /**
     * These settings are read once, when the companion is first initialised, and later changes are
     * not picked up by this class.
     */
    companion object {
        private val AD_SHAKE_ENABLE: Boolean = AdSettings.isAdShakeCoverEnabled()
        private val AD_SHAKE_START_TIME: Long = AdSettings.getAdShakeCoverAppearDelay()
        private val AD_SHAKE_END_TIME: Long = AdSettings.getAdShakeCoverDisappearDelay()
        private val AD_SHAKE_BACKGROUND_ALPHA: Double = AdSettings.getAdShakeBackgroundAlpha()

        /**
         * Returns true only after starting a click jump. Example: isFeed false, commentEnter true,
         * context and ad model present gives true whatever isVideoLandpageFromFeed says; isFeed
         * true always gives false.
         */
        fun openLandingPage(
            context: Context?,
            controller: VideoController?,
            ad: AdFeedCell?,
            videoView: SupVideoView?,
            isFeed: Boolean = false,
            refer: String = "video",
            commentEnter: Boolean = false,
            commentId: Long = 0
        ): Boolean {
            // Logged before any check, while the "handle" event below is logged only once every
            // check has passed.
            AdCellHelper.logAdEvent(ad, "AdLynxFeedGoToLadingPage", "entry", refer)
            if (isFeed || (!commentEnter && !AdSettings.isVideoLandpageFromFeed()) || context == null) return false
            val adInfo = ad?.adInfo
            val model = if (ad == null || adInfo == null) null else adInfo.adModel
            if (model == null || ad == null) return false
            // A view reporting play state 5 is reset before leaving for the landing page.
            if (videoView?.getPlayState() == 5) videoView.resetVideo()
            AdCellHelper.logAdEvent(ad, "AdLynxFeedGoToLadingPage", "handle", refer)
            // Marks the jump as a go-detail jump, copies the global mute setting and records
            // whether it came from the comment list.
            val jumpConfig = JumpConfig(ad).apply {
                setEventTag("feed_ad")
                setRefer(refer)
                setGoDetail(true)
                setGoDetailMuteVideo(VideoConfig.getInstance().isMuteVideo())
                setGoDetailFromComment(commentEnter)
                setGoDetailCommentId(commentId)
            }
            AdJumpHelper.onAdClick(context, jumpConfig)
            return true
        }
    }

    override fun getSupVideoView(): SupVideoView? {
        return getVideoView() as SupVideoView
    }

    /**
     * Stores the context, cell and position that the shake, event and landing-page code read
     * later.
     */
    fun bindCell(context: DockerContext, adCell: AdFeedCell?, visible: Boolean, position: Int) {
        this.dockerContext = context
        this.adCell = adCell
        this.position = position
        if (adCell?.adInfo?.adModel?.lightWebUrl?.isNotEmpty() == true) {
             shakeWidget.bind(context.activity, adCell.adInfo?.adModel)
        }
    }

    fun getDockerContext(context: DockerContext) {
        setupOverlay(context)
    }
    
    /**
     * Applies the shake threshold and interval, which do nothing when getShakeManager is null. It
     * then removes any earlier overlay so repeated calls do not stack layers.
     */
    private fun setupOverlay(context: DockerContext) {
        getShakeManager()?.setThreshold(AdSettings.getAdShakeAccelerationThreshold().toFloat())
        getShakeManager()?.setTimeInterval(AdSettings.getAdShakeTimeInterval())
        
        removeOverlay()
        
        val container = getVideoContainer() ?: return
        // Inflated without attaching, then added at childCount so it sits above the container's
        // existing children.
        shakeLayout = LayoutInflater.from(context).inflate(R.layout.ad_m_shake_overlay_layer, container, false)
        
        shakeLayout?.findViewById<FrameLayout>(R.id.shake_layout)?.let {
             // Example: an alpha setting of 0.5 gives 0.5 × 255 = 127.5, truncated to 127 for the
             // black backing.
             it.setBackgroundColor(Color.argb((AD_SHAKE_BACKGROUND_ALPHA * 255).toInt(), 0, 0, 0))
        }
        
        shakeLottie = shakeLayout?.findViewById(R.id.shake_lottie_view)
        container.addView(shakeLayout, container.childCount)
        
        shakeLayout?.setOnClickListener {
            handleShakeAction("shake")
        }
        // Starts hidden so that only updateShakeVisibility decides when it appears.
        shakeLayout?.visibility = View.GONE
        
        updateShakeVisibility()
    }

    /**
     * Does nothing unless the overlay is visible, so stopping the animation and the shake manager
     * happens once per showing.
     */
    private fun hideShake() {
        if (shakeLayout?.visibility != View.VISIBLE) return
        shakeLayout?.visibility = View.GONE
        shakeLottie?.cancelAnimation()
        getShakeManager()?.setShakeCallback(null)
        getShakeManager()?.stop()
    }

    /**
     * The work is deferred with post so it runs on the item view's queue after the current shake
     * or click callback returns.
     */
    private fun handleShakeAction(action: String) {
        val cell = adCell ?: return
        itemView.post {
            ServiceManager.getService(IAdService::class.java).handleAdVideoClickOpen(dockerContext, cell, dependencyCenter, action)
            // Clearing the cell's shake flag stops updateShakeVisibility from showing the overlay
            // again for this cell.
            disableShake()
            hideShake()
        }
    }
    
    /**
     * Removes the layer only if it is still a child of the current container, then drops both view
     * references.
     */
    private fun removeOverlay() {
        hideShake()
        if (shakeLayout?.parent == getVideoContainer()) {
             getVideoContainer()?.removeView(shakeLayout)
        }
        shakeLayout = null
        shakeLottie = null
    }
    
    override fun getVideoContainer(): ViewGroup? {
        return getLynxService()?.getContainer()
    }

    /**
     * Falls back to a new view built from the item's context when the Lynx controller gives none.
     */
    override fun getVideoView(): CommonVideoView {
        return lynxDependency?.getVideoController()?.getVideoView() as CommonVideoView?
            ?: CommonVideoView(itemView.context)
    }

    fun pause() {
        getLynxService()?.play()
    }

    fun isPlaying(): Boolean = getLynxService()?.isPlaying() ?: false

    override fun getVisibleBounds(): Rect? {
        getVideoView()
        // The bounds are computed but not handed back to the caller.
        ViewHelper.getBoundsInWindow(getVideoView())
        return null
    }

    fun onDismiss() {
        sendCellEvent(false)
        getLynxService()?.seekToStart()
    }

    fun onShow() {
        sendCellEvent(true)
        getLynxService()?.replay()
    }

    /**
     * Sends the cell id as a JSON string in a one-element array, and skips the event when the id
     * is null or empty.
     */
    private fun sendCellEvent(show: Boolean) {
        val cellId = adCell?.cellId?.toString()
        if (cellId.isNullOrEmpty()) return
        val data = JSONObject().apply { put("cell_id", cellId) }
        val args = JavaOnlyArray().apply { pushString(data.toString()) }
        lynxDependency?.sendEvent(if (show) "cell_show" else "cell_dismiss", args)
    }

    /**
     * Tears down the overlay first, so the shake manager is stopped before the widget and
     * controller are released.
     */
    fun release() {
        removeOverlay()
        shakeWidget.unbind()
        actionButton?.reset()
        getLynxService()?.stop()
    }

    /**
     * Passes inFeed as isFeed, so a holder built with inFeed true always returns false here.
     */
    override fun gotoVideoLandingPage(refer: String, fromCommentList: Boolean, commentId: Long): Boolean {
        return openLandingPage(
            dockerContext,
            null,
            adCell,
            getVideoView(),
            inFeed,
            refer,
            fromCommentList,
            commentId
        )
    }

    fun handleBack(): Boolean {
        lynxDependency?.getVideoController()
        return true
    }

    /**
     * A missing controller counts as finished.
     */
    fun canAutoPlay(): Boolean {
        val vc = getLynxService()
        val isFinished = vc?.isFinished() ?: true
        return (isFinished && BaseNetworkUtils.isWifi(dockerContext) && !AdSettings.isVideoBackgroundPlay()) ||
                (BaseNetworkUtils.isMobile(dockerContext) && !AdSettings.isVideoAutoPlay())
    }

    fun isVideoReady(): Boolean = getLynxService()?.isLooping() ?: false

    fun onResume() {
        getLynxService()?.release()
    }

    fun isLoading(): Boolean = getLynxService()?.isMuted() ?: false

    fun getVideoModel(): VideoModel? = getLynxService()?.getVideoModel()

    fun hasFirstFrame(): Boolean = getLynxService()?.isVisible() ?: false

    fun setActive() {
        active = true
        updateShakeVisibility()
    }

    fun setInactive() {
        active = false
        hideShake()
    }

    fun onPageHidden() {
        hideShake()
    }

    fun getLynxService(): LynxVideoController2? {
        return lynxDependency?.getVideoController()
    }

    fun getShakeManager(): ShakeManager? {
        // Null when the feature is off or the activity is not a ShakeManagerHost. Every caller uses
        // ?., so shake calls become no-ops.
        if (!AD_SHAKE_ENABLE) return null
        val activity = dockerContext?.activity as? ShakeManagerHost ?: return null
        return activity.getShakeManager()
    }

    fun reset() {
        updateShakeVisibility()
    }

    /**
     * The checks run in order and the first failing one returns. Example: with delays of 2000 and
     * 6000, a position of 1500 leaves the overlay alone, 4000 shows it, and 6000 hides it.
     */
    private fun updateShakeVisibility() {
        val layer = shakeLayout ?: return
        val videoView = getVideoView()
        val position = videoView.currentPosition
        
        if (!active) return
        // The end check comes before the per-cell checks, so a visible overlay is hidden once the
        // window has passed even if the cell's flag is now false.
        if (position >= AD_SHAKE_END_TIME) {
             hideShake()
             return
        }
        if (position < AD_SHAKE_START_TIME) return
        if (!active) return
        val hasShake = adCell?.adInfo?.isShakeEnable() == true
         if (!hasShake) return
        if (AdCellHelper.isLiveAdCell(adCell)) return
        
        if (!AD_SHAKE_ENABLE) return
        if (getLynxService()?.getAutoPlay() == true) return

        // An overlay that is already visible returns here, so repeated reset calls do not restart
        // the animation or the manager.
        if (layer.visibility == View.VISIBLE) return
        
        layer.visibility = View.VISIBLE
        // Lottie loops until cancelAnimation in hideShake.
        shakeLottie?.repeatCount = LottieDrawable.INFINITE
        shakeLottie?.playAnimation()
        
        // The cell's flag is cleared as soon as the overlay shows, so each cell shows it at most
        // once.
        disableShake()
        getShakeManager()?.start()
        // The callback is registered after start and cleared in hideShake.
        getShakeManager()?.setShakeCallback(object : ShakeManager.ShakeCallback {
            override fun onShake() {
                handleShakeAction("shake")
            }
        })
    }

    fun disableShake() {
        adCell?.adInfo?.setShakeEnable(false)
    }

    fun onVisibilityChanged(visible: Boolean) {}
    
    /**
     * Hides the overlay when the player reports state 5.
     */
    fun onStateChanged(state: Int) {
        if (state == 5) {
            hideShake()
        }
    }

    fun dismissShake() {
        hideShake()
    }

    /**
     * Losing window focus hides the overlay and stops listening for shakes.
     */
    fun onWindowFocus(hasFocus: Boolean) {
        if (!hasFocus) hideShake()
    }
    
    fun onVideoTransition(videoView: View, state: Int, transitionListener: AdViewHolder.AdViewCallback) {}
}
