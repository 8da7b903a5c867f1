/*
 * Builds a feed cell that plays a video ad rendered from a Lynx template in an immersive layout,
 * with an interactive info overlay on top. The docker inflates the layout and derives the view
 * type from the template URL. The view holder combines a video part and an info part that share
 * the holder's dependencyCenter. It registers itself as the playback, impression and ad-event
 * callback, and passes almost every feed-video and Lynx download callback on to the video part.
 * The overlay's visibility is recomputed from two flags whenever the controller or the end view
 * toggles, and all holder state is cleared on recycle.
 */
package com.evsaria.android.superb.m_ad.docker

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.android.module.i_lynx.LynxAdActionCallback
import com.evsaria.android.module.i_lynx.LynxClickRecorder
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.superb.i_ad.bean.AdDisplayConfig
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.i_ad.interfaces.AdStateDependency
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadState
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider.FeedAdData
import com.evsaria.android.superb.m_ad.docker.part.AdFeedLynxPart
import com.evsaria.android.superb.m_ad.docker.part.AdImmersiveInteractivePartViewHolder
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdDurationProvider
import com.evsaria.android.superb.m_ad.interfaces.AdEventCallback
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoEndLayer
import com.evsaria.android.supvideoview.listener.ControllerShowListener
import com.evsaria.android.utils.setViewBottomMargin
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.anim.FadeAnimationHelper
import com.evsaria.superb.i_feedui.docker.depend.DockerPartLifecycle
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui.docker.depend.ImpressionListener
import com.evsaria.superb.video.listener.VideoFeedListener
import com.evsaria.superb.video.listener.VideoPlayListener

/**
 * templateUrl only feeds getViewType, so cells built from different templates are given different
 * view-type keys.
 */
