/*
 * Builds and drives a feed cell that shows an immersive video ad for a live stream, with a button
 * and a status view that both open the live room. The docker inflates the layout and wraps it in a
 * view holder that splits the work among a video part, a title part and an action part. On bind,
 * the holder wires those parts to the DockerContext, fetches a live status view from the live
 * service, and listens to the video end layer and controller layer to decide what text and status
 * are shown. Attach, detach and recycle start and undo the delayed button activation, the fade
 * tracking and the status animation. Nearly every method first calls PatchProxy.proxy and, when it
 * reports isSupported, returns or uses that result instead of running its own body.
 */
package com.evsaria.android.superb.m_ad.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.m_live_saas.ILiveStatusController
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.i_ad.bean.AdDisplayConfig
import com.evsaria.android.superb.i_ad.docker.depend.ICardImmersiveFeedDependency
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.i_ad.interfaces.AdStateDependency
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.AdLiveDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdActionPart
import com.evsaria.android.superb.m_ad.docker.part.AdImmersiveInteractivePartViewHolder2
import com.evsaria.android.superb.m_ad.docker.part.AdImmersiveVideoPart
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdDurationProvider
import com.evsaria.android.superb.m_ad.interfaces.AdEventCallback
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoEndLayer
import com.evsaria.android.utils.setViewBottomMargin
import com.evsaria.android.supvideoview.listener.ControllerShowListener
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.anim.FadeAnimationHelper
import com.evsaria.superb.i_feedui.docker.depend.DockerPartLifecycle
import com.evsaria.superb.i_feedui.docker.depend.ImpressionListener
import com.evsaria.superb.video.listener.VideoFeedListener
import com.evsaria.superb.video.listener.VideoPlayListener

import org.json.JSONException

/**
 * Docker for the immersive live video ad cell; its view holder does the binding, playback
 * delegation and click handling.
 */
class AdLiveImmersiveVideoDocker : AdAbsFeedDocker() {

