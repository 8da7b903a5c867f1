/*
 * Builds and drives the feed cell that shows a video ad. The docker reports the video ad view type
 * and inflates the video cell layout into an AdVideoViewHolder. The holder splits the cell into
 * header, text, video, avatar, action, footer and egg parts, and registers itself and the egg part
 * on the shared partContext. On each bind it decides, from the ad model and the base feed style,
 * which parts get the ad cell and which are bound with null. Lifecycle, focus and player calls are
 * forwarded mostly to the video part, and four binding flags set during bind are cleared on
 * recycle and read back through the AdAnimatedView getters. Most methods first call
 * PatchProxy.proxy and, when it reports the call as supported, return its result instead of
 * running their own body.
 */
package com.evsaria.android.superb.m_ad.docker

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.i_ad.bean.AdDisplayConfig
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider.FeedAdData
import com.evsaria.android.superb.m_ad.docker.part.ActionPart
import com.evsaria.android.superb.m_ad.docker.part.AdEggPart
import com.evsaria.android.superb.m_ad.docker.part.AdFeedHeaderPart2
import com.evsaria.android.superb.m_ad.docker.part.AdFeedTextPart
import com.evsaria.android.superb.m_ad.docker.part.AdFooterPart
import com.evsaria.android.superb.m_ad.docker.part.AdVideoHolder
import com.evsaria.android.superb.m_ad.docker.part.AvatarPart
import com.evsaria.android.superb.m_ad.interfaces.AdAnimatedView
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.video.autoplay.VideoPlayListener
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * Feed docker for the video ad view type; it supplies only the type id and the view holder, and
 * all per-cell behaviour lives in AdVideoViewHolder.
 */
class AdVideoDocker : AdAbsFeedDocker() {

