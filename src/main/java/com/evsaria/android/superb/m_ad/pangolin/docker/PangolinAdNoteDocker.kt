/*
 * Inflates the note-style ad cell and binds a Pangolin ad into it through several sub-holders that
 * share one item view. On each bind, the view holder lets each part bind the ad cell and collects
 * the views they return as click targets. The action view becomes a download target depending on
 * whether the ad is an app ad. Both lists go to the ad model's bind helper, whose callbacks report
 * shows and clicks, and then the ad logo and footer are updated. Attach, detach and recycle events
 * are passed on to the sub-holders so they can resume, pause and release.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadListener
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.AdAbsFeedDocker
import com.evsaria.android.superb.m_ad.docker.part.ContentPart
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdData
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinHeaderViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinTextViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider

import java.util.ArrayList

class PangolinAdNoteDocker : AdAbsFeedDocker() {

    override fun getViewType() = AdViewType.AD_VIEW_PANGLE_NOTE

    /**
     * Delegates to createViewHolder, which returns the concrete NoteViewHolder type.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): IDockerViewHolder<*> {
        return createViewHolder(inflater, parent)
    }

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): NoteViewHolder {
        // attachToRoot is false: the parent is only used for layout params, and the returned view
        // is not added to it here.
        val view = inflater.inflate(R.layout.ad_feed_cell_type_note, parent, false)
        return NoteViewHolder(view, viewType)
    }

    //note类型广告
    class NoteViewHolder internal constructor(itemView: View, viewType: Int) :
            AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType) {
        companion object

        private val titleHolder: PangolinHeaderViewHolder
        private val sourceHolder: PangolinTextViewHolder
        private val contentHolder: ContentPart
        private val actionHolder: PangolinViewHolder
        private val footerHolder: AdFeedFooterHolder
        /**
         * Views registered for ordinary ad clicks; the list lives with the holder and is refilled
         * on every bind.
         */
        private val clickViews: ArrayList<View>
        /**
         * Views registered as download targets, refilled on every bind like clickViews.
         */
        private val downloadViews: ArrayList<View>

        /**
         * Every part gets the same itemView and dependency manager and binds its own child views
         * inside that layout.
         */
        init {
            titleHolder = PangolinHeaderViewHolder(itemView, getDependencyManager())
            sourceHolder = PangolinTextViewHolder(itemView, getDependencyManager())
            contentHolder = ContentPart(itemView, getDependencyManager())
            actionHolder = PangolinViewHolder(itemView, getDependencyManager())
            footerHolder = AdFeedFooterHolder(itemView, getDependencyManager())
            clickViews = ArrayList()
            downloadViews = ArrayList()
        }

        /**
         * bindAdViews reads dockerContext and dockerData, so it runs after the base binding.
         */
        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            super.onBindViewHolder(dockerContext, data)
            bindAdViews()
        }
        private fun bindAdViews() {
            // Without a context nothing is bound, so the views keep whatever the previous bind
            // left.
            val dockerContext = dockerContext ?: return
            // A null dockerData gives a null adCell, which is still passed to every part below.
            val adData = dockerData as PangolinAdData.AdCellData?
            val adCell = adData?.cell
            actionHolder.bindData(dockerContext, adCell)
            // Cleared first so a reused holder does not register views from its previous ad again.
            clickViews.clear()
            // Each bind call may return a view or null; only non-null views become click targets.
            titleHolder.bindHeader(dockerContext, adCell)?.run {
                clickViews.add(this)
            }
            sourceHolder.bindText(dockerContext, adCell)?.run {
                clickViews.add(this)
            }
            contentHolder.bindCell(dockerContext, adCell)?.run {
                clickViews.add(this)
            }
            actionHolder.getCloseView()?.run {
                clickViews.add(this)
            }

            downloadViews.clear()
            // Non-app ads always register the action view as a download target when it exists.
            if (!isAppAd) {
                actionHolder.getActionView()?.run {
                    downloadViews.add(this)
                }
            } else {
                //应用类广告：adnType 不为 -1 时才注册 action 按钮
                val adInfo = adCell?.adInfo
                val adModel = adInfo?.adModel
                // For app ads, the action view is registered when any of cell, info or model is
                // missing, or when adnType is not -1. With adnType -1 the action view is left out
                // of downloadViews.
                if (adCell == null || adInfo == null || adModel == null || adModel.getAdnType() != -1) {
                    actionHolder.getActionView()?.run {
                        downloadViews.add(this)
                    }
                }
            }
            // Runs only after both lists are filled, because the helper receives them as they are
            // now.
            registerInteraction(adCell)
            // The logo is only changed when the content container is visible. The tag string is
            // used to find the logo view so it can be added or removed.
            if(contentHolder.getContainerView().visibility == View.VISIBLE) {
                // Soft ads have the logo removed and other ads get it added, so a reused view
                // never keeps the previous ad's logo state.
                if (adCell?.adInfo?.isSoftAd == true) {
                    PangolinAdUtil.removeAdLogo("common_pangolin_note_view_tag", contentHolder.getContainerView())
                } else {
                    PangolinAdUtil.addAdLogoForCell(adCell, false, "common_pangolin_note_view_tag", contentHolder.getContainerView())
                }
            }
            footerHolder.bind(dockerContext, adCell)
        }
        /**
         * Returns without registering anything if there is no context, ad model or bind helper, or
         * if itemView is not a ViewGroup. An empty third list is passed along with the click and
         * download lists.
         */
        private fun registerInteraction(adCell: AdFeedCell?) {
            val dockerContext = dockerContext ?: return
            val adModel = adCell?.adInfo?.adModel ?: return
            val adBindHelper = adModel!!.getAdBindHelper() ?: return
            val viewGroup = itemView as? ViewGroup ?: return
            adBindHelper.registerViewForInteract(viewGroup, clickViews, downloadViews, ArrayList(), object  : IPangolinInteractCallback{

                override fun onShow(adSource: String) {
                    // dockerData is read when the show event arrives, not at registration, so the
                    // report uses the holder's current data.
                    val dockerData = dockerData as PangolinAdData.AdCellData? ?: return
                    val cell = dockerData.feedCell
                    // If the feed cell or its cellType is missing, 24 is reported as the related
                    // type.
                    val relatedType = cell?.cellType ?: 24
                    val fragmentInfoProvider = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)
                    // If no fragment info provider is available, an empty list id is reported.
                    val listId = fragmentInfoProvider?.listId ?: ""
                    // The report id is the hashCode of the data object.
                    val id = dockerData.hashCode()
                    PangolinAdUtil.reportShow(id, relatedType, listId)
                }

                override fun onClick(adSource: String) {
                    val fragmentInfoProvider = dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)
                    val listId = fragmentInfoProvider?.listId ?: ""
                    PangolinAdUtil.reportClick(listId)
                }

                override fun onCreativeClick(adSource: String) {

                }
            }, createViewIds())
        }

        /**
         * Resource ids sent to the bind helper. Source and title both point to the header username
         * view.
         */
        private fun createViewIds(): ViewIds {
            val viewIds = ViewIds()
            viewIds.layoutId = R.layout.ad_feed_cell_type_note
            viewIds.callToActionId = R.id.action_btn
            viewIds.descriptionTextId = R.id.ad_feed_tv_cell_part_text_content
            viewIds.sourceId = R.id.ad_feed_tv_cell_part_header_username
            viewIds.titleId = R.id.ad_feed_tv_cell_part_header_username
            return viewIds
        }
        /**
         * True only when feedCell, adInfo and adModel all exist and isAppType is true; a null
         * anywhere yields false. This reads feedCell, while bindAdViews takes its cell from the
         * cell property.
         */
        private val isAppAd: Boolean
            private get() {
                val adData = dockerData as PangolinAdData.AdCellData?
                val adCell = adData?.feedCell
                return adCell != null && adCell!!.adInfo != null && adCell!!.adInfo!!.adModel?.isAppType ?: false
            }

        /**
         * Active, paused and failed events update progress from the byte counts; the other events
         * leave it unchanged.
         */
        private val downloadListener: IPangolinDownloadListener = object : IPangolinDownloadListener {
            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                progress = computePercent(currBytes, totalBytes)
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                progress = computePercent(currBytes, totalBytes)
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                progress = computePercent(currBytes, totalBytes)
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {}
            override fun onInstalled(fileName: String?, appName: String?) {}
            override fun onIdle() {}
        }

        private var progress = 0

        /**
         * Multiplies before dividing to keep integer precision. For example, curr 512 and total
         * 2048 give 51200 / 2048 = 25. A total of 0 or less returns 0 instead of dividing.
         */
        private fun computePercent(curr: Long, total: Long): Int {
            return if (total <= 0) 0 else (curr * 100 / total).toInt()
        }

        /**
         * Each part resumes on attach, and the content part starts its live animation.
         */
        override fun onViewAttachedToWindow(dockerContext: DockerContext) {
            super.onViewAttachedToWindow(dockerContext)
            titleHolder.onResume()
            sourceHolder.onResume()
            contentHolder.startLiveAnim()
            actionHolder.onResume()
        }

        /**
         * Mirrors attach: each part pauses and the live animation stops.
         */
        override fun onViewDetachedFromWindow(dockerContext: DockerContext) {
            super.onViewDetachedFromWindow(dockerContext)
            titleHolder.onPause()
            sourceHolder.onPause()
            contentHolder.stopLiveAnim()
            actionHolder.onPause()
        }

        /**
         * Releases each part when the holder is recycled; a later bind rebinds every part from
         * scratch.
         */
        override fun onViewRecycled(dockerContext: DockerContext) {
            super.onViewRecycled(dockerContext)
            actionHolder.onDestroy()
            titleHolder.onDestroy()
            sourceHolder.onDestroy()
            contentHolder.onRecycle()
        }
    }
}