    /**
     * The holder's companion has a separate field of the same name, so each class passes its own
     * value to PatchProxy.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Delegates to createImmersiveVideoViewHolder so the inflation path sits behind its own
     * PatchProxy guard.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): AdImmersiveVideoViewHolder {
        return createImmersiveVideoViewHolder(inflater, parent)
    }

    fun createImmersiveVideoViewHolder(inflater: LayoutInflater, parent: ViewGroup?): AdImmersiveVideoViewHolder {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, parent), this, changeQuickRedirect, false, 23580)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as AdImmersiveVideoViewHolder
        }

        // Inflated with attachToRoot false so the RecyclerView-style caller attaches the view
        // itself, and tagged with getViewType's constant.
        val rootView = inflater.inflate(R.layout.ad_feed_cell_type_immersive_video_live, parent, false)
        return AdImmersiveVideoViewHolder(rootView, getViewType())
    }

    /**
     * Implements the video playback, impression, ad event, click and duration interfaces, and
     * forwards most playback calls to videoPart. dockerContext is lateinit and set only in
     * bindCell, so getCellLogTag and anything that calls it, such as onItemVisibilityChanged,
     * throw if they run before the first bind.
     */
    class AdImmersiveVideoViewHolder constructor(itemView: View, viewType: Int) :
        AbsFeedViewHolder(itemView, viewType),
        AdViewHolder, AdEventCallback, AdClickHandler, AdDurationProvider, ImpressionListener, VideoPlayListener,
        VideoFeedListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            private val TAG: String = AdLiveImmersiveVideoDocker::class.java.simpleName
        }

        /**
         * Each part is built from the same itemView and moduleContext, so they find their child
         * views in this holder's layout.
         */
        private val videoPart = AdImmersiveVideoPart(itemView, moduleContext)
        private val titlePart = AdImmersiveInteractivePartViewHolder2(itemView, moduleContext)
        private val actionPart = AdActionPart(itemView, moduleContext)

        private val interactiveContainer: View = itemView.findViewById(R.id.ad_feed_cell_immersive_interactive)
        private val textContentContainer: RelativeLayout = itemView.findViewById(R.id.text_content_container)
        private val textContentLayout: LinearLayout = itemView.findViewById(R.id.ad_feed_immersive_text_content_view)
        private val gotoViewLiveButton: TextView = itemView.findViewById(R.id.ad_live_button)
        private val liveStatusContainer = itemView.findViewById<FrameLayout>(R.id.ad_live_status_container)
        /**
         * Replaced on every bindCell with whatever the live service returns, and stays null if
         * that service is not registered.
         */
        private var liveStatusController: ILiveStatusController? = null
        private var clickListener: View.OnClickListener? = null
        /**
         * Holds the pending activation callback so that attach, detach and recycle can cancel it
         * before it fires.
         */
        private var activateButtonRunnable: Runnable? = null

        private lateinit var dockerContext: DockerContext

        /**
         * Gets the text and interactive containers on each attach and fades them in or out from
         * updateStatusView.
         */
        private val visibilityTracker = FadeAnimationHelper()
        /**
         * The last state reported by each video layer is kept so that either listener can pass
         * both states to updateStatusView.
         */
        private var isControllerShowing = false
        private var isEndViewShowing = false

        /**
         * Set each time the item becomes visible and read by getDurationMs; zero means no start
         * has been recorded yet.
         */
        private var visibleStartTime: Long = 0

        init {
            // This single listener goes to both the live button and the status view: it logs the
            // click under the part name "blank" and then opens the live room of the bound cell.
            clickListener = View.OnClickListener {
                reportClick("blank")
                AdCellHelper.openLiveRoomFromCell(itemView.context, (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell)
            }

            // The registrations happen once per holder, not per bind, so moduleContext dispatches
            // to this instance for its whole life.
            moduleContext.register(VideoPlayListener::class.java, this)
            moduleContext.register(ImpressionListener::class.java, this)
            moduleContext.register(AdEventCallback::class.java, this)
            moduleContext.register(DockerPartLifecycle::class.java, titlePart)
        }

        override fun onBindViewHolder(dockerContext: DockerContext, dockerData: IDockerData<*>?) {
            bindCell(dockerContext, dockerData as AdLiveDataProvider.AdLiveDockerData?)
        }

        fun bindCell(dockerContext: DockerContext, dockerData: AdLiveDataProvider.AdLiveDockerData?) {
            if (PatchProxy.proxy(arrayOf<Any?>(dockerContext, dockerData), this, changeQuickRedirect, false, 23571).isSupported) return

            // Added before the superclass bind runs, so the duration provider is already
            // registered during that call; the click handler is added only after it.
            dockerContext.addDockerDependency(AdDurationProvider::class.java, this)
            super.onBindViewHolder(dockerContext, dockerData)
            this.dockerContext = dockerContext
            val cell = dockerData?.getCell()

            dockerContext.addDockerDependency(AdClickHandler::class.java, this)
            // A null dockerData passes null both as the cell and as the hash value.
            videoPart.bind(dockerContext, cell, dockerData?.hashCode())

            actionPart.bind(dockerContext, cell)
            titlePart.bindData(dockerContext, cell)

            // Bottom margin of the text and interactive areas, taken from an active AdStateDependency
            val adStateDependency = dockerContext.getDockerDependency(AdStateDependency::class.java)
            val descMargin = if (adStateDependency?.isPlayable == true) adStateDependency.retryCount else 0
            textContentContainer.setViewBottomMargin(descMargin)
            interactiveContainer.setViewBottomMargin(descMargin)

            (videoPart.getVideoLayerView()?.iVideoEndLayer as AdVideoEndLayer?)?.setEndViewShowOrHideListener(
                object : AdVideoEndLayer.EndViewShowOrHideListener {
                    override fun onEndViewShowOrHide(isShowing: Boolean) {
                        isEndViewShowing = isShowing
                        updateStatusView(isEndViewShowing, isControllerShowing)
                    }
                })

            videoPart.getVideoLayerView()?.iVideoControllerLayer?.setControllerShowOrHideListener(object : ControllerShowListener {
                override fun onShowOrHide(isShowing: Boolean) {
                    isControllerShowing = isShowing
                    updateStatusView(isEndViewShowing, isControllerShowing)
                }

                override fun onShowOrHideEnd(isShowing: Boolean) {
                    //no-ops
                }
            })

            // Both the button and the live status view share clickListener, so either one reports
            // the same "blank" click.
            gotoViewLiveButton?.setOnClickListener(clickListener)
            val liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
            // A missing saasLiveInfo is passed as an empty string; the returned controller then
            // receives the shared click listener.
            liveStatusController = liveSaasService?.addLiveStatusView(
                dockerContext,
                cell?.saasLiveInfo ?: "",
                liveStatusContainer
            )
            liveStatusController?.setOnClickListener(clickListener)
        }

        // The status view is hidden while the end view shows; otherwise the text fades out while the controller shows
        private fun updateStatusView(isEndViewShowing: Boolean, isControllerShowing: Boolean) {
            // Example: with the end view hidden and the controller showing, the containers fade
            // out but the live status view stays shown.
            if (PatchProxy.proxy(arrayOf<Any?>(isEndViewShowing, isControllerShowing), this, changeQuickRedirect, false, 23554).isSupported) return

            if (isEndViewShowing) {
                visibilityTracker.setAnimatedVisible(false)
                liveStatusController?.hideStatusView()
            } else {
                visibilityTracker.setAnimatedVisible(!isControllerShowing)
                liveStatusController?.showStatusView()
            }
        }

        /**
         * Each time the item becomes visible, the visibility start resets to now and a live status
         * event is logged with the cell tag, anchor id and room id.
         */
        override fun onItemVisibilityChanged(isVisible: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(isVisible), this, changeQuickRedirect, false, 23557).isSupported) return

            super.onItemVisibilityChanged(isVisible)
            if (isVisible) {
                visibleStartTime = System.currentTimeMillis()
                AdEventReporter.logLiveStatusEvent(true, getCellLogTag(), getAnchorOpenId(), getRoomId())
            }
        }

        /**
         * Returns an empty string when the data, live cell, live info or anchor id is missing.
         */
        private fun getAnchorOpenId(): String {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23551)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }

            return (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell?.liveInfo?.anchorOpenId ?: ""
        }

        /**
         * Same fallback as getAnchorOpenId: any missing link in the chain yields an empty string.
         */
        private fun getRoomId(): String {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23572)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }

            return (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell?.liveInfo?.roomId ?: ""
        }

        @Throws(JSONException::class)
        override fun onViewAttachedToWindow(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf<Any?>(dockerContext), this, changeQuickRedirect, false, 23578).isSupported) return

            super.onViewAttachedToWindow(dockerContext)

            // The video part attaches before the fade views are added and the button timer is set.
            videoPart.onAttach()

            visibilityTracker.addViews(textContentContainer, interactiveContainer)

            // Any earlier pending callback is removed first, so repeated attaches leave only one
            // activation queued.
            activateButtonRunnable?.let { gotoViewLiveButton.removeCallbacks(it) }
            val activate = Runnable {
                gotoViewLiveButton.alpha = 1f
                gotoViewLiveButton.background = dockerContext.resources.getDrawable(R.drawable.ad_bg_action_button_active_round_theme_color, null)
            }
            activateButtonRunnable = activate
            // For 3000 ms after attach the button keeps the dimmed look set on detach; the
            // callback then makes it fully opaque with the active background.
            gotoViewLiveButton.postDelayed(activate, 3000)

            liveStatusController?.playAnim()
        }

        @Throws(JSONException::class)
        override fun onViewDetachedFromWindow(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf<Any?>(dockerContext), this, changeQuickRedirect, false, 23559).isSupported) return

            super.onViewDetachedFromWindow(dockerContext)

            videoPart.onDetach()
            visibilityTracker.reset()
            // Cancelling the callback and restoring alpha 0.75 with the inactive background lets
            // the next attach run the 3000 ms delay again from the dimmed state.
            activateButtonRunnable?.let { gotoViewLiveButton.removeCallbacks(it) }
            activateButtonRunnable = null
            gotoViewLiveButton.apply {
                alpha = 0.75f
                background = dockerContext.resources.getDrawable(R.drawable.ad_bg_alpha20_c7_round_6dp_color, null)
            }
            liveStatusController?.stopAnim()
        }

        /**
         * Returns the holder to a neutral state for reuse: the callback is cancelled, the text
         * layout is made visible and opaque, both layer flags are cleared and the live status view
         * is removed through the service.
         */
        override fun onViewRecycled(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf<Any?>(dockerContext), this, changeQuickRedirect, false, 23561).isSupported) return

            super.onViewRecycled(dockerContext)
            videoPart.onRecycle()
            activateButtonRunnable?.let { gotoViewLiveButton.removeCallbacks(it) }
            activateButtonRunnable = null
            textContentLayout?.apply {
                visibility = View.VISIBLE
                alpha = 1.0f
            }
            visibilityTracker.reset()
            isControllerShowing = false
            isEndViewShowing = false
            // The listener is cleared before the service removes the status view from the
            // container.
            liveStatusController?.setOnClickListener(null)
            ServiceManager.getService(ILiveSaasService::class.java)?.removeLiveStatusView(liveStatusContainer)
        }

        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(feedCell, action), this, changeQuickRedirect, false, 23544).isSupported) return

            super.onCellChanged(feedCell, action)
            // A delete is ignored, and only AdFeedCell instances reach titlePart.
            if (action != ICellListener.ACTION_CELL_DELETE && feedCell is AdFeedCell) {
                titlePart.updateCell(feedCell)
            }
        }

        /**
         * Rebinds only when both the context and the data exist, running the full bindCell again
         * with the current data.
         */
        override fun rebindDockerData() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23566).isSupported) {
                return
            }
            getDockerContext()?.let { context ->
                dockerData?.let {
                    bindCell(context, it as AdLiveDataProvider.AdLiveDockerData)
                }
            }
        }

        /**
         * Playback queries and commands below go straight to videoPart; the player view also
         * serves as the root and content view.
         */
        override fun getVideoView(): View {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23549)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as View
            }

            return videoPart.getPlayerView()
        }

        override fun play() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23548).isSupported) {
                return
            }
            videoPart.play()
        }

        override fun isPlaying(): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23564)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.isPlaying()
        }

        override fun isComplete(): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23562)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.isComplete()
        }

        override fun stop() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23555).isSupported) {
                return
            }
            videoPart.stop()
        }

        override fun isStarted(): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23547)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.isStarted()
        }

        override fun canAutoPlay(): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23569)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.canAutoPlay()
        }

        override fun getVideoModel(): VideoModel? {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23577)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as VideoModel?
            }

            return videoPart.getVideoModel()
        }

        fun isVideoPrepared(): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23568)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.isVideoPrepared()
        }

        override fun interceptPlay(): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23574)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.interceptPlay()
        }

        /**
         * Returns the result of getGlobalVisibleRect, which is false when the player view is fully
         * off screen, and fills rect with its visible bounds.
         */
        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(rect), this, changeQuickRedirect, false, 23570)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.getPlayerView().getGlobalVisibleRect(rect)
        }

        /**
         * Uses the measured height, so it is 0 until the player view has been measured.
         */
        override fun getContentTotalHeight(): Int {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23575)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }

            return videoPart.getPlayerView().getMeasuredHeight()
        }

        override fun onFocus() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23563).isSupported) {
                return
            }
            videoPart.onFocus()
        }

        override fun onRealLoseFocus() {
        }

        override fun onLoseFocus() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23541).isSupported) {
                return
            }
            videoPart.onLoseFocus()
        }

        /**
         * The video part learns the page is visible before the superclass handler runs;
         * onInvisible keeps the same order.
         */
        override fun onVisible() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23545).isSupported) {
                return
            }
            videoPart.setPageVisible(true)
            super.onVisible()
        }

        override fun onInvisible() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23579).isSupported) {
                return
            }
            videoPart.setPageVisible(false)
            super.onInvisible()
        }

        override fun onPositionChanged(position: Int) {}

        override fun onDurationReported(duration: Long, playPercent: Double) {}

        override fun bindData(promotionInfo: AdDisplayConfig, videoView: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(promotionInfo, videoView), this, changeQuickRedirect, false, 23552).isSupported) return

        }

        override fun matchesTag(splashAdId: String): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(splashAdId), this, changeQuickRedirect, false, 23550)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            return videoPart.matchesSplashAd(splashAdId)
        }

        /**
         * Falls back to "draw_ad" when no ICardImmersiveFeedDependency is registered or it returns
         * null.
         */
        fun getCellLogTag(): String {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23567)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }

            val defaultCellLogTag = "draw_ad"
            return dockerContext.getDockerDependency(ICardImmersiveFeedDependency::class.java)?.getCellLogTag()
                ?: defaultCellLogTag
        }

        /**
         * Time since visibleStartTime; if no start was recorded, now becomes the start and the
         * result is 0. Example: visible at 10_000 ms and called at 12_500 ms gives 2_500; a clock
         * that moves backwards is clamped to 0.
         */
        override fun getDurationMs(): Long {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23560)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Long
            }

            if (visibleStartTime == 0L) {
                visibleStartTime = System.currentTimeMillis()
            }
            val duration = System.currentTimeMillis() - visibleStartTime
            return if (duration < 0) 0L else duration
        }

        /**
         * Handled only when live data is present: the click is logged with refer as the part name,
         * the room opens, and true is returned. Without a live cell nothing is logged and false
         * lets the caller handle it.
         */
        override fun handleAdClick(clickType: Int, tag: String, refer: String, handler: AdActionHandler?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(clickType, tag, refer, handler), this, changeQuickRedirect, false, 23543)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            val liveCell = (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell
            if (liveCell != null) {
                reportClick(refer)
                val packerContext = itemView.context
                AdCellHelper.openLiveRoomFromCell(packerContext, liveCell)
                return true
            }

            return false
        }

        /**
         * Logs nothing unless the live cell has an ad model; a null clickPart is sent as an empty
         * string, together with the anchor and room ids.
         */
        private fun reportClick(clickPart: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(clickPart), this, changeQuickRedirect, false, 23546).isSupported) return

            (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell?.apply {
                val adModel = adInfo?.adModel
                if (adModel != null) {
                    AdEventReporter.logDurationAnchorClick(
                        adModel, "click", clickPart.orEmpty(),
                        anchorOpenId = liveInfo?.anchorOpenId,
                        roomId = liveInfo?.roomId
                    )
                }
            }
        }

        fun isAutoReplayEnabled(): Boolean {
            return true
        }

        override fun onEvent(enabled: Boolean, cardType: String, extra: Any?) {
            if (PatchProxy.proxy(arrayOf<Any?>(enabled, cardType, extra), this, changeQuickRedirect, false, 23576).isSupported) return

        }

        /**
         * The adModel argument is not read; every ad gets the same show event name.
         */
        fun getShowEventName(adModel: AdModel): String {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(adModel), this, changeQuickRedirect, false, 23542)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }

            return "BDS_IMMERSIVE_AD_SHOW_EVENT"
        }

        override fun setContentView(videoView: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(videoView), this, changeQuickRedirect, false, 23553).isSupported) {
                return
            }

            videoPart.setContentView(videoView)
        }

        override fun getRootView(): View {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 23573)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as View
            }
            return videoPart.getPlayerView()
        }

        /**
         * The transition view, its type and its callback are passed on to videoPart unchanged.
         */
        override fun bindView(videoView: View, transitionType: Int, transitionListener: AdViewHolder.AdViewCallback) {
            if (PatchProxy.proxy(arrayOf<Any?>(videoView, transitionType, transitionListener), this, changeQuickRedirect, false, 23565).isSupported) return

            videoPart.bindView(videoView, transitionType, transitionListener)
        }
    }

    /**
     * This constant is the view type that createImmersiveVideoViewHolder passes into each holder.
     */
    override fun getViewType(): Int {
        return AdViewType.AD_QIAN_CHUAN_VIDEO_IMMERSIVE_VIEW
    }
}
