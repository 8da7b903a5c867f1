/*
 * Builds the comment-area ad row. The docker inflates R.layout.ad_comment_cell_type_note into a
 * NoteViewHolder. On bind, the holder turns the AdCommentDockerData model into an AdFeedCell with
 * CommentAdModel.toAdFeedCell. It then hands that one cell to the click listener, five parts and
 * the logo container, in that order. A row click goes through NoteClickListener, which builds a
 * JumpConfig and calls AdJumpHelper.onAdClick. Each method guarded by PatchProxy.proxy returns
 * early, without running its body, when the proxy reports isSupported.
 */
package com.evsaria.android.superb.m_ad.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.adcell.AdCommentDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdDislikeContainerPart
import com.evsaria.android.superb.m_ad.docker.part.AdDownloadPart2
import com.evsaria.android.superb.m_ad.docker.part.AdFeedCellImagePart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedTextPart
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

class CommentAdDocker : AdBaseDocker() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * Row holder. The parts below are built when the holder is constructed and are reused for
     * every bind of this holder.
     */
    class NoteViewHolder(itemView: View, viewType: Int) : AdBaseViewHolder(itemView, viewType) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * All five parts share the holder's part container and are bound with the same cell in
         * bindCommentData.
         */
        private val headerPart = AdFeedHeaderPart(itemView, getPartContainer())
        private val actionPart = AdFeedTextPart(itemView, getPartContainer())
        private val footerPart = AdFeedCellImagePart(itemView, getPartContainer())
        private val downloadPart = AdDownloadPart2(itemView, getPartContainer())
        private val titlePart = AdDislikeContainerPart(itemView, getPartContainer())

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            // The cast throws ClassCastException if data is non-null but of another type; a null
            // data passes through as null.
            bindCommentData(dockerContext, data as AdCommentDataProvider.AdCommentDockerData?)
        }

        fun bindCommentData(
            dockerContext: DockerContext,
            dockerData: AdCommentDataProvider.AdCommentDockerData?
        ) {
            if (PatchProxy.proxy(
                    arrayOf(dockerContext, dockerData),
                    this,
                    changeQuickRedirect,
                    false,
                    23849
                ).isSupported
            )
                return
            // The base binding runs before the parts get the converted cell.
            super.onBindViewHolder(dockerContext, dockerData)
            val cell = CommentAdModel.toAdFeedCell(dockerData?.getModel())
            // The listener is replaced on every bind, so a recycled row never keeps the click
            // target of the ad it showed before.
            bindClickListener(
                dockerContext,
                cell
            )
            headerPart.bindCell(dockerContext, cell)
            actionPart.bindFeedCell(dockerContext, cell)
            footerPart.bindCell(dockerContext, cell)
            downloadPart.bindCell(dockerContext, cell)
            titlePart.bindAd(dockerContext, cell)
            bindLogo(cell)
        }

        /**
         * Fills the logo container with a header label for the cell. A null cell leaves the
         * container as it was.
         */
        private fun bindLogo(cell: AdFeedCell?) {
            if (PatchProxy.proxy(arrayOf(cell), this, changeQuickRedirect, false, 23852).isSupported)
                return
            if (cell == null) {
                return
            }

            // The container is cleared before anything is added, so rebinding a recycled row does
            // not stack labels. When the setting is off, the container ends up empty. If the
            // layout has no such container, nothing happens.
            itemView.findViewById<ViewGroup>(R.id.ad_feed_fl_cell_data_logo_container)?.let {
                it.removeAllViews()
                if (AdSettings.isCommentUiOptimizeLogo()) {
                    val labelView = AdViewHelper.instance.createHeaderLabel(itemView.context)
                    if (labelView != null) {
                        labelView.text = AdCellHelper.getHeaderLabel(cell)
                        // The label uses wrap_content width and a fixed 14dp height. Its start and
                        // bottom margins are 4dp each. Each dp value is turned into pixels and
                        // truncated by toInt().
                        val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            UIUtils.dip2Px(labelView.context, 14f).toInt()
                        )
                        params.marginStart = UIUtils.dip2Px(labelView.context, 4f).toInt()
                        params.bottomMargin = UIUtils.dip2Px(labelView.context, 4f).toInt()
                        it.addView(labelView, params)
                    }
                }
            }
        }

        override fun onViewRecycled(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 23850).isSupported)
                return
            super.onViewRecycled(dockerContext)
            // Only the download part is unbound here; the other parts are simply rebound on the
            // next bind.
            downloadPart.unbind()
        }

        /**
         * Click handler that keeps the cell given at bind time rather than reading the holder's
         * current data.
         */
        private class NoteClickListener(
            val cell: AdFeedCell?,
            private val dockerContext: DockerContext
        ) : FreqLimitClickListener() {

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun doClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 23848).isSupported)
                    return
                // With a null cell, the click does nothing.
                if (cell != null) {
                    val config = JumpConfig(cell)
                    config.eventTag = "comment_ad"
                    config.refer = "blank"
                    // goDetail is set true only when AdCellHelper.isVideoAd(cell) returns true.
                    config.goDetail = AdCellHelper.isVideoAd(cell)
                    AdJumpHelper.onAdClick(dockerContext, config)
                }
            }
        }

        fun bindClickListener(dockerContext: DockerContext, cell: AdFeedCell?) {
            if (PatchProxy.proxy(arrayOf(dockerContext, cell), this, changeQuickRedirect, false, 23851).isSupported)
                return
            itemView.setOnClickListener(
                NoteClickListener(
                    cell,
                    dockerContext
                )
            )
        }

        /**
         * Checks the ad model of the current docker data. A non-empty image list wins: an ad with
         * both images and a video reports "image". An ad with neither, or a null model, reports
         * "".
         */
        override fun getMediaType(): String {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23853)
            if (result.isSupported)
                return result.result as String
            val model = AdCellHelper.getAdModel(getDockerData())
            return if (model?.imageList != null && model.imageList!!.isNotEmpty()) {
                "image"
            } else if (model?.videoModel != null) {
                "video"
            } else {
                ""
            }
        }

        /**
         * Matches the eventTag that NoteClickListener sets on its JumpConfig.
         */
        override fun getAdTag(): String? {
            return "comment_ad"
        }

    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params. The view type
     * passed to the holder is the same value getViewType returns.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): NoteViewHolder {
        val result = PatchProxy.proxy(
            arrayOf(inflater, parent),
            this,
            changeQuickRedirect,
            false,
            23854
        )
        if (result.isSupported)
            return result.result as NoteViewHolder
        return NoteViewHolder(
            inflater
                .inflate(
                    R.layout.ad_comment_cell_type_note,
                    parent,
                    false
                ), getViewType()
        )
    }

    override fun getViewType(): Int {
        return AdViewType.AD_COMMENT_VIEW
    }

}
