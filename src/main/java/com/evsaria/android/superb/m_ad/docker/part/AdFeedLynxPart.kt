/*
 * Hosts a Lynx-rendered immersive ad inside a feed item view and relays download, video and
 * lifecycle events into it. bind creates the template view for the cell and mounts it in the data
 * container. It also wires the action handler, whose download listener drives setDownloadState and
 * setProgress; these push values to the template only when they change. Video is attached later by
 * bindVideoIfReady, which creates an ImmersiveAdVideoHolder once the template exposes a
 * CommonVideoView. Most remaining public methods delegate to that holder or to the Lynx view,
 * doing nothing or returning false while it is absent.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import android.view.ViewGroup
import com.bytedance.news.common.service.manager.ServiceManager
import com.lynx.tasm.TemplateData
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxAdActionCallback
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.module.i_lynx.LynxImmersiveView
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.AdLynxExtra
import com.evsaria.android.superb.m_ad.bean.AdLynxFeedData
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadState
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadStateListener
import com.evsaria.android.superb.m_ad.interfaces.AdRefreshable
import com.evsaria.android.superb.m_ad.interfaces.AdTagMarker
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.widget.FeedAdActionHandler
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.videoview.CommonVideoView

class AdFeedLynxPart(
    private val itemView: View,
    private val dependencyCenter: DependencyContainer
) : AdTagMarker, AdRefreshable {

    private var videoHolder: ImmersiveAdVideoHolder? = null
    private var lynxView: LynxImmersiveView? = null
    private var dockerHashCode: Int? = null
    private var templateUrl: String? = null
    private var adFeedCell: AdFeedCell? = null
    private var dockerContext: DockerContext? = null

    /**
     * Holds the same value as dockerHashCode; createVideoHolder refuses to build a holder while it
     * is null.
     */
    private var cellPosition: Int? = null
    private val dataContainer = itemView.findViewById<ViewGroup>(R.id.ad_feed_fl_cell_data_container)
    private var mediaControllerContainer: ViewGroup? = itemView.findViewById(R.id.ad_feed_immersive_media_controller_container)
    /**
     * Last state pushed to the template; bind resets it to null so the first state after a rebind
     * is always forwarded.
     */
    private var downloadState: AdDownloadState? = null

    /**
     * Null states are ignored and repeats are dropped, so the template sees only transitions; it
     * receives the enum ordinal, e.g. the third constant is sent as 2.
     */
    fun setDownloadState(state: AdDownloadState?) {
        if (state != null && state != downloadState) {
            downloadState = state
            notifyDownloadState(state)
        }
    }
    private var actionHandler: FeedAdActionHandler? = FeedAdActionHandler(itemView.context)

    /**
     * The service is looked up on the first read of lynxService, which happens only when bind
     * meets a cell with a non-empty template URL.
     */
    private val lynxServiceLazy = lazy {
        ServiceManager.getService(ILynxService::class.java)
    }
    private var progress = 0
    /**
     * Guards bindVideoIfReady against creating a second holder for the same binding; a successful
     * bind clears it.
     */
    private var videoBound = false

    /**
     * bind resets the stored value to 0, so after a rebind a first report of 0 is not forwarded,
     * while 0 followed by 37 sends 37.
     */
    fun setProgress(progress: Int) {
        if (progress != this.progress) {
            this.progress = progress
            notifyOffset(progress)
        }
    }

    private fun notifyOffset(progress: Int) {
        lynxView?.setOffset(progress)
    }

    private fun notifyDownloadState(state: AdDownloadState) {
        lynxView?.setIndex(state.ordinal)
    }

    private val lynxService: ILynxService by lynxServiceLazy

    // Forwards download state and progress changes to the lynx template
    private var downloadStatusListener: DownloadStatusChangeListener = object : AdDownloadStateListener() {
        override fun onStateChanged(state: AdDownloadState) {
            setDownloadState(state)
        }

        override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
            setProgress(percent)
            super.onDownloadActive(shortInfo, percent)
        }

        override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
            setProgress(percent)
            super.onDownloadPaused(shortInfo, percent)
        }
    }

    /**
     * Resets per-cell state and then either clears the slot or mounts a fresh template view.
     * withTemplateData is compared to true, so null behaves like false.
     */
    fun bind(
        context: DockerContext,
        adFeedCell: AdFeedCell?,
        dockerHashCode: Int?,
        callback: LynxAdActionCallback,
        withTemplateData: Boolean? = false
    ) {
        this.dockerHashCode = dockerHashCode
        this.adFeedCell = adFeedCell
        this.dockerContext = context
        cellPosition = dockerHashCode
        templateUrl = adFeedCell?.adInfo?.templateUrl
        downloadState = null
        progress = 0

        // With no cell or template URL the slot is emptied and any video holder is released, so a
        // recycled item shows nothing from its previous ad.
        if (adFeedCell == null || templateUrl.isNullOrEmpty()) {
            lynxView = null
            dataContainer.removeAllViews()
            videoHolder?.releaseResources()
            videoHolder = null
            return
        }

        lynxView = lynxService.createImmersiveTemplate(context, templateUrl ?: "")
        if (withTemplateData == true) {
            // Only this branch serializes the cell into initial template data, using 0 when
            // dockerHashCode is null; the other branch attaches the cell and callback without
            // data.
            lynxView?.bindTemplate(adFeedCell,buildTemplateData(dockerHashCode ?: 0, adFeedCell), callback)
        } else {
            lynxView?.bindListener(adFeedCell, callback)
        }
        val view = lynxView?.getView()
        dataContainer.removeAllViews()
        dataContainer.addView(view)
        // Runs after the new view is set, so button text updates reach the current template.
        bindActionHandler(context)

        videoBound = false
    }

    private fun bindActionHandler(dockerContext: DockerContext) {
        // Button text coming from the handler ends up in the template as {"ad_end_action_button":
        // {"ad_end_action_button_text": text}} via updateTemplateData's wrapping.
        actionHandler?.bind(dockerContext, adFeedCell, dependencyCenter, SimpleAdActionButton.ClickLogConfig("draw_ad", "bg_", clickAction(), false, false, true, false, "feed_finish_button"), object : FeedAdActionHandler.ButtonTextListener {
            override fun setButtonText(text: String) {
                updateTemplateData(mutableMapOf<String,Any>("ad_end_action_button_text" to text))
            }
        })
        // Routes download callbacks from the handler into setDownloadState and setProgress.
        actionHandler?.addStatusListener(downloadStatusListener)
    }

    /**
     * Every update is nested under the single key ad_end_action_button, whatever keys the caller
     * passes.
     */
    fun updateTemplateData(data: Map<String, Any>) {
        lynxView?.updateTemplateData(mutableMapOf<String,Any>("ad_end_action_button" to data))
    }
    /**
     * Serializes the cell plus an extra that carries the position as dockerHashCode to JSON with
     * the shared Gson, and parses that JSON back as template data.
     */
    private fun buildTemplateData(adapterPosition: Int, adFeedCell: AdFeedCell?): TemplateData {
        if (adFeedCell == null) {
            return TemplateData.empty()
        }

        val adLynxFeedData = AdLynxFeedData()
        adLynxFeedData.adFeedCell = adFeedCell

        val adLynxExtra = AdLynxExtra()
        adLynxExtra.dockerHashCode = adapterPosition
        adLynxFeedData.adLynxExtra = adLynxExtra

        return TemplateData.fromString(GsonCache.inst().gson.toJson(adLynxFeedData))
    }

    /**
     * Returns without touching the current holder if the cell, docker context or position is
     * missing.
     */
    private fun createVideoHolder() {
        val context = itemView.context
        val feedCell = adFeedCell ?: return
        val ctx = dockerContext ?: return
        val position = cellPosition ?: return
        videoHolder = ImmersiveAdVideoHolder(context, itemView, dependencyCenter,this)
        videoHolder?.bindAdFeedCell(ctx, feedCell, position)
    }

    /**
     * Binds video at most once per bind, and only when the cell has a video model and the
     * template's container is a CommonVideoView. Otherwise videoBound stays false, so a later call
     * can retry.
     */
    fun bindVideoIfReady() {
        if (videoBound) {
            return
        }
        val videoModel: VideoModel? = AdCellHelper.getVideoModel(adFeedCell)
        if (videoModel != null) {
            val videoView = lynxView?.getContainerView() as? CommonVideoView ?: return
            createVideoHolder()
            videoHolder?.setVideoView(videoView)
            videoHolder?.setupVideoModel(videoModel)

            videoBound = true
        }
    }

    fun setPosition(position: Int) {
        lynxView?.setPosition(position)
    }

    fun onProgress(currentTime: Long, duration: Double) {
        lynxView?.onProgress(currentTime, duration)
    }

    /**
     * The video holder is notified before the Lynx view, both on exit and on enter.
     */
    fun onExit() {
        videoHolder?.onExit()
        lynxView?.onExit()
    }

    fun onEnter() {
        videoHolder?.onEnter()
        lynxView?.onEnter()
    }

    /**
     * Releases video resources and resets the action handler but keeps the references, so
     * delegating methods still reach the same objects.
     */
    fun release() {
        videoHolder?.releaseResources()
        actionHandler?.reset()
    }

    fun animateToPosition(videoView: View, focusRatio: Int, transitionListener: AdViewHolder.AdViewCallback) {
        videoHolder?.animateToPosition(videoView, focusRatio, transitionListener)
    }

    fun resumeIfPlayable() {
        videoHolder?.resumePlayback()
    }

    /**
     * These Boolean queries return false whenever no video holder exists.
     */
    fun isVideoPlaying(): Boolean {
        return videoHolder?.isVideoPlaying() == true
    }

    fun isEndCardVisible(): Boolean {
        return videoHolder?.isEndCardVisible() == true
    }

    fun pauseVideo() {
        videoHolder?.pauseVideo()
    }

    fun isPlaybackActive(): Boolean {
        return videoHolder?.isPlaybackActive() == true
    }

    fun getVideoModel(): VideoModel? {
        return videoHolder?.videoModel
    }

    fun showEndCard(): Boolean {
        return videoHolder?.showEndCard() == true
    }

    fun isCompactMode(): Boolean {
        return videoHolder?.isCompactMode() == true
    }

    fun isVideoReady(): Boolean {
        return videoHolder?.isVideoReady() == true
    }

    fun onVideoPaused() {
        videoHolder?.onVideoPaused()
    }

    fun onVideoResumed() {
        videoHolder?.onVideoResumed()
    }

    fun getVideoLayer(): VideoLayerView? {
        return videoHolder?.videoLayer
    }

    fun getContainerView(): View? {
        return lynxView?.getContainerView()
    }

    fun setEndLayerVisible(visible: Boolean) {
        videoHolder?.setEndLayerVisible(visible)
    }

    fun switchVideoView(videoView: View) {
        videoHolder?.switchVideoView(videoView)
    }

    fun isCurrentAdId(splashAdId:String): Boolean {
        return videoHolder?.isCurrentAdId(splashAdId) == true
    }

    /**
     * Forwards a button tap from the template to the action handler, which does the click handling
     * and logging.
     */
    fun reportButtonEvent(buttonType: String, logParams: LynxDownloadLogParams?) {
        actionHandler?.handleClick(buttonType, logParams)
       }

    fun getAdActionHandler(): AdActionHandler? {
        return actionHandler
    }

    private fun clickAction(): String {
        return "click"
    }

    /**
     * Pushes a fixed position of 5 to the Lynx view, regardless of the current state.
     */
    override fun refresh() {
        lynxView?.setPosition(5)
    }

    /**
     * The default argument resumes playback; passing false suspends it instead.
     */
    fun updatePlayback(playback: Boolean = true) {
        if (playback) {
            videoHolder?.resumePlayback()
        } else {
            videoHolder?.suspendPlayback()
        }
    }

    fun pausePlayback() {
        videoHolder?.pausePlayback()
    }

    /**
     * Seeks to 0 ms, passing false as the second argument to seekTo.
     */
    fun seekToStart() {
        videoHolder?.seekTo(0L, false)
    }

    fun stopVideo() {
        videoHolder?.pauseVideo()
    }
}
