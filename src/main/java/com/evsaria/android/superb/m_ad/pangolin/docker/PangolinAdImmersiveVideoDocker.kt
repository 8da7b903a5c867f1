/*
 * Supplies the feed docker that inflates the immersive-video ad layout and binds Pangolin ad cells
 * into it. Its view holder builds four parts (interaction, action button, card, video) and
 * registers itself on the part context as play, impression and ad-event listener, so the parts can
 * call back into it. Each bind feeds the cell to every part, sets the bottom margins, hooks the
 * video end-layer and controller listeners, and hands clickable and creative views to the Pangolin
 * bind helper. Two shared flags, controllerShown and endViewShown, drive a fade helper over the
 * text and interactive overlays. Attach, detach and recycle pass through to the parts, and recycle
 * also puts the holder back in its default state.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.i_ad.bean.AdDisplayConfig
import com.evsaria.android.superb.i_ad.interfaces.AdStateDependency
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.AdAbsFeedDocker
import com.evsaria.android.superb.m_ad.docker.AdImmersiveVideoDocker
import com.evsaria.android.superb.m_ad.docker.part.AdActionPart
import com.evsaria.android.superb.m_ad.docker.part.AdCardPart
import com.evsaria.android.superb.m_ad.docker.part.AdImmersiveVideoPart
import com.evsaria.android.superb.m_ad.interfaces.AdEventCallback
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdData
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoEndLayer
import com.evsaria.android.supvideoview.listener.ControllerShowListener
import com.evsaria.android.utils.setViewBottomMargin
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.anim.FadeAnimationHelper
import com.evsaria.superb.i_feedui.docker.depend.DockerPartLifecycle
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui.docker.depend.ImpressionListener
import com.evsaria.superb.video.listener.VideoFeedListener
import com.evsaria.superb.video.listener.VideoPlayListener

/**
 * Docker for the Pangolin immersive-video view type; it only creates and identifies holders, and
 * all binding happens in AdVideoViewHolder.
 */
