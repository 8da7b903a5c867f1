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
import com.evsaria.android.superb.m_ad.docker.adcell.AdLiveDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdDownloadPart
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.video.autoplay.AutoPlayItem

/**
 * Video variant of the Lynx ad docker. Its holder also serves as the feed's autoplay item.
 */
class AdLynxQianChuanVideoDocker(private val templateUrl: String): AdAbsFeedDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): IDockerViewHolder<*> {
        return createViewHolder(inflater, parent)
    }

    override fun getViewType(): Int {
        // The type comes from templateUrl, so dockers with the same URL share a view type.
        return TypeGenerator.generateUniqueViewType(templateUrl) 
    }

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.ad_feed_cell_type_lynx, parent, false), viewType, templateUrl)
    }

    class ViewHolder(itemView: View, viewType: Int, templateUrl: String): AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType), AdViewHolder,
        AdClickHandler, AutoPlayItem {
        private val videoPart =
            AdDownloadPart(itemView, getLocalContext(), templateUrl)

        init {
            // The holder registers in its own local context at construction, before any bind. The
            // autoplay lookup can find it even while it holds no data.
            getLocalContext().register(
                AutoPlayItem::class.java,
                this
            )
        }

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            val liveDockerData = data as AdLiveDataProvider.AdLiveDockerData?
            super.onBindViewHolder(dockerContext, liveDockerData)
            registerInFeedChannel()
            // The part gets the data's liveCell. With no data, the bind key is 0.
            videoPart.bind(dockerContext, liveDockerData?.liveCell, liveDockerData?.hashCode() ?: 0)
        }

        private fun registerInFeedChannel() {
            val listId = (getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java))?.getListId() ?: ""
            if (!ListIdUtil.isInFeedChannelWithoutVideo(listId)) {
                return
            }
            getDockerContext()?.addDockerDependency(
                AdClickHandler::class.java,
                this
            )
        }

        override fun onItemVisibilityChanged(visibility: Boolean) {
            super.onItemVisibilityChanged(visibility)
            // Both follow visibility: becoming visible starts the egg part and marks the part
            // bound, and hiding reverses both.
            videoPart.getEggPart()?.setPlaying(visibility)
            videoPart.setBound(visibility)
        }

        override fun onViewDetachedFromWindow(dockerContext: DockerContext) {
            super.onViewDetachedFromWindow(dockerContext)
            // Playback pauses when the view leaves the window and resumes when it returns, so the
            // two calls pair up.
            videoPart.pausePlayback()
        }

        override fun onViewAttachedToWindow(dockerContext: DockerContext) {
            super.onViewAttachedToWindow(dockerContext)
            videoPart.resumePlayback()
        }

        override fun onViewRecycled(dockerContext: DockerContext) {
            super.onViewRecycled(dockerContext)
            // The resumed state is cleared first, then the cell is hidden, before the holder is
            // reused.
            videoPart.clearResumed()
            videoPart.hideCell()
        }

        override fun onCellChanged(cell: AbsFeedCell, action: Int) {
            super.onCellChanged(cell, action)
            videoPart.onCellPositionChanged(cell as? AdFeedCell, action)
        }

        override fun getContentType(): String {
            return "video"
        }

        override fun bindView(src: View, part: Int, callback: AdViewHolder.AdViewCallback) {
            // Every AdViewHolder and AutoPlayItem call below goes to shakeViewHolder. While it is
            // null, actions do nothing and queries answer false, 0 or null.
            val viewHolder = videoPart.getVideoPart()
            viewHolder?.onVideoTransition(src, part, callback)
        }

        override fun getVideoView(): View? {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.getVideoView()
        }

        override fun getRootView(): View {
            val viewHolder = videoPart.getVideoPart()
            viewHolder?.getVideoView()?.let {
                return it
            }
            // With no video view, each call builds a new placeholder. Callers can recognise it by
            // its "empty" tag.
            val emptyView = View(getDockerContext())
            emptyView.tag = "empty"
            return emptyView
        }

        override fun play() {
            val viewHolder = videoPart.getVideoPart()
            viewHolder?.pause()
        }

        override fun isPlaying(): Boolean {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.isPlaying() ?: false
        }

        override fun isComplete(): Boolean {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.isVideoReady() ?: false
        }

        override fun stop() {
            val viewHolder = videoPart.getVideoPart()
            viewHolder?.onResume()
        }

        override fun isStarted(): Boolean {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.isLoading() ?: false
        }

        override fun getVideoModel(): VideoModel? {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.getVideoModel()
        }

        override fun canAutoPlay(): Boolean {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.handleBack() ?: false
        }

        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            val viewHolder = videoPart.getVideoPart()
            // This fills rect with the on-screen visible bounds. It is false when the view is
            // absent or wholly off screen.
            return viewHolder?.getVideoView()?.getGlobalVisibleRect(rect) ?: false
        }

        override fun getContentTotalHeight(): Int {
            val viewHolder = videoPart.getVideoPart()
            // The height stays 0 until the video view has been measured.
            return viewHolder?.getVideoView()?.measuredHeight ?: 0
        }

        override fun interceptPlay(): Boolean {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.canAutoPlay() ?: false
        }

        override fun hasFirstFrame(): Boolean {
            val viewHolder = videoPart.getVideoPart()
            return viewHolder?.hasFirstFrame() ?: false
        }

        override fun matchesTag(str: String): Boolean {
            return videoPart.shouldIntercept(str)
        }

        override fun onFocus() {
            val viewHolder = videoPart.getVideoPart()
            viewHolder?.setActive()
        }

        override fun onLoseFocus() {
            val viewHolder = videoPart.getVideoPart()
            viewHolder?.setInactive()
        }

        override fun onRealLoseFocus() {
            val viewHolder = videoPart.getVideoPart()
            viewHolder?.onPageHidden()
        }

        override fun bindData(displayConfig: AdDisplayConfig, displayView: View) {
            // The egg part is bound only while a docker context is present.
            getDockerContext()?.let {
                videoPart.getEggPart()?.bind(it, displayConfig, displayView)
            }
        }

        override fun canTransition(): Boolean {
            // The transition is always allowed, whether or not a video view exists.
            return true
        }

        override fun onPageVisibilityChanged(visibility: Boolean) {
            super.onPageVisibilityChanged(visibility)
            videoPart.getVideoPart()?.onWindowFocus(visibility)
        }

        override fun setContentView(tag: View) {

        }

        override fun handleAdClick(
            region: Int, tag: String,
            refer: String, adActionHandler: AdActionHandler?,
        ): Boolean {
            val listId = (getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java))?.getListId() ?: ""
            AppUtils.localTestLog("hot_region", "handleAdClick, listId = $listId, region=$region, tag=$tag, refer=$refer")
            if (!ListIdUtil.isInFeedChannelWithoutVideo(listId)) {
                return false
            }
            // The live cell must be an AdFeedCell, or the cast below throws.
            val cell = (getDockerData() as AdLiveDataProvider.AdLiveDockerData?)?.liveCell
            // Only click regions 1 to 3 are handled here.
            if (cell != null && (region == 1 || region == 2 || region == 3)) {
                // The action handler comes from the local context's dependencies, not from the
                // adActionHandler argument.
                val result = AdCellHelper.handleAdClick(
                    cell as AdFeedCell, itemView, region, tag, refer, getLocalContext().resolve(
                        AdActionHandler::class.java
                    )
                )
                AppUtils.localTestLog("hot_region", "handleAdClick result = $result")
                return result
            }
            return false
        }

        companion object {
            private val TAG = AdLynxQianChuanVideoDocker::class.java.simpleName
        }
    }
}
