package com.evsaria.android.superb.m_ad.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.android.superb.i_ad.bean.AdDisplayConfig
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdDownloadPart
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.video.autoplay.VideoPlayListener

/**
 * Docker for Lynx template ad cells. The view type is derived from templateUrl, so holders are
 * only reused for cells whose docker has the same template URL.
 */
class AdLynxVideoDocker(private val templateUrl: String) :
    AdAbsFeedDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IDockerViewHolder<*> {
        return createViewHolder(inflater, parent)
    }

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.ad_feed_cell_type_lynx, parent, false)
        return ViewHolder(itemView, getViewType(), templateUrl)
    }

    override fun getViewType(): Int {
        // Keyed on templateUrl rather than a fixed constant, so each template gets its own view
        // type.
        return TypeGenerator.generateUniqueViewType(templateUrl)
    }

    class ViewHolder(itemView: View, viewType: Int, templateUrl: String) :
            AbsFeedViewHolder(itemView, viewType), AdViewHolder, AdClickHandler, VideoPlayListener {
        companion object {
            private val TAG = AdLynxVideoDocker::class.java.simpleName
        }
        /**
         * Built once per holder. Most overrides below go through its video part, which may be
         * null, so each falls back to null, false or 0.
         */
        private val lynxPart = AdDownloadPart(itemView, getDependencyManager(), templateUrl)

        init {
            // Registered once at construction so parts that look up VideoPlayListener in this
            // holder's dependency manager get this holder.
            getDependencyManager().register(VideoPlayListener::class.java, this)
        }

        override fun onBindViewHolder(context: DockerContext, data: IDockerData<*>?) {
            // Data must be FeedAdData or null; any other type throws ClassCastException.
            bindAdData(context, data as FeedAdDataProvider.FeedAdData?)
        }

        fun bindAdData(context: DockerContext, data: FeedAdDataProvider.FeedAdData?) {
            // Runs first so the docker context is set before registerDockerDependency reads it.
            super.onBindViewHolder(context, data)
            // Repeated on every bind because the docker context can differ between binds.
            registerDockerDependency()
            val feedCell = data?.adCell
            // The data's hash code is passed, not the adapter position; null data gives 0.
            val position = data?.hashCode() ?: 0
            lynxPart.onBind(context, feedCell, position)
        }

        private fun registerDockerDependency() {
            // A missing provider or listId falls back to an empty string.
            val list = getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId ?: ""
            // Outside feed channels without video, this holder is not registered as the
            // AdClickHandler.
            if (!ListIdUtil.isInFeedChannelWithoutVideo(list)) {
                return
            }
            getDockerContext()?.addDockerDependency(AdClickHandler::class.java, this)
        }

        override fun onItemVisibilityChanged(isVisible: Boolean) {
            super.onItemVisibilityChanged(isVisible)
            lynxPart.getEggPart()?.setPlaying(isVisible)
            if (isVisible) {
                // Reported on every change to visible, so one bind can report more than once if
                // visibility toggles.
                AdCellHelper.reportFeedAdShow(dockerData as FeedAdDataProvider.FeedAdData?)
            }
            // Set after the show report, so isBound tracks the latest visibility.
            lynxPart.setBound(isVisible)
        }

        override fun onViewDetachedFromWindow(context: DockerContext) {
            super.onViewDetachedFromWindow(context)
            lynxPart.getVideoPart()?.onDismiss()
        }

        override fun onViewAttachedToWindow(context: DockerContext) {
            super.onViewAttachedToWindow(context)
            lynxPart.getVideoPart()?.onShow()
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            // Hides the cell on recycle so a reused holder does not show the previous ad before
            // the next bind.
            lynxPart.hideCell()
        }

        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            super.onCellChanged(feedCell, action)
            // Cells that are not AdFeedCell reach the part as null.
            lynxPart.onCellPositionChanged(feedCell as? AdFeedCell, action)
        }

        override fun matchesTag(splashAdId: String): Boolean {
            return lynxPart.shouldIntercept(splashAdId)
        }

        override fun bindView(videoView: View, region: Int, transitionListener: AdViewHolder.AdViewCallback) {
            lynxPart.getVideoPart()?.onVideoTransition(videoView, region, transitionListener)
        }

        override fun getVideoView(): View? {
            return lynxPart.getVideoPart()?.getVideoView()
        }

        override fun getRootView(): View {
            // Never returns null. Without a video view, a new placeholder tagged "empty" is
            // created on each call.
            return lynxPart.getVideoPart()?.getVideoView() ?: View(getDockerContext()).also { it.tag = "empty" }
        }

        override fun play() {
            lynxPart.getVideoPart()?.pause()
        }

        override fun isPlaying(): Boolean {
            return lynxPart.getVideoPart()?.isPlaying() ?: false
        }

        override fun isComplete(): Boolean {
            return lynxPart.getVideoPart()?.isVideoReady() ?: false
        }

        override fun stop() {
            lynxPart.getVideoPart()?.onResume()
        }

        override fun isStarted(): Boolean {
            return lynxPart.getVideoPart()?.isLoading() ?: false
        }

        override fun getVideoModel(): VideoModel? {
            return lynxPart.getVideoPart()?.getVideoModel()
        }

        override fun setContentView(videoView: View) {
        }

        override fun canAutoPlay(): Boolean {
            return lynxPart.getVideoPart()?.canAutoPlay() ?: false
        }

        override fun getAutoPlayContentGlobalRect(visibleRect: Rect): Boolean {
            // False when there is no video view.
            return lynxPart.getVideoPart()?.getVideoView()?.getGlobalVisibleRect(visibleRect) ?: false
        }

        override fun getContentTotalHeight(): Int {
            // 0 when there is no video view or it has not been measured yet.
            return lynxPart.getVideoPart()?.getVideoView()?.measuredHeight ?: 0
        }

        override fun interceptPlay(): Boolean {
            return lynxPart.getVideoPart()?.canAutoPlay() ?: false
        }

        override fun isPlayBlocked(): Boolean {
            return lynxPart.getVideoPart()?.hasFirstFrame() ?: false
        }

        override fun onFocus() {
            lynxPart.getVideoPart()?.setActive()
        }

        override fun onLoseFocus() {
            lynxPart.getVideoPart()?.setInactive()
        }

        override fun onRealLoseFocus() {
            lynxPart.getVideoPart()?.onPageHidden()
        }

        override fun getCategoryName(): String {
            return "video"
        }

        override fun isVideoAd(): Boolean {
            return true
        }

        override fun bindData(adInfo: AdDisplayConfig, videoView: View) {
            getDockerContext()?.let {
                // Skipped entirely when there is no docker context.
                lynxPart.getEggPart()?.bind(it, adInfo, videoView)
            }
        }

        override fun onPageVisibilityChanged(isVisible: Boolean) {
            super.onPageVisibilityChanged(isVisible)
            lynxPart.getVideoPart()?.onWindowFocus(isVisible)
        }
        override fun handleAdClick(position: Int, tag: String, refer: String, actionHandler: AdActionHandler?):
                Boolean {
            // Uses the same channel check as registerDockerDependency. Returning false leaves the
            // click to the caller.
            val listId = getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId ?: ""
            AppUtils.localTestLog("hot_region", "handleAdClick, listId = $listId, " +
                    "region=$position, tag=$tag, refer=$refer")
            if (!ListIdUtil.isInFeedChannelWithoutVideo(listId)) {
                return false
            }
            // No cell means the click is not handled.
            val feedCell = (dockerData as FeedAdDataProvider.FeedAdData?)?.cell ?: return false
            // only click regions 1 to 3 are handled here
            return when (position) {
                1,
                2,
                3 -> {
                    // The AdActionHandler comes from this holder's dependency manager and may be
                    // absent.
                    val result = AdCellHelper.handleAdClick(feedCell, itemView, position, tag, refer,
                            getDependencyManager().resolve(AdActionHandler::class.java))
                    AppUtils.localTestLog("hot_region", "handleAdClick result = $result")
                    return result
                }
                else -> false
            }
        }
    }
}