class PangolinAdImmersiveVideoDocker : AdAbsFeedDocker() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): IDockerViewHolder<*>? {
        // Delegates to createAdVideoViewHolder, which accepts a nullable parent, so callers
        // outside the docker can build the same holder.
        return createAdVideoViewHolder(
            inflater,
            group
        )
    }

    override fun getViewType(): Int {
        return AdViewType.AD_VIEW_PANGLE_IMMERSIVE_VIDEO
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout params and the list
     * attaches the view itself; the holder gets the docker's viewType.
     */
    fun createAdVideoViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): AdVideoViewHolder {
        return AdVideoViewHolder(
            inflater.inflate(
                R.layout.ad_feed_cell_type_immersive_video,
                group,
                false
            ), viewType
        )
    }

    /**
     * Ad holder that acts as ad view holder, ad event callback, impression listener and video play
     * and feed listener; most playback queries simply forward to videoPart.
     */
    class AdVideoViewHolder(itemView: View, viewType: Int) :
        AdAbsFeedDocker.AbsFeedViewHolder(itemView, viewType), AdViewHolder,
        AdEventCallback, ImpressionListener, VideoPlayListener, VideoFeedListener {

        companion object {
            private val TAG = AdImmersiveVideoDocker::class.java.simpleName
        }

        private val interactionPart: AdImmersiveInteractionPart
        private val buttonPart: AdActionPart
        private val detailPart: AdCardPart
        private val videoPart: AdImmersiveVideoPart
        private val interactiveContainer: View
        private val textContentContainer: RelativeLayout
        private val textContentLayout: View
        private val smallCardLayout: View
        private val viewVisibilityHelper: FadeAnimationHelper

        /**
         * The parts are built first because later steps read their views; findViewById with !! and
         * the RelativeLayout cast throw at construction if the layout lacks these ids or types.
         */
        init {
            interactionPart = AdImmersiveInteractionPart(itemView, getPartContext())
            buttonPart = AdActionPart(itemView, getPartContext())
            detailPart = AdCardPart(itemView, getPartContext())
            videoPart = AdImmersiveVideoPart(itemView, getPartContext())
            videoPart.setImmersiveMode(true)
            // Must run after buttonPart exists, since the video part is handed the button view
            // that buttonPart inflated or found.
            videoPart.setActionButton(buttonPart.getButtonView())
            interactiveContainer = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_interactive)!!
            textContentContainer =
                itemView.findViewById<View>(R.id.text_content_container) as RelativeLayout
            textContentLayout = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_text_content)!!
            smallCardLayout = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_small_card)!!
            viewVisibilityHelper = FadeAnimationHelper()
            // These registrations let parts reach this holder, and the interaction part's
            // lifecycle, through the shared part context instead of direct references.
            getPartContext().register(VideoPlayListener::class.java, this)
            getPartContext().register(ImpressionListener::class.java, this)
            getPartContext().register(AdEventCallback::class.java, this)
            getPartContext().register(DockerPartLifecycle::class.java, interactionPart)
        }

        override fun onBindViewHolder(
            dockerContext: DockerContext,
            iDockerData: IDockerData<*>?
        ) {
            bindDockerData(
                dockerContext,
                iDockerData as PangolinAdData.AdCellData?
            )
        }

        /**
         * Also called from rebindData, so every step has to tolerate being repeated on the same
         * holder; super runs first so the base holder stores the context and data before the parts
         * bind.
         */
        fun bindDockerData(dockerContext: DockerContext, adData: PangolinAdData.AdCellData?) {
            super.onBindViewHolder(dockerContext, adData)
            val feedCell = adData?.getFeedCell()
            // A null adData yields a null feed cell and a null key; otherwise the data's hashCode
            // is the key, the same value AdInteractCallback reports on show.
            videoPart.bind(dockerContext, feedCell, if (adData != null) adData.hashCode() else null)
            // Writes timing values straight onto the shared ad model on every bind: for an "app"
            // type the card value becomes 9 * 1000L = 9000, and every model gets 5000 for the
            // colour button and 3000 for the button delay.
            if (feedCell?.adInfo?.adModel != null) {
                val eventType = feedCell?.adInfo?.adModel?.commonType()
                if (eventType == "app") {
                    feedCell?.adInfo?.adModel?.showCardSeconds = 9 * 1000L
                }
                feedCell?.adInfo?.adModel?.showColorButtonSeconds = 5 * 1000L
                feedCell?.adInfo?.adModel?.showButtonDelaySeconds = 3 * 1000L
            }
            // The card and interaction parts bind only after the timing values are set, so they
            // can read them from the model.
            detailPart.bind(dockerContext, feedCell)
            interactionPart.bindAd(dockerContext, feedCell)
            // The margin stays 0 unless an AdStateDependency exists and reports playable; then
            // retryCount is used directly, e.g. playable with retryCount 2 gives a bottom margin
            // of 2 on both containers.
            var paddingBottom = 0
            val stateDependency =
                dockerContext.getDockerDependency(AdStateDependency::class.java)
            val playable = stateDependency?.isPlayable ?: false
            if (playable) {
                paddingBottom = stateDependency?.retryCount ?: 0
            }
            textContentContainer.setViewBottomMargin(paddingBottom)
            interactiveContainer.setViewBottomMargin(paddingBottom)
            // The end layer reports when the end view shows or hides; the flag is stored and
            // visibility is recomputed with the last known controller state.
            val endLayerPlayerView = videoPart.getVideoLayerView()
            if (endLayerPlayerView != null) {
                val videoEndLayer = endLayerPlayerView.iVideoEndLayer as AdVideoEndLayer?
                if (videoEndLayer != null) {
                    videoEndLayer.setEndViewShowOrHideListener { isShown ->
                        endViewShown = isShown
                        updateControlVisibility(endViewShown, controllerShown)
                    }
                }
            }
            // Same pattern for the controller layer: only onShowOrHide updates state, and the
            // end-of-animation callback is ignored.
            val controllerPlayerView = videoPart.getVideoLayerView()
            if (controllerPlayerView != null) {
                val videoControllerLayer = controllerPlayerView.iVideoControllerLayer
                if (videoControllerLayer != null) {
                    videoControllerLayer.setControllerShowOrHideListener(object :
                        ControllerShowListener {
                        override fun onShowOrHide(isShown: Boolean) {
                            controllerShown = isShown
                            updateControlVisibility(endViewShown, controllerShown)
                        }

                        override fun onShowOrHideEnd(isShown: Boolean) {}
                    })
                }
            }
            // Clickable views come from the card and video parts plus the action button;
            // buttonPart.bind runs here, and its returned view is added only when non-null.
            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.addAll(detailPart.getClickViews())
            clickableViews.addAll(videoPart.getClickViews())
            val actionView: View? = buttonPart.bind(dockerContext, feedCell)
            if (actionView != null) {
                clickableViews.add(actionView)
            }
            // Creative views combine the card, video and user-header views; they go to the bind
            // helper separately from the plain clickable list.
            val creativeViews = ArrayList<View>()
            creativeViews.addAll(detailPart.getCreativeViews())
            creativeViews.addAll(videoPart.getCreativeViews())
            creativeViews.addAll(interactionPart.getUserHeaderViews())
            // Registration needs both a bind helper on the Pangolin model and non-null data;
            // without either the views stay unregistered, and no interaction callback is installed
            // for this bind.
            val pangolinBindHelper =
                adData?.getCell()?.adInfo?.adModel?.pangolinAdModel?.getAdBindHelper()
            if (pangolinBindHelper != null && adData != null) {
                pangolinBindHelper.registerViewForInteract(
                    textContentContainer,
                    clickableViews,
                    creativeViews,
                    ArrayList(),
                    AdInteractCallback(adData, dockerContext)
                )
            }
            // Removal and addition use the same tag string, so a soft ad drops the logo this
            // holder may have added on an earlier bind.
            val container = videoPart.getLogoContainer()
            if (feedCell?.adInfo?.isSoftAd == true) {
                PangolinAdUtil.removeAdLogo("pangolin_icon_view_tag", container)
            } else {
                PangolinAdUtil.addAdLogoForCell(feedCell, true, "pangolin_icon_view_tag", container)
            }
        }

        /**
         * Shared by the end-layer and controller listeners set in bindDockerData; both start false
         * and are cleared again in onViewRecycled.
         */
        private var controllerShown = false
        private var endViewShown = false

        // Overlay views stay hidden while the end view shows; otherwise they hide while the controller shows.
        private fun updateControlVisibility(endViewShown: Boolean, controllerShown: Boolean) {
            if (endViewShown) {
                viewVisibilityHelper.setAnimatedVisible(false)
            } else {
                viewVisibilityHelper.setAnimatedVisible(!controllerShown)
            }
        }

        /**
         * Handles the big-card animation progress: alpha runs as 1 - progress, so progress 0.25
         * gives both overlays alpha 0.75, and both are made visible first so the fade can be seen.
         */
        override fun onEvent(
            forward: Boolean,
            cardType: String,
            progress: Any?
        ) {
            if ("ad_card_type_immersive_big" == cardType && progress is Float) {
                textContentLayout.alpha = 1 - progress
                smallCardLayout.alpha = 1 - progress
                if (textContentLayout.visibility != View.VISIBLE) {
                    textContentLayout.visibility = View.VISIBLE
                }
                if (smallCardLayout.visibility != View.VISIBLE) {
                    smallCardLayout.visibility = View.VISIBLE
                }
                // At the end of a forward transition (progress 1) each overlay is hidden and its
                // alpha restored to 1, so it shows fully opaque the next time it becomes visible.
                if (forward && progress == 1f && textContentLayout.visibility == View.VISIBLE) {
                    textContentLayout.visibility = View.GONE
                    textContentLayout.alpha = 1f
                }
                if (forward && progress == 1f && smallCardLayout.visibility == View.VISIBLE) {
                    smallCardLayout.visibility = View.GONE
                    smallCardLayout.alpha = 1f
                }
                // Only a backward transition that has reached progress 0 goes on to the checks
                // below; every other event stops here.
                if (forward || progress != 0f) {
                    return
                }
                // On full reversal the text block is kept visible when the action button is shown,
                // and the small card when the card part is shown.
                if (buttonPart.isButtonShown()
                    && textContentLayout.visibility != View.VISIBLE
                ) {
                    textContentLayout.visibility = View.VISIBLE
                }
                if (detailPart.isCardShown()
                    && smallCardLayout.visibility != View.VISIBLE
                ) {
                    smallCardLayout.visibility = View.VISIBLE
                }
            }
        }

        /**
         * The fade helper gets the two overlay containers only once the view is attached, and
         * detach resets it, so fades act only on an attached holder.
         */
        override fun onViewAttachedToWindow(dockerContext: DockerContext) {
            super.onViewAttachedToWindow(dockerContext)
            videoPart.onViewAttached()
            detailPart.onViewAttached()
            interactionPart.onViewAttached()
            buttonPart.onViewAttached()
            viewVisibilityHelper.addViews(textContentContainer, interactiveContainer)
        }

        override fun onViewDetachedFromWindow(dockerContext: DockerContext) {
            super.onViewDetachedFromWindow(dockerContext)
            videoPart.onViewDetached()
            viewVisibilityHelper.reset()
            detailPart.onViewDetached()
            interactionPart.onDetach()
            buttonPart.onViewDetached()
        }

        /**
         * Besides recycling the parts, restores the layout defaults (text visible, small card
         * gone, both alphas 1) and clears the fade helper and both flags, so a reused holder does
         * not inherit the last ad's overlay state.
         */
        override fun onViewRecycled(dockerContext: DockerContext) {
            super.onViewRecycled(dockerContext)
            videoPart.onViewRecycled()
            interactionPart.onRecycle()
            buttonPart.onViewRecycled()
            detailPart.onViewRecycled()
            textContentLayout.visibility = View.VISIBLE
            smallCardLayout.visibility = View.GONE
            textContentLayout.alpha = 1f
            smallCardLayout.alpha = 1f
            viewVisibilityHelper.reset()
            controllerShown = false
            endViewShown = false
        }

        override fun onCellChanged(
            feedCell: AbsFeedCell,
            changeFlag: Int
        ) {
            super.onCellChanged(feedCell, changeFlag)
            // Only AdFeedCell updates other than a delete reach the interaction part.
            if (feedCell is AdFeedCell && changeFlag != ICellListener.ACTION_CELL_DELETE) {
                interactionPart.updateAdCell(feedCell)
            }
        }

        /**
         * The video view serves as the root for autoplay and visibility checks, not the whole item
         * view.
         */
        override fun getRootView(): View {
            return videoPart.getVideoView()
        }

        override fun isPlaying(): Boolean {
            return videoPart.isPlaying()
        }

        override fun stop() {
            videoPart.stop()
        }

        override fun canAutoPlay(): Boolean {
            return videoPart.canAutoPlay()
        }

        override fun getVideoModel(): VideoModel? {
            return videoPart.getVideoModel()
        }

        /**
         * getGlobalVisibleRect fills rect with the on-screen part of the video view and returns
         * false when none of it is visible.
         */
        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            return videoPart.getVideoView().getGlobalVisibleRect(rect)
        }

        /**
         * measuredHeight is 0 until the video view has been measured.
         */
        override fun getContentTotalHeight(): Int {
            return videoPart.getVideoView().measuredHeight
        }

        override fun onFocus() {
            videoPart.onFocus()
        }

        override fun onLoseFocus() {
            videoPart.onLoseFocus()
        }

        fun isEnable(): Boolean {
            return videoPart.isEnable()
        }

        override fun isStarted(): Boolean {
            return videoPart.isStarted()
        }

        override fun isComplete(): Boolean {
            return videoPart.isComplete()
        }

        override fun interceptPlay(): Boolean {
            return videoPart.interceptPlay()
        }

        override fun play() {
            videoPart.play()
        }

        override fun onRealLoseFocus() {
        }

        override fun onPositionChanged(position: Int) {
            detailPart.onPositionChanged(position)
        }

        override fun onDurationReported(
            position: Long,
            duration: Double
        ) {
            detailPart.onDurationReported(position, duration)
        }

        /**
         * The show event name and ad type are fixed for this holder, whatever ad model is passed
         * in.
         */
        fun getShowEventName(adModel: AdModel): String {
            return "BDS_IMMERSIVE_AD_SHOW_EVENT"
        }

        fun isImmersive(): Boolean {
            return true
        }

        fun getAdType(): String {
            return "draw_ad"
        }

        /**
         * The parts are switched on before super.onActive runs, and onInactive follows the same
         * order when switching them off.
         */
        override fun onActive() {
            detailPart.setActive(true)
            videoPart.setActive(true)
            super.onActive()
        }

        override fun onInactive() {
            detailPart.setActive(false)
            videoPart.setActive(false)
            super.onInactive()
        }

        override fun getVideoView(): View {
            return videoPart.getVideoView()
        }

        override fun setContentView(view: View) {
            videoPart.setContentView(view)
        }

        override fun bindData(promotionInfo: AdDisplayConfig, videoView: View) {
        }

        override fun bindView(view: View, height: Int, callback: AdViewHolder.AdViewCallback) {
            videoPart.bindView(view, height, callback)
        }

        override fun matchesTag(tag: String): Boolean {
            return videoPart.matchesTag(tag)
        }

        /**
         * Re-runs the full bind with the stored context and data; it does nothing if either is
         * missing, and the cast expects the stored data to be a Pangolin cell.
         */
        override fun rebindData() {
            val context = getDockerContext()
            if (context != null) {
                val cellData = getDockerData() as PangolinAdData.AdCellData?
                if (cellData != null) {
                    bindDockerData(context, cellData)
                }
            }
        }

        /**
         * Interaction callback given to the Pangolin bind helper; it reports show and click
         * through PangolinAdUtil with the list id from the fragment info provider.
         */
        class AdInteractCallback internal constructor(
            private val adData: PangolinAdData.AdCellData,
            private val context: DockerContext
        ) : IPangolinInteractCallback {
            override fun onShow(adSource: String) {
                // Falls back to cell type 24 when the cell is missing, and to an empty list id
                // when no IFragmentInfoProvider dependency is registered.
                val cellType = adData.getCell()?.cellType ?: 24
                val fragmentInfoProvider =
                    context.getDockerDependency(IFragmentInfoProvider::class.java)
                PangolinAdUtil.reportShow(
                    adData.hashCode(),
                    cellType,
                    fragmentInfoProvider?.listId ?: ""
                )
            }

            /**
             * Clicks report only the list id, which is empty when the provider is absent; the
             * adSource argument is not used.
             */
            override fun onClick(adSource: String) {
                val fragmentInfoProvider =
                    context.getDockerDependency(IFragmentInfoProvider::class.java)
                PangolinAdUtil.reportClick(fragmentInfoProvider?.listId ?: "")
            }

            override fun onCreativeClick(adSource: String) {}
        }
    }
}
