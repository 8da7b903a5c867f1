/*
 * Builds the live-room ad row in the comment area. The docker inflates
 * R.layout.ad_live_comment_cell_type_note into a NoteViewHolder. At construction, that holder
 * registers itself in its part container as the AdUrlFilter. On bind, the model is turned into an
 * AdFeedCell and passed to four parts. Both a row click and isAllowedUrl end in openAdDetail. That
 * method logs a click event and opens the live room from the docker data's commentModel. Methods
 * guarded by PatchProxy.proxy return early when it reports isSupported.
 */
package com.evsaria.android.superb.m_ad.docker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.AdCommentDataProvider
import com.evsaria.android.superb.m_ad.docker.part.AdFeedCellImagePart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedTextPart
import com.evsaria.android.superb.m_ad.docker.part.AdLiveCommentPart
import com.evsaria.android.superb.m_ad.docker.part.header.AdHeaderPart2
import com.evsaria.android.superb.m_ad.interfaces.AdUrlFilter
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * 点击由ViewHolder自行处理，不调用Part方法。
 */
class CommentLiveAdDocker : AdBaseDocker() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    class NoteViewHolder(itemView: View, viewType: Int) : AdBaseViewHolder(itemView, viewType), AdUrlFilter {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Three of the four parts share the part container. The bottom bar part is built from
         * itemView alone.
         */
        private val headerPart = AdHeaderPart2(itemView, getPartContainer())
        private val actionPart = AdFeedTextPart(itemView, getPartContainer())
        private val footerPart = AdFeedCellImagePart(itemView, getPartContainer())
        private val bottomBarPart = AdLiveCommentPart(itemView)

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            // A non-null data of another type makes the cast throw ClassCastException.
            bindCommentData(dockerContext, data as AdCommentDataProvider.AdCommentDockerData?)
        }

        fun bindCommentData(dockerContext: DockerContext, dockerData: AdCommentDataProvider.AdCommentDockerData?) {
            if (PatchProxy.proxy(
                            arrayOf(dockerContext, dockerData),
                            this,
                            changeQuickRedirect,
                            false,
                            23856
                    ).isSupported)
                return
            super.onBindViewHolder(dockerContext, dockerData)
            val cell = CommentAdModel.toAdFeedCell(dockerData?.getModel())

            // The click listener is set before the parts are bound.
            bindClickListener(cell)
            headerPart.bind(dockerContext, cell)
            actionPart.bindLiveAdCell(dockerContext, cell)
            footerPart.bindImageCell(dockerContext, cell)
            bottomBarPart.bind(dockerContext, cell)
        }

        /**
         * The cell decides only whether the row is clickable at all. The click itself reads the
         * docker data again through openAdDetail.
         */
        fun bindClickListener(cell: AdFeedCell?) {
            if (PatchProxy.proxy(arrayOf(cell), this, changeQuickRedirect, false, 23860).isSupported)
                return

            val adModel = cell?.adInfo?.adModel
            // Without an ad model, any listener left from a previous bind is removed, so the row
            // stops responding to clicks.
            if (adModel == null) {
                itemView.setOnClickListener(null)
                return
            }
            itemView.setOnClickListener(object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 23855).isSupported)
                        return
                    // Whole-row clicks report the refer "blank".
                    openAdDetail("blank")
                }

            })
        }

        /**
         * Returns true only when a commentModel exists and both logging and opening the live room
         * finish without throwing. It returns false when the docker data or commentModel is null,
         * or when any Throwable is caught.
         */
        private fun openAdDetail(refer: String?): Boolean {
            val result = PatchProxy.proxy(arrayOf(refer), this, changeQuickRedirect, false, 23857)
            if (result.isSupported)
                return result.result as Boolean

            try {
                // This is a hard cast, so docker data of another type throws ClassCastException.
                // The catch below handles it, and the method returns false.
                val dockerData = getDockerData() as AdCommentDataProvider.AdCommentDockerData?
                if (dockerData != null) {
                    val commentModel = dockerData.commentModel
                    if (commentModel != null) {
                        // Falls back to the application context when the docker context is not
                        // itself a Context.
                        val context = getDockerContext() as? Context ?: ContextSupplier.getApplicationContext()
                        // The click is logged before the room opens. A null tag or refer is logged
                        // as an empty string.
                        AdEventReporter.instance.logClickEvent(commentModel, getAdTag().orEmpty(), refer.orEmpty())
                        AdCellHelper.openLiveRoom(context, commentModel)
                        return true
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return false
        }

        /**
         * A non-empty image list wins over a video model. A null model, or one with neither, gives
         * "".
         */
        override fun getMediaType(): String {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23861)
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
         * Returns whatever openAdDetail returns for the given refer. True therefore means the live
         * room was opened for this URL request.
         */
        override fun isAllowedUrl(refer: String): Boolean {
            val result = PatchProxy.proxy(arrayOf(refer), this, changeQuickRedirect, false, 23858)
            if (result.isSupported)
                return result.result as Boolean
            return openAdDetail(refer)
        }

        override fun getAdTag(): String? {
            return "comment_ad"
        }

        /**
         * Property initializers and init blocks run in declaration order. Because this block comes
         * last, the four parts already exist when the holder registers itself.
         */
        init {
            // 将自身作为AdUrlFilter提供给各Part
            getPartContainer().register(AdUrlFilter::class.java, this)
        }

    }

    /**
     * Inflates with attachToRoot false and passes the same view type that getViewType returns.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): NoteViewHolder {
        val result = PatchProxy.proxy(arrayOf(inflater, parent), this, changeQuickRedirect, false, 23862)
        if (result.isSupported)
            return result.result as NoteViewHolder
        return NoteViewHolder(
                inflater
                        .inflate(R.layout.ad_live_comment_cell_type_note,
                                parent,
                                false), getViewType())
    }

    override fun getViewType(): Int {
        return AdViewType.LIVE_AD_COMMENT_VIEW
    }

}
