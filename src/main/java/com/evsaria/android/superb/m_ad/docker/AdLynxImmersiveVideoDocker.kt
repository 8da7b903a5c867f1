/*
 * Builds feed cells for immersive video ads drawn with a Lynx template, one view type per template
 * URL. Each view holder inflates its layout and puts video playback, end card and download state
 * into an AdFeedLynxPart. It puts the interactive overlay's cell data into a second part. Both
 * parts share the holder's part dependency manager, where the holder registers itself as their
 * playback, impression and event callback. During binding, listeners on the video's end layer and
 * controller layer fade the interactive container in or out. Recycling clears those flags and the
 * duration clock, so the next bound cell starts from a clean state.
 */
package com.evsaria.android.superb.m_ad.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.base.ChangeQuickRedirect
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
import com.evsaria.android.superb.m_ad.docker.adcell.AdLiveDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdFeedLynxPart
import com.evsaria.android.superb.m_ad.docker.part.AdImmersiveInteractivePartViewHolder2
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdDurationProvider
import com.evsaria.android.superb.m_ad.interfaces.AdEventCallback
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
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
import org.json.JSONException

/**
 * 沉浸式视频广告 - Lynx 渲染版本
 */
class AdLynxImmersiveVideoDocker(
    private val templateUrl: String
) : AdAbsFeedDocker() {

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IDockerViewHolder<*> {
        return createViewHolder(inflater, parent)
    }

    /**
     * Inflates without attaching to parent, as RecyclerView-style holders need, and tags the
     * holder with this docker's viewType, which getViewType derives from the template URL.
     */
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): AdLynxImmersiveVideoVH {
        val view = inflater.inflate(R.layout.ad_lynx_immersive_cell_video, parent, false)
        return AdLynxImmersiveVideoVH(view, viewType)
    }

    override fun getViewType(): Int {
        // The key is the template URL with the prefix "immersive_", so a template URL of "a" gives
        // the key "immersive_a". Dockers built with different URLs therefore ask for different
        // view types, and their holders are not shared.
        return TypeGenerator.generateUniqueViewType("immersive_$templateUrl")
    }

    class AdLynxImmersiveVideoVH(itemView: View, viewType: Int) : AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType),
        AdViewHolder, AdEventCallback, AdClickHandler,
        AdDurationProvider, ImpressionListener, VideoPlayListener, VideoFeedListener, LynxAdActionCallback {

        companion object {
            @JvmStatic
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Both parts get the same dependency manager that init fills. Lookups a part makes through
         * it for the types registered below resolve to this holder or to interactivePart.
         */
        private val videoPart = AdFeedLynxPart(itemView, getPartDependencyManager())
        private val interactivePart = AdImmersiveInteractivePartViewHolder2(itemView, getPartDependencyManager())
        private val interactiveContainer = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_interactive)
        private val interactionHelper = FadeAnimationHelper()

        /**
         * Last states reported by the controller and end-view listeners.
         * updateInteractiveVisibility needs both, because each listener reports only its own
         * layer.
         */
        private var controllerShowing: Boolean = false
        private var endViewShowing: Boolean = false
        /**
         * Zero means the duration clock has not started. getDurationMs sets it on first use.
         */
        private var startTime: Long = 0

        init {
            getPartDependencyManager().register(VideoPlayListener::class.java, this)
            getPartDependencyManager().register(ImpressionListener::class.java, this)
            getPartDependencyManager().register(AdEventCallback::class.java, this)
            // The interactive part is registered as the lifecycle receiver, so lifecycle calls
            // routed through the manager reach it rather than the video part.
            getPartDependencyManager().register(DockerPartLifecycle::class.java, interactivePart)
        }

        override fun onBindViewHolder(context: DockerContext, data: IDockerData<*>?) {
            // A null data passes the nullable cast. A non-null IDockerData of any other type
            // throws ClassCastException here.
            bindData(context, data as AdLiveDataProvider.AdLiveDockerData?)
        }

        fun bindData(context: DockerContext, data: AdLiveDataProvider.AdLiveDockerData?) {
            context.addDockerDependency(AdDurationProvider::class.java, this)
            super.onBindViewHolder(context, data)
            val cell = data?.getCell()
            context.addDockerDependency(AdClickHandler::class.java, this)
            videoPart.bind(context, cell, data?.hashCode(), this)
            interactivePart.bindData(context, cell)
            // The margin is the dependency's retryCount only when it reports isPlayable. For
            // example, isPlayable true with retryCount 3 gives 3. A non-playable state or a
            // missing dependency gives 0.
            val physicsBottomMargin = context.getDockerDependency(AdStateDependency::class.java)?.takeIf { it.isPlayable }?.retryCount ?: 0
            interactiveContainer.setViewBottomMargin(physicsBottomMargin)
            (videoPart.getVideoLayer()?.iVideoEndLayer as AdVideoEndLayer?)?.setEndViewShowOrHideListener(object : AdVideoEndLayer.EndViewShowListener {
                override fun onEndViewShowOrHide(isAppear: Boolean) {
                    endViewShowing = isAppear
                    updateInteractiveVisibility(endViewShowing, controllerShowing)
                }
            })
            // Only the start of a show or hide matters. The end callback is left empty, so the
            // overlay fade begins as soon as the controller begins to change.
            videoPart.getVideoLayer()?.iVideoControllerLayer?.setControllerShowOrHideListener(object : ControllerShowListener {
                override fun onShowOrHide(isAppear: Boolean) {
                    controllerShowing = isAppear
                    updateInteractiveVisibility(endViewShowing, controllerShowing)
                }

                override fun onShowOrHideEnd(isAppear: Boolean) {

                }

            })
        }


        @Throws(JSONException::class)
        override fun onViewAttachedToWindow(context: DockerContext) {
            super.onViewAttachedToWindow(context)
            // Attach starts the video part's entry handling. Detach below mirrors it and also
            // resets the fade helper so no half-run animation carries over.
            videoPart.onEnter()
        }

        @Throws(JSONException::class)
        override fun onViewDetachedFromWindow(context: DockerContext) {
            super.onViewDetachedFromWindow(context)
            videoPart.onExit()
            interactionHelper.reset()
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            // The part is released and every per-cell flag is cleared here, because the holder is
            // reused for another cell. Leaving startTime set would make getDurationMs count from
            // the previous cell.
            videoPart.release()
            interactionHelper.reset()
            controllerShowing = false
            endViewShowing = false
            startTime = 0L
        }

        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            super.onCellChanged(feedCell, action)
            // A delete is ignored. For any other action, the interactive part is refreshed only if
            // the cell is an AdFeedCell.
            if (action != ICellListener.ACTION_CELL_DELETE) {
                (feedCell as? AdFeedCell)?.let {
                    interactivePart.updateCell(it)
                }
            }
        }

        override fun rebindData() {
            // Runs bindData again with the stored context and data. It does nothing when either is
            // null.
            getDockerContext()?.let { dockerContext ->
                (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.let { bindData(dockerContext, it) }
            }
        }

        override fun getVideoView(): View? {
            return videoPart.getContainerView()
        }

        override fun play() {
            // The playback methods below answer the autoplay controller purely from videoPart.
            // "Complete" means the end card is visible, and "can auto play" means the video
            // reports itself ready.
            videoPart.resumeIfPlayable()
        }

        override fun isPlaying(): Boolean {
            return videoPart.isVideoPlaying()
        }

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

    /**
     * When the part has no container, each call returns a new, empty View built on the item's
     * context, never null.
     */
    override fun getRootView(): View = videoPart.getContainerView() ?: View(itemView.context)

        override fun bindData(promotionInfo: AdDisplayConfig, videoView: View) {
        }

        fun isAutoPlayEnabled(): Boolean {
            return videoPart.isCompactMode()
        }

        override fun interceptPlay(): Boolean {
            // Returns whatever showEndCard reports, so playback is held back whenever the end card
            // is put up.
            return videoPart.showEndCard()
        }

        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            // True only when the container exists and part of it is visible on screen. In that
            // case rect is filled with its global bounds.
            return videoPart.getContainerView()?.getGlobalVisibleRect(rect) == true
        }

        override fun getContentTotalHeight(): Int {
            // Zero both when no container exists and before the container has been measured.
            return videoPart.getContainerView()?.measuredHeight ?: 0
        }

        override fun onFocus() {
            videoPart.onVideoResumed()
        }

        override fun onLoseFocus() {
            videoPart.onVideoPaused()
        }

        override fun onPositionChanged(progress: Int) {
            videoPart.setPosition(progress)
        }

        override fun onDurationReported(duration: Long, currentPosition: Double) {
            videoPart.onProgress(duration, currentPosition)
        }

        override fun onActive() {
            // The part is told about activation before the base class runs. onInactive below uses
            // the same order.
            videoPart.updatePlayback(true)
            super.onActive()
        }

        override fun onInactive() {
            videoPart.updatePlayback(false)
            super.onInactive()
        }

        override fun setContentView(videoView: View) {
            videoPart.switchVideoView(videoView)
        }

        override fun bindView(
            videoView: View,
            transitionType: Int,
            transitionListener: AdViewHolder.AdViewCallback
        ) {
            videoPart.animateToPosition(videoView, transitionType, transitionListener)
        }

    override fun matchesTag(splashAdId: String): Boolean {
            // Matching is delegated to the video part's current ad id, so the holder is found by
            // the id of the ad it is bound to now.
            return videoPart.isCurrentAdId(splashAdId)
        }

        /**
         * The first call starts the clock and returns 0. Later calls return the milliseconds
         * elapsed since then. startTime is cleared in onViewRecycled, so it counts from the
         * first call for the cell bound now. A negative difference, from the wall clock moving back, is
         * clamped to 0.
         */
        override fun getDurationMs(): Long {
            // Example: a first call at wall time 1000 stores 1000 and returns 0. A call at 1500
            // returns 500.
            if (startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
            val diff = System.currentTimeMillis() - startTime
            return if (diff < 0) 0L else diff
        }

        override fun handleAdClick(
            sourceType: Int,
            tag: String,
            refer: String,
            actionHandler: AdActionHandler?
        ): Boolean {
            // Without a live cell, the click is not consumed. With one, it logs an anchor click
            // when an ad model exists, always opens the live room and reports the click as
            // handled.
            val model = (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell ?: return false
            val adModel = model.adInfo?.adModel
            if (adModel != null) {
                AdEventReporter.logDurationAnchorClick(adModel, "click",
                    refer, anchorOpenId = model.liveInfo?.anchorOpenId, roomId = model.liveInfo?.roomId)
            }
            AdCellHelper.openLiveRoomFromCell(itemView.context, model)
            return true
        }

        override fun onOpenUrlWithLog(refer: String, buttonType: String, params: LynxDownloadLogParams?) {

        }

        override fun onOpenAppWithParams(label: String, tag: String, refer: String) {
            (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell?.adInfo?.adModel?.let { ad ->
                AdEventReporter.logEventV3(ad, tag, label, refer)
            }
        }

        override fun onEvent(isAd: Boolean, cardType: String, params: Any?) {

        }

        /**
         * The START download state is set in onStart, not in this callback.
         */
        override fun onDownloadStart() {

        }

        override fun onCancel() {
            // A cancelled download returns the part to IDLE. onStart, onDownloadFinish and onError
            // set START, FINISH and FAILED in the same way.
            videoPart.setDownloadState(AdDownloadState.IDLE)
        }

        override fun onDownloadPause() {
            // Records a click against the Lynx template and switches the cell's render type to
            // native. It then asks the feed cell service to update the cell in the current list.
            // With no fragment info provider, the list id becomes an empty string.
            val cell = (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell ?: return
            cell.adInfo?.templateUrl?.let {
                LynxClickRecorder.recordClick(it)
            }
            cell.adInfo?.innerRenderType = AdInfo.RENDER_TYPE_NATIVE
            val listId = getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
            val cellService = ServiceManager.getService(IFeedCellService::class.java)
            cellService?.notifyLynxAdDemoteChanged(listId.orEmpty(), cell as AdFeedCell)
        }

        override fun onDismiss() {
            // Opens the live room for the bound live cell. The value may be null when no data is
            // bound.
            AdCellHelper.openLiveRoomFromCell(itemView.context, (dockerData as AdLiveDataProvider.AdLiveDockerData?)?.liveCell)
        }

        override fun onDownloadResume() {
            videoPart.updatePlayback()
        }

        override fun onDownloadFinish() {
            videoPart.setDownloadState(AdDownloadState.FINISH)
        }

        override fun onOpenUrl(tag: String, refer: String) {

        }


        override fun onStart() {
            videoPart.setDownloadState(AdDownloadState.START)
        }

        override fun onError() {
            videoPart.setDownloadState(AdDownloadState.FAILED)
        }

        fun getShowEventName(adModel: AdModel): String {
            // Returns a fixed name for every ad, whatever adModel is passed. getEventTag and
            // isLynxEnabled likewise return constants.
            return "BDS_IMMERSIVE_AD_SHOW_EVENT"
        }

        fun getEventTag(): String {
            return "draw_ad"
        }

        fun isLynxEnabled(): Boolean {
            return true
        }

        override fun onRealLoseFocus() {
        }

        private fun updateInteractiveVisibility(endViewShowing: Boolean, controllerShowing: Boolean) {
            // The parameters shadow the fields of the same name. An end view hides the overlay
            // whatever the controller does. Otherwise the overlay shows exactly when the
            // controller is hidden. Example: end false and controller true hides it, while both
            // false shows it.
            if (endViewShowing) {
                interactionHelper.setAnimatedVisible(false)
            } else {
                interactionHelper.setAnimatedVisible(!controllerShowing)
            }
        }

    }
}