    companion object {

        /**
         * Public mutable field passed to every PatchProxy.proxy call in the docker; it is null
         * until something assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int {
        return AdViewType.AD_VIEW_VIDEO
    }

    /**
     * Delegates to createVideoViewHolder, which returns the concrete AdVideoViewHolder type to
     * callers that use it directly.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): IDockerViewHolder<*> {
        return createVideoViewHolder(inflater, parent)
    }

    fun createVideoViewHolder(inflater: LayoutInflater, parent: ViewGroup?): AdVideoViewHolder {
        // When the proxy reports the call as supported, its result is cast to AdVideoViewHolder
        // and returned, so no layout is inflated.
        val patchRet = PatchProxy.proxy(arrayOf(inflater, parent), this, changeQuickRedirect, false, 23847)
        if (patchRet.isSupported) {
            return patchRet.result as AdVideoViewHolder
        }
        // attachToRoot is false, so the inflated view is not added to parent; parent, which may be
        // null, only supplies layout params.
        val view = inflater.inflate(R.layout.ad_feed_cell_type_video, parent, false)
        val classLoader = AdVideoViewHolder.changeQuickRedirect
        return AdVideoViewHolder(view, viewType)
    }

    /**
     * 视频类型的viewHolder
     */
    class AdVideoViewHolder(itemView: View, viewType: Int) : AdAbsFeedDocker.AbsFeedViewHolder(itemView,
            viewType), AdViewHolder, AdClickHandler, AdAnimatedView, VideoPlayListener {

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            private val TAG = AdVideoDocker::class.java.simpleName
        }

        /**
         * Every part is built over the same itemView and partContext; the field actionPart holds
         * an AvatarPart and avatarPart holds an ActionPart, and bindParts, onViewRecycled and
         * onCellChanged address them by these field names.
         */
        private val topPart: AdFeedHeaderPart2 = AdFeedHeaderPart2(itemView, partContext)
        private val bottomPart: AdFeedTextPart = AdFeedTextPart(itemView, partContext)
        private val videoPart: AdVideoHolder = AdVideoHolder(itemView, partContext)
        private val actionPart: AvatarPart = AvatarPart(itemView, partContext)
        private val avatarPart: ActionPart = ActionPart(itemView, partContext)
        private val labelPart: AdFooterPart = AdFooterPart(itemView, partContext)
        private val videoDockerPart: AdEggPart = AdEggPart(itemView, partContext)

        /**
         * True when the fallback path in bindAdOrDefault ran (no ad model, or a horizontal video);
         * isAnimating returns it.
         */
        private var isAdEmpty = false

        /**
         * Style number from getBaseFeedStyle, written only on the ad path, so the fallback path
         * keeps the previous value; it is 0 after recycle, and getAnimationDuration returns it.
         */
        private var videoAdType = 0

        /**
         * Created lazily by getAnimator and then reused for the life of the holder.
         */
        private var dismissAnimator: CellDismissAnimator? = null

        /**
         * Follows the hideInteraction flag of the last bindParts call; isShown returns it.
         */
        private var shouldHideMask = false
        /**
         * Written on the fallback path only, from isHorizonStyle(); isExpanded returns it.
         */
        private var isVideoAutoPlayable = false

        init {

            // Registered in init, before any bind, under VideoPlayListener and AdAnimatedView for
            // this holder and under AdEggPart for the egg part, on the partContext that all parts
            // share.
            partContext.register(VideoPlayListener::class.java, this)

            partContext.register(AdEggPart::class.java, videoDockerPart)
            partContext.register(AdAnimatedView::class.java, this)
        }

        override fun onBindViewHolder(dockerContext: DockerContext, data: IDockerData<*>?) {
            // A null data passes the cast, but any non-null value that is not a FeedAdData throws
            // ClassCastException.
            bindAdCell(dockerContext, data as FeedAdData?)
        }

        fun bindAdCell(dockerContext: DockerContext, data: FeedAdData?) {
            if (PatchProxy.proxy(arrayOf(dockerContext, data), this, changeQuickRedirect, false, 23832).isSupported) {
                return
            }
            // The order is base binding, click-handler registration, part binding, and the egg
            // part last, so it receives the video view after videoPart.bindCell has run.
            super.onBindViewHolder(dockerContext, data)

            registerRecommendListener()
            bindAdOrDefault(dockerContext, data)

            // The cast throws if the video part's view is not a CommonVideoView; adCell is null
            // when data is null.
            videoDockerPart.updateCell(dockerContext, data?.adCell, videoPart.getVideoView() as CommonVideoView)
        }

        /**
         * 有广告模型且不是横版视频时按展示样式绑定，否则按默认方式全部绑定
         */
        private fun bindAdOrDefault(dockerContext: DockerContext,data: FeedAdData?) {
            if (PatchProxy.proxy(arrayOf(dockerContext, data), this, changeQuickRedirect, false, 23818).isSupported) {
                return
            }
            // Null data, a null adCell or a missing adInfo all give a null adModel and send the
            // bind down the fallback branch.
            val adModel = data?.adCell?.adInfo?.adModel
            // Reset before either branch; bindParts sets it again from hideInteraction, but a
            // style that matches no branch in bindByAdType leaves it false.
            shouldHideMask = false
            if (adModel != null && !AdViewHelper.instance.isHorizontalVideo(adModel)) {
                isAdEmpty = false
                bindByAdType(dockerContext, data)
            } else {
                isAdEmpty = true
                // The fallback path binds every part with the cell, like style 0, and only records
                // the horizontal-style setting for isExpanded.
                val defaultStyle=AdViewHelper.instance.isHorizonStyle()
                isVideoAutoPlayable = defaultStyle
                bindParts(dockerContext, data, false, false, false, false, false)
            }
        }



        /**
         * 根据不同的广告展示样式 展示对应 view
         */
        private fun bindByAdType(dockerContext: DockerContext, data: FeedAdData?) {
            if (PatchProxy.proxy(arrayOf(dockerContext, data), this, changeQuickRedirect, false, 23836).isSupported) {
                return
            }
            // Any value outside 0 to 3 matches no branch, so no part is bound for this cell;
            // videoAdType still records it, and shouldHideMask stays false.
            val adType = AdViewHelper.instance.getBaseFeedStyle()
            videoAdType = adType
            when (adType) {
                // 默认展示
                0 -> {
                    bindParts(dockerContext, data, false, false, false, false, false)
                }
                // Style 1 gives the cell to the header and to labelPart, while bottomPart,
                // actionPart and avatarPart are bound with null, so shouldHideMask becomes true.
                1 -> {
                    bindParts(dockerContext, data, false,
                            true, true, false, true)
                }
                // Style 2 gives the cell to the header only.
                2 -> {
                    bindParts(dockerContext,  data , false
                            , true, true, true, true)
                }
                // Style 3 binds every optional part with null, leaving the ad cell only in
                // videoPart.
                3 -> {
                    bindParts(dockerContext, data, true, true, true, true, true)
                }
            }
        }

        /**
         * 参数为 true 时，对应部分按空数据绑定
         */
        private fun bindParts(
            dockerContext: DockerContext,
            data: FeedAdData?,
            hintTop: Boolean?,
            hintDot: Boolean?,
            hideInteraction: Boolean?,
            hintLabel: Boolean?,
            hintAction: Boolean?
        ) {
            // The flags are nullable, and only true counts, so a null flag binds that part with
            // the cell, just like false.
            if (PatchProxy.proxy(arrayOf(dockerContext, data, hintTop, hintDot, hideInteraction, hintLabel, hintAction), this, changeQuickRedirect, false, 23813).isSupported) {
                return
            }
            shouldHideMask = hideInteraction == true
            val adCell=data?.adCell
            // Hash of the FeedAdData, or 0 when data is null, passed as the last argument to
            // videoPart.bindCell.
            val hashCode=data?.hashCode() ?:0
            if (hintTop==true) {
                topPart.bindHeader(dockerContext, null)
            } else {
                topPart.bindHeader(dockerContext, adCell)
            }

            if (hintDot==true) {
                bottomPart.bindFeedCell(dockerContext, null)
            } else {
                bottomPart.bindFeedCell(dockerContext, adCell)
            }

            // The video part is bound with the real cell whatever the flags are, always with false
            // as its third argument.
            videoPart.bindCell(dockerContext, adCell, false, hashCode)

            if (hideInteraction==true) {
                actionPart.bindCell(dockerContext, null)
            } else {
                actionPart.bindCell(dockerContext, adCell)
            }

            if (hintLabel==true) {
                labelPart.bindCell(dockerContext, null)
            } else {
                labelPart.bindCell(dockerContext, adCell)
            }

            if (hintAction==true) {
                avatarPart.bindCell(dockerContext, null)
            } else {
                avatarPart.bindCell(dockerContext, adCell)
            }
        }

        /**
         * Adds this holder as the AdClickHandler dependency only when the list id is a recommend
         * list; without an IFragmentInfoProvider the id is empty, and the check runs on every
         * bind.
         */
        private fun registerRecommendListener() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23843).isSupported) {
                return
            }
            val dockerDependency = dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)
            val listId =  dockerDependency?.listId ?: ""
            if (ListIdUtil.isRecommendList(listId )) {
                dockerContext?.addDockerDependency(AdClickHandler::class.java, this)
            }
        }

        override fun onItemVisibilityChanged(visible: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(if (visible) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 23827).isSupported) {
                return
            }
            super.onItemVisibilityChanged(visible)
            // The egg part's playing state follows item visibility in both directions.
            videoDockerPart.setPlaying(visible)
            if (visible) {
                // A show report is sent each time the item becomes visible, with dockerData cast
                // as in binding.
                AdCellHelper.reportFeedAdShow(dockerData as FeedAdData?)
            }
        }

        override fun onViewDetachedFromWindow(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 23828).isSupported) {
                return
            }
            super.onViewDetachedFromWindow(dockerContext)
            // Detaching resets only the video part; the binding flags survive until
            // onViewRecycled.
            videoPart.reset()
        }

        override fun onViewRecycled(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 23829).isSupported) {
                return
            }
            super.onViewRecycled(dockerContext)
            // Resets actionPart and avatarPart and unbinds the video part; the header, text,
            // footer and egg parts are not touched here.
            actionPart.reset()
            videoPart.unBindCell()
            avatarPart.reset()

            // All four binding flags go back to their defaults, so a recycled holder reports false
            // or 0 from the AdAnimatedView getters until the next bind.
            isAdEmpty = false
            shouldHideMask = false

            isVideoAutoPlayable = false
            videoAdType = 0
        }

        override fun onCellChanged(feedCell: AbsFeedCell, stickyAction: Int) {
            if (PatchProxy.proxy(arrayOf(feedCell, stickyAction), this, changeQuickRedirect, false, 23817).isSupported) {
                return
            }
            super.onCellChanged(feedCell, stickyAction)
            // A cell that is not an AdFeedCell reaches the count refreshes as null.
            val adCell = if (feedCell is AdFeedCell) feedCell else null
            avatarPart.refreshCounts(adCell, stickyAction)
            labelPart.refreshCounts(adCell, stickyAction)
        }

        override fun onPageVisibilityChanged(visiable: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(if (visiable) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 23833).isSupported) {
                return
            }
            super.onPageVisibilityChanged(visiable)
            videoPart.onPageVisibleChanged(visiable)
        }

        override fun matchesTag(splashAdId: String): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(splashAdId), this, changeQuickRedirect, false, 23822)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            // A splash ad id matches only if the video part recognises it as its own splash ad.
            return videoPart.isSameSplashAd(splashAdId)
        }

        override fun bindView(videoView: View, adType: Int, transitionListener: AdViewHolder.AdViewCallback) {
            if (PatchProxy.proxy(arrayOf(videoView, adType, transitionListener), this, changeQuickRedirect, false, 23834).isSupported) {
                return
            }
            // Hands the external video view, ad type and callback to the video part, which runs
            // the transition.
            videoPart.startTransition(videoView, adType, transitionListener)
        }

        override fun getVideoView(): View {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23823)
            if (patchRet.isSupported) {
                return patchRet.result as View
            }
            return videoPart.getVideoView()
        }

        override fun getRootView(): View {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23841)
            if (patchRet.isSupported) {
                return patchRet.result as View
            }
            // Returns the same video view as getVideoView, not itemView.
            return videoPart.getVideoView()
        }
        override fun play() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23821).isSupported) {
                return
            }
            videoPart.resumePlayback()
        }

        override fun isPlaying(): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23835)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            return videoPart.isVideoPlaying()
        }

        override fun isComplete(): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23830)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            return videoPart.isPlaybackCompleted()
        }

        override fun stop() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23826).isSupported) {
                return
            }
            videoPart.pausePlayback()
        }

        override fun isStarted(): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23820)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            return videoPart.isActiveState()
        }

        override fun getVideoModel(): VideoModel? {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23846)
            if (patchRet.isSupported) {
                return patchRet.result as VideoModel?
            }
            return videoPart.getCurrentVideoModel()
        }



        override fun canAutoPlay(): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23839)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            // The answer comes from startVideoHandoff, so asking whether the cell can auto-play
            // also makes that call on the video part.
            return videoPart.startVideoHandoff()
        }

        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(rect), this, changeQuickRedirect, false, 23840)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            // getGlobalVisibleRect fills rect with the visible area of the video view in root
            // coordinates and returns false when none of it is visible.
            return videoPart.getVideoView().getGlobalVisibleRect(rect)
        }

        override fun getContentTotalHeight(): Int {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23844)
            if (patchRet.isSupported) {
                return patchRet.result as Int
            }
            // measuredHeight is 0 until the video view has been measured.
            return videoPart.getVideoView().measuredHeight
        }

        override fun interceptPlay(): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23845)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            // Whether play is intercepted is decided by the video part's shouldAutoPlay result.
            return videoPart.shouldAutoPlay()
        }

        fun isFinished(): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23838)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            return videoPart.isFinished()
        }

        override fun onFocus() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23831).isSupported) {
                return
            }
            videoPart.onAttached()
        }

        override fun onLoseFocus() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23814).isSupported) {
                return
            }
            videoPart.onDetached()
        }

        override fun onRealLoseFocus() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23842).isSupported) {
                return
            }
            // Only dismisses the shake overlay; playback is handled by onLoseFocus.
            videoPart.dismissShakeOverlay()
        }

        override fun bindData(adInfo: AdDisplayConfig, videoView: View) {
            if (PatchProxy.proxy(arrayOf(adInfo, videoView), this, changeQuickRedirect, false, 23824).isSupported) {
                return
            }
            val context = dockerContext
            // When dockerContext is null the egg part is not bound and the call does nothing.
            if (context != null) {
                videoDockerPart.bind(context, adInfo, videoView)
            }
        }

        override fun setContentView(videoView: View) {
            if (PatchProxy.proxy(arrayOf(videoView), this, changeQuickRedirect, false, 23825).isSupported) {
                return
            }
            videoPart.attachVideoView(videoView)
        }

        override fun handleAdClick(clickType: Int, tag: String, refer: String, feedActionListener: AdActionHandler?): Boolean {
            val patchRet = PatchProxy.proxy(arrayOf(clickType, tag, refer, feedActionListener), this, changeQuickRedirect, false, 23815)
            if (patchRet.isSupported) {
                return patchRet.result as Boolean
            }
            val dockerDependency = dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)
            // List id of the hosting fragment, or empty when no IFragmentInfoProvider is
            // registered.
            var pageInfo = dockerDependency?.listId ?:""
            AppUtils.localTestLog("hot_region", "handleAdClick, listId = $pageInfo, region=$clickType, tag=$tag, refer=$refer")
            // Clicks outside feed explore lists are not handled and return false.
            if (!ListIdUtil.isInFeedExplore(pageInfo)) {
                return false
            } else {
                val data = dockerData as FeedAdData?
                val adCell = data?.cell
                // Only click types 1, 2 and 3 are forwarded; for example, clickType 4 with a cell
                // present still returns false.
                if (adCell != null && (clickType == 1 || clickType == 2 || clickType == 3)) {
                    val result = AdCellHelper.handleAdClick(adCell, itemView, clickType, tag, refer, feedActionListener)
                    AppUtils.localTestLog("hot_region", "handleAdClick result = $result")
                    return result
                }
                return false
            }
        }

        override fun isAnimating(): Boolean {
            // Returns isAdEmpty, which is true after the fallback bind.
            return isAdEmpty
        }

        override fun getAnimationDuration(): Int {
            // Returns the stored style number, for example 2 after a style-2 bind, or 0 after
            // recycle.
            return videoAdType
        }

        override fun isExpanded(): Boolean {
            return isVideoAutoPlayable
        }

        override fun getAnimator(): ValueAnimator {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23816)
            if (patchRet.isSupported) {
                return patchRet.result as ValueAnimator
            }
            if (dismissAnimator == null) {
                dismissAnimator = CellDismissAnimator(itemView)
            }
            // Every call returns the same animator instance built over itemView.
            return dismissAnimator!!
        }

        override fun getContentView(): View? {
            val patchRet = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 23819)
            if (patchRet.isSupported) {
                return patchRet.result as View
            }
            // The whole item view, not just the video view.
            return itemView
        }

        override fun isShown(): Boolean {
            // Returns shouldHideMask, which is true after styles 1 to 3.
            return shouldHideMask
        }

        fun isVideoReady(): Boolean {
            // Always true, whatever the binding or playback state.
            return true
        }
    }
}