class AdLynxImmersiveNormalVideoDocker(private val templateUrl: String) : AdAbsFeedDocker() {

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): IDockerViewHolder<*> {
        return createViewHolder(layoutInflater, parent)
    }

    /**
     * The item view is inflated with attachToRoot false so that the recycler can attach it later;
     * viewType is the docker's own value from getViewType.
     */
    fun createViewHolder(inflater: LayoutInflater, group: ViewGroup?): AdLynxImmersiveVideoVH {
        val itemView = inflater.inflate(R.layout.ad_lynx_immersive_cell_video, group, false)
        return AdLynxImmersiveVideoVH(itemView, viewType)
    }

    override fun getViewType(): Int {
        // The key is the fixed prefix followed by the raw URL, so a template URL "x" asks
        // TypeGenerator for "immersive_video_x".
        return TypeGenerator.generateUniqueViewType("immersive_video_${templateUrl}")
    }

    class AdLynxImmersiveVideoVH(itemView: View, viewType: Int) : AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType), VideoPlayListener, ImpressionListener, VideoFeedListener, AdEventCallback, AdClickHandler, AdDurationProvider, LynxAdActionCallback, AdViewHolder {
        /**
         * Both parts are built from the dependencyCenter inherited from AbsFeedViewHolder, so the
         * registrations in init are visible to them.
         */
        private val videoPart = AdFeedLynxPart(itemView, dependencyCenter)
        private val immersiveInfoPart = AdImmersiveInteractivePartViewHolder(itemView, dependencyCenter)
        private val interactiveContainer = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_interactive)
        private val visibilityHelper = FadeAnimationHelper()
        /**
         * Set by the controller listener that bindData attaches, and read by refreshVisibility.
         */
        private var controllerVisible = false
        /**
         * Set by the end-view listener that bindData attaches; while true, the overlay stays
         * hidden whatever the controller state.
         */
        private var endViewVisible = false
        /**
         * A value of 0 means the clock has not started; getDurationMs sets it on its first call.
         */
        private var startTime: Long = 0L

        /**
         * This runs once per holder, not per bind: the holder serves as playback, impression and
         * event callback, and the info part receives lifecycle calls.
         */
        init {
            dependencyCenter.register(VideoPlayListener::class.java, this)
            dependencyCenter.register(ImpressionListener::class.java, this)
            dependencyCenter.register(AdEventCallback::class.java, this)
            dependencyCenter.register(DockerPartLifecycle::class.java, immersiveInfoPart)
        }

        override fun onBindViewHolder(context: DockerContext, data: IDockerData<*>?) {
            bindData(context, data as FeedAdData?)
        }

        fun bindData(context: DockerContext, dockerData: FeedAdData?) {
            // The duration provider is added to the context before the base bind and the click
            // handler after it; both are added again on every bind, including rebindDockerData.
            context.addDockerDependency(AdDurationProvider::class.java, this)
            super.onBindViewHolder(context, dockerData)

            val cellData = dockerData?.adCell
            context.addDockerDependency(AdClickHandler::class.java, this)
            // A null dockerData is passed through as a null cell and a null hash, so the parts
            // must accept missing data.
            videoPart.bind(context, cellData, dockerData?.hashCode(), this, true)
            immersiveInfoPart.bind(context, cellData)
            // The bottom margin is 0 unless the context provides an AdStateDependency whose
            // isPlayable is true.
            val margin = context.getDockerDependency(AdStateDependency::class.java)?.takeIf { it.isPlayable }?.retryCount ?: 0
            interactiveContainer.setViewBottomMargin(margin)
            (videoPart.getVideoLayer()?.iVideoEndLayer as AdVideoEndLayer?)?.setEndViewShowOrHideListener(object : AdVideoEndLayer.EndViewShowListener {
                override fun onEndViewShowOrHide(show: Boolean) {
                    endViewVisible = show
                    refreshVisibility()
                }
            })
            // This listener is attached only when the video layer and its controller layer exist;
            // onShowOrHide updates the flag and recomputes visibility at the moment the change
            // starts.
            videoPart.getVideoLayer()?.iVideoControllerLayer?.setControllerShowOrHideListener(object : ControllerShowListener {
                override fun onShowOrHide(show: Boolean) {
                    controllerVisible = show
                    refreshVisibility()
                }

                // The end of the controller animation is ignored, since visibility has already
                // been set in onShowOrHide.
                override fun onShowOrHideEnd(show: Boolean) {}
            })
        }

        // The end view always hides the overlay; otherwise it is shown while the controller is hidden.
        private fun refreshVisibility() {
            if (endViewVisible) {
                visibilityHelper.setAnimatedVisible(false)
                return
            }
            visibilityHelper.setAnimatedVisible(!controllerVisible)
        }

        override fun onViewAttachedToWindow(context: DockerContext) {
            super.onViewAttachedToWindow(context)
            videoPart.onEnter()
        }

        override fun onViewDetachedFromWindow(context: DockerContext) {
            super.onViewDetachedFromWindow(context)
            videoPart.onExit()
            // On detach the fade helper is reset, but both flags keep their values; only
            // onViewRecycled clears them.
            visibilityHelper.reset()
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            videoPart.release()
            visibilityHelper.reset()
            controllerVisible = false
            endViewVisible = false
            // Clearing startTime here means the next cell bound to this holder measures its
            // duration from a fresh start.
            startTime = 0L
        }

        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            super.onCellChanged(feedCell, action)
            // A delete leaves the info part untouched; for other actions the info part is updated,
            // but only when the cell is an AdFeedCell.
            if (action == ICellListener.ACTION_CELL_DELETE) return
            (feedCell as? AdFeedCell)?.let { immersiveInfoPart.updateCell(it) }
        }

        override fun rebindDockerData() {
            // Rebinding does nothing if either the context or the data is missing; otherwise it
            // repeats the full bindData, so the dependencies and listeners are set again.
            val context = dockerContext ?: return
            val dockerData = getDockerData() as FeedAdData? ?: return
            bindData(context, dockerData)
        }

        override fun getVideoView(): View? = videoPart.getContainerView()

        override fun play() {
            videoPart.resumeIfPlayable()
        }

        override fun isPlaying(): Boolean {
            return videoPart.isVideoPlaying()
        }

        /**
         * Completion is judged by whether the end card is showing, not by the playback position.
         */
        override fun isComplete(): Boolean {
            return videoPart.isEndCardVisible()
        }

        override fun stop() {
            videoPart.pauseVideo()
        }

        override fun isStarted(): Boolean {
            return videoPart.isPlaybackActive()
        }

        override fun canAutoPlay(): Boolean {
            return videoPart.isVideoReady()
        }

        override fun getVideoModel(): VideoModel? {
            return videoPart.getVideoModel()
        }

        fun isAutoPlayBlocked(): Boolean {
            return videoPart.isCompactMode()
        }

        override fun interceptPlay(): Boolean {
            // The result of showEndCard decides whether the feed's autoplay is intercepted.
            return videoPart.showEndCard()
        }

        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            // The method returns false when the video part has no container view, as well as when
            // that view is not visible on screen.
            return videoPart.getContainerView()?.getGlobalVisibleRect(rect) ?: false
        }

        override fun getContentTotalHeight(): Int {
            // The value is 0 when there is no container, and also before the container has been
            // measured.
            return videoPart.getContainerView()?.measuredHeight ?: 0
        }

        override fun onFocus() {
            videoPart.onVideoResumed()
        }

        override fun onLoseFocus() {
            videoPart.onVideoPaused()
        }

        override fun onPositionChanged(playPos: Int) {
            videoPart.setPosition(playPos)
        }

        override fun onDurationReported(durationMillionSecond: Long, progress: Double) {
            videoPart.onProgress(durationMillionSecond, progress)
        }

        override fun onVisible() {
            // The video part's playback is updated before the base class is notified, both when
            // the cell becomes visible and when it becomes invisible.
            videoPart.updatePlayback(true)
            super.onVisible()
        }

        override fun onInvisible() {
            videoPart.updatePlayback(false)
            super.onInvisible()
        }

        override fun getRootView(): View {
            // With no container, each call returns a new empty View, which requires dockerContext
            // to be a Context.
            return videoPart.getContainerView() ?: View(dockerContext as Context)
        }

        override fun setContentView(videoView: View) {
            videoPart.switchVideoView(videoView)
        }

        override fun bindView(
            videoView: View,
            posInFeedStream: Int,
            transitionListener: AdViewHolder.AdViewCallback
        ) {
            videoPart.animateToPosition(videoView, posInFeedStream, transitionListener)
        }

        override fun onCancel() {
            // Download callbacks map to video-part states: cancel gives IDLE, start gives START,
            // resume gives ACTIVE, finish gives FINISH and error gives FAILED; onDownloadStart
            // changes nothing.
            videoPart.setDownloadState(AdDownloadState.IDLE)
        }

        override fun onDownloadStart() {
        }

        // Falls back to native rendering for this cell and notifies the feed.
        override fun onDownloadPause() {
            (getDockerData() as FeedAdData?)?.cell?.let { cell ->
                cell.adInfo?.templateUrl?.let {
                    LynxClickRecorder.onTemplateDemoted(it)
                }
                cell.adInfo?.innerRenderType = AdInfo.RENDER_TYPE_NATIVE
                val listId = dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
                ServiceManager.getService(IFeedCellService::class.java)?.notifyLynxAdDemoteChanged(listId.orEmpty(), cell)
            }
        }

        override fun onOpenUrl(eventTag: String, refer: String) {
            // The method returns with no effect when there is no FeedAdData or no cell.
            val dockerData = getDockerData() as FeedAdData? ?: return
            val cellData = dockerData.cell ?: return
            // AdCellHelper handles the click first, using the video part's action handler; the
            // JumpConfig fallback runs only when that call returns false.
            if (AdCellHelper.handleAdClick(cellData, itemView, 3, eventTag, refer, videoPart.getAdActionHandler())) {
                return
            }
            val context = dockerContext as Context?
            val jumpConfig = JumpConfig(cellData).apply {
                setEventTag(eventTag)
                setRefer(refer)
                setGoDetail(false)
                setGoDetailFromComment(false)
            }
            AdJumpHelper.onAdClick(context, jumpConfig)
        }

        override fun onOpenUrlWithLog(refer: String, buttonType: String, params: LynxDownloadLogParams?) {
            // Only buttonType and params reach the video part; refer is not used.
            videoPart.reportButtonEvent(buttonType, params)
        }

        override fun onOpenAppWithParams(label: String, eventTag: String, refer: String) {
            (getDockerData() as FeedAdData?)?.cell?.adInfo?.adModel?.let { model ->
                AdEventReporter.logEventV3(model, eventTag, label, refer)
            }
        }

        override fun onDownloadResume() {
            videoPart.setDownloadState(AdDownloadState.ACTIVE)
        }

        override fun onDownloadFinish() {
            videoPart.setDownloadState(AdDownloadState.FINISH)
        }

        override fun onStart() {
            videoPart.setDownloadState(AdDownloadState.START)
        }

        override fun onError() {
            videoPart.setDownloadState(AdDownloadState.FAILED)
        }

        /**
         * The method always returns true, with no check of the cell.
         */
        fun shouldShowAdTag(): Boolean {
            return true
        }

        /**
         * The method returns the same event name for every ad; the adModel argument is not read.
         */
        fun getShowEventName(adModel: AdModel): String {
            return "BDS_IMMERSIVE_AD_SHOW_EVENT"
        }

        /**
         * The display config, dismiss, real lose-focus and generic event callbacks do nothing in
         * this holder.
         */
        override fun bindData(promotionInfo: AdDisplayConfig, videoView: View) {
        }

        override fun onDismiss() {
        }

        override fun onRealLoseFocus() {
        }

        override fun onEvent(
            isShow: Boolean,
            cardType: String,
            event: Any?
        ) {
        }

        override fun matchesTag(splashAdId: String): Boolean {
            // The match is delegated to the video part's current ad id.
            return videoPart.isCurrentAdId(splashAdId)
        }

        /**
         * The method returns a fixed tag for every cell of this docker.
         */
        fun getAdTypeTag(): String {
            return "draw_ad"
        }

        override fun getDurationMs(): Long {
            // The start time is set lazily on the first call, so the first call returns 0, and it
            // is reset on recycle but not on rebind. Example: first call at 1000 ms returns 0, a
            // later call at 4500 ms returns 3500. A negative difference, from the wall clock
            // moving back, is clamped to 0.
            if (startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
            return (System.currentTimeMillis() - startTime).takeIf { it >= 0 } ?: 0
        }

        override fun handleAdClick(clickType: Int, tag: String, refer: String, actionHandler: AdActionHandler?): Boolean {
            // The method returns false, meaning the click was not handled, when no cell is bound.
            val cellData = (getDockerData() as FeedAdData?)?.cell ?: return false
            // A handler supplied by the caller takes precedence; the video part's handler is used
            // only when the caller passes null.
            val targetActionHandler = actionHandler ?: videoPart.getAdActionHandler()
            return AdCellHelper.handleAdClick(cellData, itemView, clickType, tag, refer, targetActionHandler)
        }
    }
}
