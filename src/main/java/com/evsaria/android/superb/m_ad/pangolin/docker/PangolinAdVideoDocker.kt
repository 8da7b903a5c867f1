/*
 * Inflates and binds a feed cell for a video ad, then hands its views to the ad model for click
 * and show tracking. The docker builds an AdVideoViewHolder. On bind, the holder either takes a
 * fallback path or picks a style from AdViewHelper's base feed style. It then binds five
 * sub-holders (header, text, video, action, footer) and registers the collected click and creative
 * views with the ad model's bind helper. The same holder answers the feed's autoplay calls through
 * VideoPlayListener and its dismiss-animation calls through AdAnimatedView, mostly by delegating
 * to the video sub-holder. Most methods first ask PatchProxy with their own id and return the
 * proxied result when isSupported is true.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.AdAbsFeedDocker
import com.evsaria.android.superb.m_ad.interfaces.AdAnimatedView
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdData
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinHeaderViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinTextViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.PangolinViewHolder
import com.evsaria.android.superb.m_ad.pangolin.viewholder.AdVideoViewHolder as PangolinVideoViewHolder
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.video.play.VideoPlayListener
import org.json.JSONException

/**
 * Docker for the video ad view type; getViewType gives the type, and onCreateViewHolder gives the
 * holder for that type.
 */
