/*
 * Drives an ad video on a landing screen. The constructor fills a dependency container, hands it
 * with the item view to an AdVideoHolder, binds the cell, and registers the controller with the
 * docker context. Playback queries and commands from the video framework are forwarded to that
 * holder. A FeedVideoPresenter, given a callback with no RecyclerView, handles auto-play start and
 * stop. When the presenter pauses, the current playback flags are copied into a VideoEndHelper
 * built from the ad's video model.
 */
package com.evsaria.android.superb.m_ad.widget

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdVideoModel
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.AdVideoHolder
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdDockerMarker
import com.evsaria.android.superb.m_ad.util.AdVideoPlayTracker
import com.evsaria.android.superb.m_ad.wc_miniapp.MiniAppCellArgs
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.video.helper.VideoEndHelper
import com.evsaria.superb.video.listener.VideoPlayListener
import com.evsaria.superb.video.dependency.VideoPlaybackDependency
import com.evsaria.superb.video.presenter.FeedVideoPresenter
import com.evsaria.superb.video.presenter.ListAutoPlayVideoPresenter

class AdLandingVideoController(
    private val activity: FragmentActivity,
    private val dockerContext: DockerContext,
    private var feedCell: AdFeedCell,
    itemView: View,
    private val shouldMute: Boolean,
    private val jumpConfig: JumpConfig
) : AdClickHandler, AdDockerMarker, VideoPlayListener, VideoPlaybackDependency {

    private val autoPlayCallback = AdVideoListCallback()

    /**
     * Null when the ad has no video model, in which case syncVideoState does nothing.
     */
    private var videoPlayer: VideoEndHelper? = null
    private val feedVideoPresenter: FeedVideoPresenter
    private var lightWebController: LightWebPageController? = null

    val dependencyMap: DependencyContainer
    private val adContentPart: AdVideoHolder

    /**
     * Order matters here. The container must be filled before AdVideoHolder is built with it, and
     * the tracker lookup follows bindCell.
     */
    init {
        val adModel = feedCell.adInfo?.adModel
        adModel?.videoModel?.let {
            videoPlayer = VideoEndHelper.create(AdVideoModel.toVideoModel(it))
        }
        // onPause copies the holder's state into the helper before the base pause runs.
        feedVideoPresenter = object : FeedVideoPresenter(activity, activity, autoPlayCallback) {
            override fun onPause() {
                syncVideoState()
                super.onPause()
            }
        }
        feedVideoPresenter.setAutoPlayEnabled(true)
        dockerContext.addDockerDependency(this)
        if (adModel != null) {
            if (!adModel.lightWebUrl.isNullOrEmpty()) {
                //轻度web加载
                lightWebController = LightWebPageController()
                lightWebController?.bind(activity, adModel)
            }
        }
        // The light web controller is registered only if it was created, which happens only when
        // the ad has a non-empty lightWebUrl.
        dependencyMap = DependencyContainer().apply {
            register(VideoPlayListener::class.java, this@AdLandingVideoController)
            lightWebController?.let {
                register(LightWebPageController::class.java, it)
            }
        }
        adContentPart = AdVideoHolder(itemView, dependencyMap, true, jumpConfig)
        adContentPart.bindCell(dockerContext, feedCell)
        // Turns off play tracking when a tracker resolves from the container. If none resolves,
        // the call is skipped.
        dependencyMap.resolve(AdVideoPlayTracker::class.java)?.setTrackingEnabled(false)
    }

    /**
     * Returns no RecyclerView and reports itself disabled, so the presenter gets no list from it.
     */
    class AdVideoListCallback : ListAutoPlayVideoPresenter.Callback {
        override fun getRecyclerView(): RecyclerView? {
            return null
        }

        override fun isEnabled(): Boolean {
            return false
        }
    }

    override fun isAdVideo(): Boolean {
        return true
    }

    override fun canAutoPlay(): Boolean {
        return true
    }

    override fun interceptPlay(): Boolean {
        return false
    }

    fun getSupVideoView(): SupVideoView {
        return adContentPart.getVideoView()
    }

    fun updateMiniApp() {
        lightWebController?.update()
    }

    override fun startAutoPlay() {
        feedVideoPresenter.startAutoPlay()
    }

    override fun stopAutoPlay() {
        feedVideoPresenter.stopAutoPlay()
    }

    /**
     * Resumes or pauses the holder's current playback rather than starting a new one.
     */
    override fun play() {
        adContentPart.resumePlayback()
    }

    override fun stop() {
        adContentPart.pausePlayback()
    }

    override fun onFocus() {
        adContentPart.onAttached()
    }

    override fun onLoseFocus() {
        adContentPart.onDetached()
    }

    /**
     * Does nothing, so only onLoseFocus detaches the holder.
     */
    override fun onRealLoseFocus() {
    }

    /**
     * Follows Android's getGlobalVisibleRect, so it returns false while the video view is not
     * visible on screen.
     */
    override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
        return adContentPart.getVideoView().getGlobalVisibleRect(rect)
    }

    /**
     * Uses the measured height, which is 0 until the view has been measured.
     */
    override fun getContentTotalHeight(): Int {
        return adContentPart.getVideoView().measuredHeight
    }

    override fun isPlaying(): Boolean {
        return adContentPart.isVideoPlaying()
    }

    override fun isStarted() = adContentPart.isActiveState()

    override fun isComplete(): Boolean {
        return adContentPart.isPlaybackCompleted()
    }

    override fun getPlayerView(): View {
        return adContentPart.getVideoView()
    }

    override fun getVideoModel(): VideoModel? {
        return adContentPart.getVideoModel()
    }

    override fun isFinished(): Boolean {
        return adContentPart.isFinished()
    }

    fun attachPlayer() {
        VideoPlayerManager.attach(activity)
    }

    fun detachPlayer() {
        VideoPlayerManager.detach(activity)
    }

    /**
     * All four flags are written before bind and commit, so the helper receives them together. The
     * flags come from this class's own getters, which read the holder.
     */
    private fun syncVideoState() {
        videoPlayer?.let {
            it.setPlaying(isPlaying())
            it.setFinished(isFinished())
            it.setStarted(isStarted())
            it.setComplete(isComplete())
            it.bind(this@AdLandingVideoController)
            it.commit()
        }
    }

    override fun handleAdClick(
        region: Int,
        tag: String,
        refer: String,
        actionHandler: AdActionHandler?
    ): Boolean {

        // Used only in the log line. It falls back to an empty string when no fragment info
        // provider is registered.
        val listId = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)?.listId ?: ""
        AppUtils.localTestLog("hot_region", "AdLandingVideoController, listId = $listId, region=$region, tag=$tag, refer=$refer")

        // Only regions 1, 2 and 3 can open the mini app, and only when the ad model carries mini
        // app info. Example: region 2 with that info opens the mini app and returns true. Region
        // 4, or a click with no info, returns false, leaving the click unhandled here.
        if (region == 1
            || region == 2
            || region == 3) {
            feedCell.adInfo?.adModel?.wxMiniAppInfo?.let {
                val args = MiniAppCellArgs(feedCell.cellId, feedCell, tag, refer)
                AdService.getInst().wcMiniAppDeepLinkManager.openMiniApp(args)
                return true
            }
        }

        return false
    }
}
