/*
 * Draws a live-stream ad in the normal feed. The bound data is cast to AdLiveDockerData, and its
 * live cell goes to the avatar, text and video parts, all built on the holder's part container.
 * Every auto-play call from the list is forwarded to the video part, with play and stop mapping to
 * resuming and pausing it. Attach is left to the base holder. Detach and recycle tell the video
 * part only after the base holder has run.
 */
package com.evsaria.android.superb.m_ad.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.AdLiveDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdFeedTextPart
import com.evsaria.android.superb.m_ad.docker.part.AdVideoHolder
import com.evsaria.android.superb.m_ad.docker.part.AvatarPart
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * Qian-chuan live ads in the normal feed (AD_QIAN_CHUAN_VIDEO_VIEW from AdLiveDataProvider): the
 * anchor's avatar and name, the ad text and the live stream's video, which opens the live room
 * when tapped (AdVideoHolder handles live cells).
 */
class AdLiveVideoDocker : AdAbsFeedDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): AdLiveVideoViewHolder {
        return AdLiveVideoViewHolder(inflater.inflate(R.layout.ad_feed_cell_type_video, parent, false), getViewType())
    }

    override fun getViewType(): Int {
        return AdViewType.AD_QIAN_CHUAN_VIDEO_VIEW
    }

    class AdLiveVideoViewHolder(itemView: View, viewType: Int) : AbsFeedViewHolder(itemView, viewType) {

        private val avatarPart = AvatarPart(itemView, getPartContext())
        private val textPart = AdFeedTextPart(itemView, getPartContext())
        private val videoPart = AdVideoHolder(itemView, getPartContext())

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            super.onBindViewHolder(dockerContext, data)
            val liveData = data as AdLiveDataProvider.AdLiveDockerData?
            val cell = liveData?.liveCell
            avatarPart.bindCell(dockerContext, cell)
            textPart.bindFeedCell(dockerContext, cell)
            // The last argument is the data object's hash code, or 0 when no data is bound.
            videoPart.bindCell(dockerContext, cell, false, liveData?.hashCode() ?: 0)
        }

        override fun onViewDetachedFromWindow(context: DockerContext) {
            super.onViewDetachedFromWindow(context)
            // Runs after super, so a detach while the page is visible reports the item invisible
            // before the video part hears of it.
            videoPart.onDetached()
        }

        override fun onViewRecycled(context: DockerContext) {
            // super has already cleared the docker context and made the item view visible again.
            // Here the avatar part is recycled and the video part is unbound from its cell.
            super.onViewRecycled(context)
            avatarPart.recycle()
            videoPart.unBindCell()
        }

        override fun canAutoPlay(): Boolean = videoPart.startVideoHandoff()

        override fun interceptPlay(): Boolean = videoPart.shouldAutoPlay()

        override fun play() {
            videoPart.resumePlayback()
        }

        override fun stop() {
            videoPart.pausePlayback()
        }

        override fun isPlaying(): Boolean = videoPart.isVideoPlaying()

        override fun isStarted(): Boolean = videoPart.isActiveState()

        override fun isComplete(): Boolean = videoPart.isPlaybackCompleted()

        /**
         * Returns false when no part of the video view is on screen; otherwise rect holds its
         * visible area in screen coordinates.
         */
        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean = videoPart.getVideoView().getGlobalVisibleRect(rect)

        override fun getContentTotalHeight(): Int = videoPart.getVideoView().measuredHeight
    }
}