class PangolinAdVideoDocker : AdAbsFeedDocker() {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Delegates to createViewHolder, whose parent parameter is nullable, so the same builder can
     * also be called without a parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IDockerViewHolder<*> {
        return createViewHolder(inflater, parent)
    }

    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): AdVideoViewHolder {
        // When the proxy reports the call as supported, its result is cast to the holder and
        // returned, and no layout is inflated.
        val result = PatchProxy.proxy(arrayOf(inflater, parent), this, patchRedirect, false, 25832)
        if (result.isSupported) {
            return result.result as AdVideoViewHolder
        } else {
            // Inflates with attachToRoot false, so the list adapter stays responsible for adding
            // the view to the parent.
            val itemView =
                inflater.inflate(R.layout.ad_feed_cell_type_video, parent, false)
            return AdVideoViewHolder(
                itemView, getViewType()
            )
        }
    }

    /**
     * Holds one cell and splits the work across sub-holders that all share dependencyCenter. It
     * records which style was chosen at bind time so the getters below can report it.
     */
    class AdVideoViewHolder(itemView: View, viewType: Int) :
        AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType), AdAnimatedView,
        VideoPlayListener {

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
            private val TAG = PangolinAdVideoDocker::class.java.simpleName
            /**
             * Tag passed to PangolinAdUtil when adding or removing the ad logo on the video view,
             * so a later bind finds the same logo again.
             */
            private var VIEW_TAG = "common_pangolin_video_view_tag"
        }

        /**
         * All sub-holders are built once per holder over the same itemView and are reused each
         * time the holder is bound again.
         */
        private val titleViewHolder = PangolinHeaderViewHolder(
            itemView,
            dependencyCenter
        )
        private val mediaViewHolder = PangolinTextViewHolder(
            itemView,
            dependencyCenter
        )
        private val videoViewHolder = PangolinVideoViewHolder(itemView, dependencyCenter)
        private val actionViewHolder = PangolinViewHolder(itemView, dependencyCenter)
        private val footerViewHolder = AdFeedFooterHolder(itemView, dependencyCenter)

        /**
         * True when prepareAd took the fallback path (no ad model, or a horizontal video). It
         * keeps the video sub-holder's extra click and creative views out of registration.
         */
        private var fallback = false
        /**
         * Mirrors hideAction from the last registration. It is reset to false in prepareAd and
         * onViewRecycled, and isExpanded reports its inverse.
         */
        private var compact = false
        /**
         * Set only on the fallback path, from AdViewHelper.isHorizonStyle(); every non-fallback
         * bind resets it to false.
         */
        private var autoMuted = false
        /**
         * Last base feed style read in bindAdByType. The fallback path does not update it, so read
         * it together with isFallback.
         */
        private var adType = 0

        private var dismissAnimator: CellDismissAnimator? = null

        /**
         * Registers this holder as both listener types so that collaborators looking them up on
         * dependencyCenter reach this instance.
         */
        init {
            dependencyCenter.register(VideoPlayListener::class.java, this)
            dependencyCenter.register(AdAnimatedView::class.java, this)
        }

        override fun onBindViewHolder(context: DockerContext, data: IDockerData<*>?) {
            // Nullable cast: a null data passes through, and any later use goes through safe
            // calls.
            val adCellData = data as PangolinAdData.AdCellData?
            if (PatchProxy.proxy(arrayOf(context, adCellData), this, patchRedirect, false, 25822).isSupported) {
                return
            }
            // The base bind runs before prepareAd, so dockerData is already set when isAppAd reads
            // it during registration.
            super.onBindViewHolder(context, data)
            val adFeedCell = adCellData?.feedCell
            //准备当前的广告信息
            prepareAd(context, adCellData)

            // A soft ad has the logo tag removed from the video view; every other cell, including
            // a null one, goes to addAdLogoForCell. Rebinding a recycled holder therefore never
            // keeps a stale logo.
            if (adFeedCell?.adInfo?.isSoftAd == true) {
                PangolinAdUtil.removeAdLogo(VIEW_TAG, videoViewHolder.getVideoView())
            } else {
                PangolinAdUtil.addAdLogoForCell(
                    adFeedCell,
                    false,
                    VIEW_TAG,
                    videoViewHolder.getVideoView()
                )
            }
        }

        /**
         * Chooses the layout path and resets the per-bind flags before any sub-holder is bound.
         */
        private fun prepareAd(context: DockerContext, adCellData: PangolinAdData.AdCellData?) {
            if (PatchProxy.proxy(arrayOf(context, adCellData), this, patchRedirect, false, 25825).isSupported) {
                return
            }

            val adEntity = adCellData?.feedCell?.adInfo?.adModel
            compact = false
            // Only a non-null model that AdViewHelper does not classify as a horizontal video goes
            // through style selection. Anything else shows every part with no hiding.
            if (adEntity != null && !AdViewHelper.instance.isHorizontalVideo(adEntity)) {
                fallback = false
                autoMuted = false
                bindAdByType(context, adCellData)
            } else {
                //fallback
                fallback = true
                autoMuted = AdViewHelper.instance.isHorizonStyle()
                // The fallback path passes all hide flags as false, the same as style 0, but the
                // fallback flag keeps the video sub-holder's extra views out of registration.
                registerInteractViews(context, adCellData, false, false, false, false)
            }
        }

        private fun bindAdByType(context: DockerContext, adCellData: PangolinAdData.AdCellData?) {
            if (PatchProxy.proxy(arrayOf(context, adCellData), this, patchRedirect, false, 25816).isSupported) {
                return
            }

            // Maps the style to hide flags. For example, style 2 hides the text, action and footer
            // but keeps the header. Style 3 also hides the header, so the video is bound with no
            // header container. A value outside 0..3 matches no branch and registers nothing.
            adType = AdViewHelper.instance.getBaseFeedStyle()
            when (adType) {
                0 -> {
                    registerInteractViews(context, adCellData, false, false, false, false)
                }
                1 -> {
                    registerInteractViews(context, adCellData, false, true, true, false)
                }
                2 -> {
                    registerInteractViews(context, adCellData, false, true, true, true)
                }
                3 -> {
                    registerInteractViews(context, adCellData, true, true, true, true)
                }
            }
        }

        /**
         * Binds each sub-holder, passing null for the hidden parts, and collects the views that
         * should react to taps. It then registers them with the ad model's bind helper together
         * with an AdInteractCallback for this cell.
         */
        private fun registerInteractViews(
            context: DockerContext,
            adCellData: PangolinAdData.AdCellData?,
            hideTitle: Boolean,
            hideMedia: Boolean,
            hideAction: Boolean,
            hideFooter: Boolean
        ) {
            if (PatchProxy.proxy(arrayOf(context, adCellData, hideTitle, hideMedia, hideAction, hideFooter), this, patchRedirect, false, 25806).isSupported) {
                return
            }
            val adFeedCell = adCellData?.feedCell
            // A null cell yields 0 as the key passed to the video sub-holder.
            val cellHashCode = adCellData?.hashCode() ?: 0

            // When the header is hidden, the video gets no header container.
            val videoContainer = if (hideTitle) null else titleViewHolder.getHeaderContainer()
            videoViewHolder.bindData(cellHashCode, context, adFeedCell, videoContainer)

            compact = hideAction
            if (hideAction) {
                actionViewHolder.bindData(context, null)
            } else {
                actionViewHolder.bindData(context, adFeedCell)
            }

            if (hideFooter) {
                footerViewHolder.bind(context, null)
            } else {
                footerViewHolder.bind(context, adFeedCell)
            }

            // Click views get the ad's normal click handling; creative views are collected
            // separately below for the call-to-action.
            val clickViews = ArrayList<View>()

            // The header and text binders return a view only when one should be clickable. A null
            // return adds nothing, and a hidden part is bound with null and contributes nothing.
            if (hideTitle) {
                titleViewHolder.bindHeader(context, null)
            } else {
                titleViewHolder.bindHeader(context, adFeedCell)?.let {
                    clickViews.add(
                        it
                    )
                }
            }

            if (hideMedia) {
                mediaViewHolder.bindText(context, null)
            } else {
                mediaViewHolder.bindText(context, adFeedCell)?.let {
                    clickViews.add(
                        it
                    )
                }
            }

            // The close view is offered as a click view only when the action area is shown.
            if (!hideAction) {
                actionViewHolder.getCloseView()?.let {
                    clickViews.add(
                        it
                    )
                }
            }

            // The extra video views are added only for a non-fallback bind with style 1 to 3. For
            // example, style 1 adds prepareVideoBean's views, but fallback or style 0 does not.
            if (!fallback && adType > 0) {
                clickViews.addAll(videoViewHolder.prepareVideoBean())
            }

            // The end action button is added on every path whenever the video sub-holder exposes
            // one.
            videoViewHolder.endActionButton?.let {
                clickViews.add(
                    it
                )
            }

            val creativeViews = ArrayList<View>()

            // For a non-app ad, the action view is a creative view only when the action area is
            // shown.
            if (!isAppAd()) {//非App类型
                if (!hideAction) {
                    actionViewHolder.getActionView()?.let {
                        creativeViews.add(
                            it
                        )
                    }
                }
            } else {//App类型
                // For an app ad, the action view is skipped when getAdnType() is -1, or when it is
                // 12 while the action area is hidden. Otherwise it is added even when the action
                // area is hidden.
                val isSDKAd = adFeedCell?.adInfo?.adModel?.getAdnType() == -1
                val isEnterpriseAd =
                    hideAction && adFeedCell?.adInfo?.adModel?.getAdnType() == 12
                if (!isSDKAd && !isEnterpriseAd) {
                    actionViewHolder.getActionView()?.let {
                        creativeViews.add(
                            it
                        )
                    }
                }
            }

            if (!fallback && adType > 0) {
                creativeViews.addAll(videoViewHolder.getCreativeViews())
            }

            // Registration goes through sourceFeedCell's model, while the sub-holders above were
            // bound with feedCell. If any link in that chain is null, nothing is registered. An
            // empty list is passed as the third view group.
            adCellData?.sourceFeedCell?.adInfo?.adModel?.getAdBindHelper()?.registerViewForInteract(
                itemView as ViewGroup,
                clickViews,
                creativeViews,
                ArrayList(),
                AdInteractCallback(adCellData, context),
                createViewIds()
            )
        }

        /**
         * Maps this layout's header username, text content and action button ids onto ViewIds. The
         * same username id serves as both source and title.
         */
        private fun createViewIds(): ViewIds {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25831)
            if (result.isSupported) {
                return result.result as ViewIds
            } else {
                return ViewIds().also {
                    it.layoutId = R.layout.ad_feed_cell_type_video
                    it.descriptionTextId = R.id.ad_feed_tv_cell_part_text_content
                    it.sourceId = R.id.ad_feed_tv_cell_part_header_username
                    it.titleId = R.id.ad_feed_tv_cell_part_header_username
                    it.callToActionId = R.id.action_btn
                }
            }
        }

        /**
         * Reads dockerData, which is set during bind, so calls before the first bind see null and
         * answer false.
         */
        private fun isAppAd(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25826)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                val model = (dockerData as PangolinAdData.AdCellData?)?.sourceFeedCell?.adInfo?.adModel
                model?.isAppType == true
            }
        }

        @Throws(JSONException::class)
        override fun onViewAttachedToWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 25830).isSupported) {
                return
            }
            super.onViewAttachedToWindow(context)
            // Attaching resumes the header, text, video and action sub-holders. The footer holder
            // is not resumed here, and detach and recycle also leave it alone.
            titleViewHolder.onResume()
            mediaViewHolder.onResume()
            videoViewHolder.onResume()
            actionViewHolder.onResume()
        }

        @Throws(JSONException::class)
        override fun onViewDetachedFromWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 25815).isSupported) {
                return
            }
            super.onViewDetachedFromWindow(context)
            // Detaching pauses the same four sub-holders, starting with the video.
            videoViewHolder.onPause()
            titleViewHolder.onPause()
            mediaViewHolder.onPause()
            actionViewHolder.onPause()
        }

        override fun onViewRecycled(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 25817).isSupported) {
                return
            }
            super.onViewRecycled(context)
            // Recycling destroys the sub-holders and clears compact. The fallback, adType and
            // autoMuted flags keep their values until the next prepareAd.
            actionViewHolder.onDestroy()
            videoViewHolder.onDestroy()
            titleViewHolder.onDestroy()
            mediaViewHolder.onDestroy()
            compact = false
        }

        /**
         * Also used by onBindViewHolder for the logo, and by the autoplay rect and height methods.
         */
        override fun getVideoView(): View {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25813)
            return if (result.isSupported) {
                result.result as View
            } else videoViewHolder.getVideoView()
        }

        /**
         * play and stop map to resume and pause on the video sub-holder; they are not a fresh
         * start.
         */
        override fun play() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25812).isSupported) {
                return
            }
            videoViewHolder.resumePlayback()
        }

        override fun isPlaying(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25820)
            return if (result.isSupported) {
                result.result as Boolean
            } else videoViewHolder.isVideoPlaying()
        }

        override fun isComplete(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25818)
            return if (result.isSupported) {
                result.result as Boolean
            } else videoViewHolder.isPlaybackCompleted()
        }

        /**
         * Not part of the overridden listener set. It asks the video sub-holder's isFinished,
         * which is a separate call from isPlaybackCompleted used by isComplete.
         */
        fun isVideoFinished(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25821)
            return if (result.isSupported) {
                result.result as Boolean
            } else videoViewHolder.isFinished()
        }

        override fun stop() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25814).isSupported) {
                return
            }
            videoViewHolder.pausePlayback()
        }

        override fun isStarted(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25811)
            return if (result.isSupported) {
                result.result as Boolean
            } else videoViewHolder.isActiveState()
        }

        /**
         * Gaining focus calls the video sub-holder's onAttached, and losing it calls onDetached.
         */
        override fun onFocus() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25819).isSupported) {
                return
            }
            videoViewHolder.onAttached()
        }

        override fun onLoseFocus() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25808).isSupported) {
                return
            }
            videoViewHolder.onDetached()
        }

        /**
         * Left as a no-op; only onLoseFocus acts on the video.
         */
        override fun onRealLoseFocus() {

        }

        /**
         * Returns the video sub-holder's model directly unless the proxy handles the call.
         */
        override fun getVideoModel(): VideoModel? {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25829)
            return if (result.isSupported) {
                result.result as VideoModel
            } else videoViewHolder.videoModel
        }

        /**
         * Autoplay is refused in the image channel. Otherwise the answer is whatever
         * startVideoTask returns, so asking may also start that task.
         */
        override fun canAutoPlay(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25823)
            if (result.isSupported) {
                return result.result as Boolean
            }

            if (isInImageChannel()) {
                return false
            }

            return videoViewHolder.startVideoTask()
        }

        /**
         * Looks up the list id from the fragment info provider on dockerContext. A missing context
         * or provider passes null to ListIdUtil.
         */
        private fun isInImageChannel(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25805)
            if (result.isSupported) {
                return result.result as Boolean
            } else {
                return ListIdUtil.isInImageChannel(dockerContext?.getDockerDependency(
                        IFragmentInfoProvider::class.java)?.listId
                )
            }
        }

        /**
         * Reports the video view's visible area in screen coordinates, so the feed can judge how
         * much of the video is on screen.
         */
        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(rect), this, patchRedirect, false, 25824)
            return if (result.isSupported) {
                result.result as Boolean
            } else videoViewHolder.getVideoView().getGlobalVisibleRect(rect)
        }

        /**
         * Uses the measured height, which is 0 until the video view has been measured.
         */
        override fun getContentTotalHeight(): Int {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25827)
            if (result.isSupported) {
                return result.result as Int
            }

            return videoViewHolder.getVideoView().measuredHeight
        }

        /**
         * Playback is intercepted exactly when the video sub-holder says network playback is not
         * allowed.
         */
        override fun interceptPlay(): Boolean {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25828)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                !videoViewHolder.isNetworkPlayAllowed()
            }
        }

        fun isAd(): Boolean {
            return true
        }

        fun isFallback(): Boolean {
            return fallback
        }

        fun getAdType(): Int {
            return adType
        }

        fun isAutoMuted(): Boolean {
            return autoMuted
        }

        /**
         * The first call builds a CellDismissAnimator over the whole item view and keeps it. Later
         * calls, including getAnimator and getAnimationDuration, reuse that same instance.
         */
        fun getDismissAnimator(): ValueAnimator {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25809)
            if (result.isSupported) {
                return result.result as ValueAnimator
            } else {
                // created lazily on first request
                return dismissAnimator ?: let {
                    dismissAnimator = CellDismissAnimator(itemView)
                    dismissAnimator!!
                }
            }
        }

        /**
         * The whole item view is what the dismiss animation moves.
         */
        fun getAnimatedView(): View {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25810)
            if (result.isSupported) {
                return result.result as View
            } else {
                return this.itemView
            }
        }

        fun isCompact(): Boolean {
            return compact
        }

        // AdAnimatedView, answered from this holder's dismiss animator and item view.
        override fun getAnimator(): ValueAnimator = getDismissAnimator()

        override fun getContentView(): View = getAnimatedView()

        /**
         * Reading the duration creates the animator if it does not exist yet.
         */
        override fun getAnimationDuration(): Int = getDismissAnimator().duration.toInt()

        /**
         * Does not create the animator: with none built yet the answer is false.
         */
        override fun isAnimating(): Boolean = dismissAnimator?.isRunning == true

        /**
         * Expanded means the action area was shown in the last registration; styles 1 to 3 are
         * never expanded.
         */
        override fun isExpanded(): Boolean = !compact

        override fun isShown(): Boolean = itemView.isShown

        /**
         * Reports show and click events for one cell, using the list id from the fragment info
         * provider, or an empty string when there is none.
         */
        class AdInteractCallback(
            private val cellData: PangolinAdData.AdCellData,
            private val dockerContext: DockerContext
        ) : IPangolinInteractCallback {

            companion object {
                @JvmField
                var patchRedirect: ChangeQuickRedirect? = null
            }

            override fun onShow(adSource: String) {
                if (PatchProxy.proxy(arrayOf(adSource), this, patchRedirect, false, 25802).isSupported) {
                    return
                }
                // The show report keys on the cell's hashCode and falls back to cell type 24 when
                // sourceFeedCell is null.
                val adFeedCell = cellData.sourceFeedCell
                PangolinAdUtil.reportShow(
                    cellData.hashCode(),
                    adFeedCell?.cellType ?: 24,
                    dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
                        ?: ""
                )
            }

            override fun onClick(adSource: String) {
                if (PatchProxy.proxy(arrayOf(adSource), this, patchRedirect, false, 25803).isSupported) {
                    return
                }
                // The click report carries only the list id; adSource is not used.
                PangolinAdUtil.reportClick(
                    dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)?.listId ?: ""
                )
            }

            /**
             * Creative clicks are accepted but produce no report.
             */
            override fun onCreativeClick(adSource: String) {
                if (PatchProxy.proxy(arrayOf(adSource), this, patchRedirect, false, 25804).isSupported) {
                    return
                }
            }
        }
    }

    /**
     * The view type that pairs this docker with its holder; createViewHolder passes it to each
     * holder it builds.
     */
    override fun getViewType(): Int {
        return AdViewType.AD_VIEW_PANGLE_VIDEO
    }
}
