/*
 * Draws an immersive-channel video ad with three parts (video, action button and card) built on
 * the holder's part container. All three receive the same cell on bind and follow every attach,
 * detach and recycle in that order. The video part gets the action part's button at construction.
 * The video part and its video view answer every auto-play question from the list. Focus starts or
 * stops the video and switches the card's active state. Each time the row becomes visible, whether
 * by attach or by the page being shown, a feed ad show is reported with the bound data.
 */
package com.evsaria.android.superb.m_ad.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdActionPart
import com.evsaria.android.superb.m_ad.docker.part.AdCardPart
import com.evsaria.android.superb.m_ad.docker.part.AdImmersiveVideoPart
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * Video ads in the immersive (full-screen, one row per screen) channel: AD_VIEW_IMMERSIVE_VIDEO
 * from FeedAdDataProvider. The row is the ad's video with its action button and small card over
 * it; it auto-plays when it gets focus.
 */
class AdImmersiveVideoDocker : AdAbsFeedDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): AdImmersiveVideoViewHolder {
        return AdImmersiveVideoViewHolder(
            inflater.inflate(R.layout.ad_feed_cell_type_immersive_video, parent, false), getViewType()
        )
    }

    override fun getViewType(): Int {
        return AdViewType.AD_VIEW_IMMERSIVE_VIDEO
    }

    class AdImmersiveVideoViewHolder(itemView: View, viewType: Int) : AbsFeedViewHolder(itemView, viewType) {

        private val videoPart = AdImmersiveVideoPart(itemView, getPartContext())
        private val actionPart = AdActionPart(itemView, getPartContext())
        private val cardPart = AdCardPart(itemView, getPartContext())

        /**
         * Runs after the property initializers above, so actionPart already exists when its button
         * is handed to the video part.
         */
        init {
            videoPart.setImmersiveMode(true)
            videoPart.setActionButton(actionPart.getButtonView())
        }

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            super.onBindViewHolder(dockerContext, data)
            val feedAdData = data as FeedAdDataProvider.FeedAdData?
            val cell = feedAdData?.adCell
            // The last argument is the data object's hash code, or null when no data is bound.
            videoPart.bind(dockerContext, cell, feedAdData?.hashCode())
            actionPart.bind(dockerContext, cell)
            cardPart.bind(dockerContext, cell)
        }

        /**
         * The base holder calls this on attach or detach while the page is visible, and on every
         * page visibility change. A row scrolled back into view therefore reports another show.
         */
        override fun onItemVisibilityChanged(visible: Boolean) {
            super.onItemVisibilityChanged(visible)
            cardPart.onVisibilityChanged(visible)
            if (visible) {
                AdCellHelper.reportFeedAdShow(getDockerData() as FeedAdDataProvider.FeedAdData?)
            }
        }

        override fun onViewAttachedToWindow(context: DockerContext) {
            // super goes first, so the visibility change and the show report happen before the
            // parts hear of the attach.
            super.onViewAttachedToWindow(context)
            videoPart.onViewAttached()
            actionPart.onViewAttached()
            cardPart.onViewAttached()
        }

        override fun onViewDetachedFromWindow(context: DockerContext) {
            super.onViewDetachedFromWindow(context)
            videoPart.onViewDetached()
            actionPart.onViewDetached()
            cardPart.onViewDetached()
        }

        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            videoPart.onViewRecycled()
            actionPart.onViewRecycled()
            cardPart.onViewRecycled()
        }

        override fun canAutoPlay(): Boolean = videoPart.canAutoPlay()

        override fun play() {
            videoPart.play()
        }

        override fun stop() {
            videoPart.stop()
        }

        override fun isPlaying(): Boolean = videoPart.isPlaying()

        override fun isStarted(): Boolean = videoPart.isStarted()

        override fun isComplete(): Boolean = videoPart.isComplete()

        override fun interceptPlay(): Boolean = videoPart.interceptPlay()

        /**
         * getGlobalVisibleRect fills rect with the video's on-screen area and returns false when
         * none of it is visible.
         */
        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean = videoPart.getVideoView().getGlobalVisibleRect(rect)

        /**
         * measuredHeight is 0 until the video view has been measured.
         */
        override fun getContentTotalHeight(): Int = videoPart.getVideoView().measuredHeight

        override fun onFocus() {
            videoPart.onFocus()
            cardPart.setActive(true)
        }

        override fun onLoseFocus() {
            videoPart.onLoseFocus()
            cardPart.setActive(false)
        }
    }
}
