/*
 * Inflates and binds a self-rendered video ad cell in the feed, and lets the feed's autoplay logic
 * drive its video. The view holder splits binding across four sub-holders that share the item
 * view, then gathers click views and creative views from them. It registers those views with the
 * ad model's bind helper, together with a listener that reports shows and clicks. It adds or
 * removes an ad logo on the video container. Attach, detach and recycle events are forwarded to
 * three of the sub-holders, while playback calls go to the media holder.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.AdAbsFeedDocker
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdData
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinHeaderViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinTextViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinVideoViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.video.play.VideoPlayListener

class PangolinAdSelfVideoDocker : AdAbsFeedDocker() {

    /**
     * attachToRoot is false, so the inflated view is not added to group here. The holder receives
     * the docker's viewType.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?): AdVideoViewHolder {
        val itemView = inflater.inflate(R.layout.ad_feed_cell_type_video_self, group, false)
        return AdVideoViewHolder(itemView, viewType)
    }

    override fun getViewType(): Int {
        return AdViewType.AD_VIEW_PANGLE_SELF_VIDEO
    }


    /**
     * Also implements VideoPlayListener, so autoplay code can query and control this cell's video
     * through the methods below.
     */
    class AdVideoViewHolder(itemView: View, viewType: Int) :
            AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType), VideoPlayListener {

        companion object {
            private val TAG = PangolinAdSelfVideoDocker::class.java.simpleName

            /**
             * The same tag is passed to both the add and the remove logo calls, so a later remove
             * can find the logo an earlier add placed.
             */
            private var pangolinVideoTagHolder = "common_pangolin_video_view_tag"
        }

        /**
         * Each sub-holder gets the same itemView and part context and binds its own region of the
         * cell.
         */
        private val titleHolder = PangolinHeaderViewHolder(itemView, getPartContext())
        private val actionHolder = PangolinTextViewHolder(itemView, getPartContext())
        private val headerHolder = PangolinViewHolder(itemView, getPartContext())
        private val mediaHolder = PangolinVideoViewHolder(itemView, getPartContext())

        init {
            // Expose this holder as the video play listener of the item
            getPartContext().register(VideoPlayListener::class.java, this)
        }

        /**
         * Steps run in order: cast, base bind, sub-holder binds, view collection, interaction
         * registration, logo. If data is null, every sub-holder gets a null cell and registration
         * is skipped by the safe-call chain.
         */
        override fun onBindViewHolder(context: DockerContext, dockerData: IDockerData<*>?) {
            val data = dockerData as PangolinAdData.AdCellData?
            super.onBindViewHolder(context, data)
            val cell = data?.feedCell
            headerHolder.bindData(context, cell)
            mediaHolder.bind(context, cell)

            // Views that a sub-holder returns as null are skipped, so the list holds only views
            // that exist.
            val clickViews = mutableListOf<View>()
            val titleView = titleHolder.bindHeader(context, cell)
            if (titleView != null) {
                clickViews.add(titleView)
            }
            val actionView = actionHolder.bindText(context, cell)
            if (actionView != null) {
                clickViews.add(actionView)
            }
            val closeView = headerHolder.getCloseView()
            if (closeView != null) {
                clickViews.add(closeView)
            }

            val creativeViews = mutableListOf<View>()
            if (isAppAd()) {
                // For app ads the action view is only a creative view when adnType is not -1
                val adModel = cell?.adInfo?.adModel
                // A missing adModel also counts as eligible. For example, adModel null adds the
                // action view, and adnType -1 leaves the creative list empty.
                if (adModel == null || adModel.getAdnType() != -1) {
                    val actionBtnView = headerHolder.getActionView()
                    if (actionBtnView != null) {
                        creativeViews.add(actionBtnView)
                    }
                }
            } else {
                // For non-app ads the action button is a creative view whenever it exists.
                val actionBtnView = headerHolder.getActionView()
                if (actionBtnView != null) {
                    creativeViews.add(actionBtnView)
                }
            }

            // Registers the click list, the creative list and an empty list, with view ids and a
            // listener that keeps this bind's data and context for reporting.
            data?.cell?.adInfo?.adModel?.getAdBindHelper()?.registerViewForInteract(itemView as ViewGroup,
                    clickViews, creativeViews, mutableListOf(), AdInteractListener(data, context), createViewIds())

            // Because the container is reused across binds, the soft-ad branch removes any logo a
            // previous bind added.
            if (cell?.adInfo?.isSoftAd == true) {
                PangolinAdUtil.removeAdLogo(pangolinVideoTagHolder, mediaHolder.getVideoContainer())
            } else {
                PangolinAdUtil.addAdLogoForCell(cell, false, pangolinVideoTagHolder, mediaHolder.getVideoContainer())
            }
        }


        /**
         * Maps ad roles to resource ids; the title and source roles both point at the header
         * username view.
         */
        private fun createViewIds(): ViewIds {
            val viewIds = ViewIds()
            viewIds.layoutId = R.layout.ad_feed_cell_type_video
            viewIds.callToActionId = R.id.action_btn
            viewIds.descriptionTextId = R.id.ad_feed_tv_cell_part_text_content
            viewIds.sourceId = R.id.ad_feed_tv_cell_part_header_username
            viewIds.titleId = R.id.ad_feed_tv_cell_part_header_username
            viewIds.mediaViewId = R.id.feedui_video_container
            return viewIds
        }

        private fun isAppAd(): Boolean {
            // Reads the base class's current dockerData, and yields false when any link in the
            // chain is null.
            return (dockerData as PangolinAdData.AdCellData?)?.cell?.adInfo?.adModel?.isAppType == true
        }

        /**
         * The media holder is not resumed here; its playback is controlled only through play and
         * stop.
         */
        override fun onViewAttachedToWindow(context: DockerContext) {
            super.onViewAttachedToWindow(context)
            titleHolder.onResume()
            actionHolder.onResume()
            headerHolder.onResume()
        }

        override fun onViewDetachedFromWindow(context: DockerContext) {
            super.onViewDetachedFromWindow(context)
            titleHolder.onPause()
            actionHolder.onPause()
            headerHolder.onPause()
        }

        /**
         * Destroys sub-holder state when the view is recycled; the next onBindViewHolder rebinds
         * from scratch.
         */
        override fun onViewRecycled(context: DockerContext) {
            super.onViewRecycled(context)
            headerHolder.onDestroy()
            titleHolder.onDestroy()
            actionHolder.onDestroy()
        }

        override fun getVideoView(): View = mediaHolder.getVideoContainer()

        override fun play() {
            mediaHolder.resumeVideo()
        }

        override fun isPlaying(): Boolean {
            return mediaHolder.isVideoPlaying()
        }

        override fun isComplete(): Boolean {
            return mediaHolder.isVideoEnded()
        }

        override fun stop() {
            mediaHolder.pauseVideo()
        }

        /**
         * A paused video therefore reports as not started.
         */
        override fun isStarted(): Boolean {
            return isPlaying()
        }

        override fun canAutoPlay(): Boolean {
            // Autoplay is off whenever the list belongs to the image channel.
            return !isImageChannel()
        }

        private fun isImageChannel(): Boolean {
            // A missing fragment provider gives a null listId, which is passed to ListIdUtil
            // unchanged.
            val listId = getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
            return ListIdUtil.isInImageChannel(listId)
        }

        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            // Returns false when no part of the container is visible on screen.
            return mediaHolder.getVideoContainer().getGlobalVisibleRect(rect)
        }

        override fun getContentTotalHeight(): Int {
            // Measured height, which is 0 until the container has been measured.
            return mediaHolder.getVideoContainer().measuredHeight
        }

        override fun onFocus() {

        }

        override fun onLoseFocus() {

        }

        override fun onRealLoseFocus() {

        }

        override fun isPlayable(): Boolean {
            return true
        }

        override fun getVideoModel(): VideoModel? {
            // The video comes from the media holder, so no VideoModel is supplied.
            return null
        }

        override fun isAdVideo(): Boolean {
            return true
        }

        override fun interceptPlay(): Boolean {
            return false
        }

        /**
         * Turns ad SDK callbacks into feed reports for the cell it was created with.
         */
        class AdInteractListener(private val cellData: PangolinAdData.AdCellData?,
                                 private val dockerContext: DockerContext) : IPangolinInteractCallback {
            override fun onShow(adSource: String) {
                // If the cell is missing, cellType falls back to 24 and cellData.hashCode() of a
                // null gives 0.
                val cellType = cellData?.cell?.cellType ?: 24
                // Without a fragment provider, listId is empty.
                val listId = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)?.listId ?: ""
                PangolinAdUtil.reportShow(cellData.hashCode(), cellType, listId)
            }

            /**
             * Click reports carry only the list id; adSource is not used.
             */
            override fun onClick(adSource: String) {
                val listId = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)?.listId ?: ""
                PangolinAdUtil.reportClick(listId)
            }

            /**
             * Creative clicks are not reported.
             */
            override fun onCreativeClick(adSource: String) {

            }
        }
    }
}
