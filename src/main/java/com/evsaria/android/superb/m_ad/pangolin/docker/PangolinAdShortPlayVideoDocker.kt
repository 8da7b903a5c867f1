/*
 * Supplies a feed docker for Pangolin insert-video ads in the short-play scene, and the view
 * holder that shows one ad cell. The holder builds four parts in init (player, card, action and
 * interaction), all sharing one part context, and forwards bind, lifecycle, focus, visibility and
 * playback calls to them. Binding passes the cell to every part, writes display timings onto the
 * ad model, then gathers click and close views from the parts and registers them with the ad
 * model's bind helper, with AdInteractCallback reporting shows and clicks. Two flags, set by the
 * player's end layer and controller layer listeners, decide through a fade helper whether the text
 * and interactive containers are shown. Nearly every method first calls PatchProxy with its own
 * id, and when that result reports supported, its value is returned instead of running the body.
 */
package com.evsaria.android.superb.m_ad.pangolin.docker

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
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

import org.json.JSONException

/**
 * 穿山甲视频插入广告，用于短剧场景
 */
class PangolinAdShortPlayVideoDocker : AdAbsFeedDocker() {
    /**
     * Redirect handle passed to each PatchProxy call of the outer docker; the holder and the
     * callback class each keep their own.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Fixed view type; createAdVideoViewHolder hands the same value to every holder it builds
     * through this.viewType.
     */
    override fun getViewType(): Int {
        return AdViewType.AD_VIEW_PANGLE_SHORT_PLAY_INSERT_VIDEO
    }

    /**
     * Returns the holder under the generic interface type; the concrete build lives in
     * createAdVideoViewHolder so callers can also get AdVideoViewHolder directly.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup?): IDockerViewHolder<*> {
        return createAdVideoViewHolder(inflater, viewGroup)
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params and the list
     * attaches the view later; a supported PatchProxy result replaces the whole build.
     */
    fun createAdVideoViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup?): AdVideoViewHolder {
        val result = PatchProxy.proxy(arrayOf(inflater, viewGroup), this, patchRedirect, false, 25801)
        if (result.isSupported) {
            return result.result as AdVideoViewHolder
        }
        val rootView = inflater.inflate(R.layout.ad_pangole_short_play_insert_video, viewGroup, false)
        return AdVideoViewHolder(rootView, this.viewType)
    }

    /**
     * Holder for one ad cell that implements the ad, event, impression and video listener
     * contracts mostly by forwarding to its parts. Fields are set once in init; the two booleans
     * are its only mutable state and are cleared on recycle.
     */
    class AdVideoViewHolder(itemView: View, viewType: Int) : AbsFeedViewHolder(itemView, viewType),
        AdViewHolder, AdEventCallback, ImpressionListener, VideoPlayListener,
        VideoFeedListener {
        companion object {
            private val TAG =
                AdImmersiveVideoDocker::class.java.simpleName

            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null

        }
        private val interactPart: AdImmersiveInteractionPart// 互动op交给AdImmersiveInteractionPart
        private val actionPart: AdActionPart
        private val cardPart: AdCardPart  // 各种banner
        private val playerPart: AdImmersiveVideoPart // 视频播放
        private val interactiveContainer: View // 交互容器
        /**
         * Root view given to registerViewForInteract; its bottom margin is set on each bind and it
         * fades together with interactiveContainer.
         */
        private val textContentContainer: RelativeLayout
        private val textContentLayout: View // 文本内容布局
        private val smallCardLayout: View // 广告小卡片布局
        private val visibilityController : FadeAnimationHelper // 动画控制器 控制显隐
        /**
         * Both flags are written only by the layer listeners installed in bindAdData and are
         * always passed together to updateCardVisibility, so the order in which the two layers
         * report does not matter.
         */
        private var controllerShowing = false // 播放器控件显隐状态
        private var endViewShowing = false // 播放器EndView显隐状态

        /**
         * Casts the generic data to AdCellData; null passes through, while a non-null value of
         * another type throws ClassCastException here.
         */
        override fun onBindViewHolder(context: DockerContext, iDockerData: IDockerData<*>?) {
            bindAdData(context, iDockerData as PangolinAdData.AdCellData?)
        }

        /**
         * Runs in a fixed order: base class, player, ad model timings, card and interaction parts,
         * margins, layer listeners, click and close registration, then the logo. With null data
         * every part still binds with a null cell, registration is skipped and the else branch
         * adds a logo for a null cell.
         */
        fun bindAdData(context: DockerContext, data: PangolinAdData.AdCellData?) {
            if (PatchProxy.proxy(arrayOf(context, data), this, patchRedirect, false, 25790).isSupported) {
                return
            }
            super.onBindViewHolder(context, data)
            // 需要透传的数据
            val feedCell = data?.getFeedCell()
            // The data object's hashCode travels with the player bind as a key;
            // AdInteractCallback.onShow reports the same hashCode for this data, so both point at
            // the same cell object.
            playerPart.bind(context, feedCell, data?.hashCode())
            //广告卡片时长
            feedCell?.adInfo?.adModel?.apply {
                if (feedCell?.adInfo?.adModel?.commonType() == "app") {
                    showCardSeconds = 9000
                }

                // 跳转按钮 显示控制
                showColorButtonSeconds = 5000
                showButtonDelaySeconds = 3000
            }

            // 广告卡片类型
            cardPart.bind(context, feedCell)
            interactPart.bindAd(context,feedCell)

            // 调整底部间距
            val editMargin = context.getDockerDependency(AdStateDependency::class.java)?.takeIf { it.isPlayable }?.retryCount ?: 0
            textContentContainer.setViewBottomMargin(editMargin)
            interactiveContainer.setViewBottomMargin(editMargin)

            // 监听控制栏控件变化
            playerPart.getVideoPlayer()?.iVideoEndLayer?.let {
                (it as AdVideoEndLayer).setEndViewShowOrHideListener(object : AdVideoEndLayer.EndViewShowListener {
                    override fun onEndViewShowOrHide(show: Boolean) {
                        endViewShowing = show
                        updateCardVisibility(endViewShowing, controllerShowing)
                    }
                })
            }
            // Controller changes only update controllerShowing; the end view flag still takes
            // priority inside updateCardVisibility.
            playerPart.getVideoPlayer()?.iVideoControllerLayer?.let { it ->
                it.setControllerShowOrHideListener(object : ControllerShowListener {
                    override fun onShowOrHideEnd(p0: Boolean) {
                    }

                    override fun onShowOrHide(show: Boolean) {
                        controllerShowing = show
                        // 如果显示了剧终页，广告卡片隐藏
                        updateCardVisibility(endViewShowing, controllerShowing)
                    }
                })
            }

            // Click views come from the card part, the player part and the view returned by
            // actionPart.bind, which is skipped when null; close views come from card, player and
            // the interaction part's user headers. The fourth list is passed empty.
            val clickOps = arrayListOf<View>()

            // 视频上的自定义操作交互事件
            clickOps.addAll(cardPart.getClickViews())
            clickOps.addAll(playerPart.getClickViews())
            actionPart.bind(context,feedCell)?.apply {
                clickOps.add(this)
            }

            val closeOps = arrayListOf<View>()
            closeOps.addAll(cardPart.getCloseViews())
            closeOps.addAll(playerPart.getCloseViews())
            closeOps.addAll(interactPart.getUserHeaderViews())

            // Registration needs the whole chain down to the bind helper; if any link is null
            // nothing is registered and AdInteractCallback gets no events for this bind. This
            // chain starts from getAdFeedCell, not the feedCell handed to the parts.
            data?.getAdFeedCell()?.adInfo?.adModel?.pangolinAdModel?.getAdBindHelper()
                ?.registerViewForInteract(textContentContainer,clickOps,closeOps, arrayListOf(), AdInteractCallback(data, context))

            // Soft ads remove the logo tagged pangolin_icon_view_tag from the player's logo
            // container, and every other cell, including a null one, gets it added; the shared tag
            // ties the add and remove calls to the same logo view.
            if (feedCell?.adInfo?.isSoftAd == true) {
                val removeLogoParent: ViewGroup? = playerPart.getLogoContainer()
                PangolinAdUtil.removeAdLogo("pangolin_icon_view_tag", removeLogoParent)
            } else {
                val addLogoParent: ViewGroup? = playerPart.getLogoContainer()
                PangolinAdUtil.addAdLogoForCell(feedCell, true, "pangolin_icon_view_tag", addLogoParent)
            }
        }

        fun getShowEventName(adModel: AdModel): String {
            val result = PatchProxy.proxy(arrayOf(adModel), this, patchRedirect, false, 25769)
            if (result.isSupported) {
                return result.result as String
            }
            return "BDS_IMMERSIVE_AD_SHOW_EVENT"
        }

        fun isImmersiveCard(): Boolean = true

        override fun bindData(promotionInfo: AdDisplayConfig, videoView: View) {
            if (PatchProxy.proxy(arrayOf(promotionInfo, videoView), this, patchRedirect, false, 25777).isSupported) {
                return
            }
        }

        override fun onCellChanged(feedCell: AbsFeedCell, action: Int) {
            if (PatchProxy.proxy(arrayOf(feedCell, action), this, patchRedirect, false, 25770).isSupported) {
                return
            }
            super.onCellChanged(feedCell, action)
            // A delete only goes to the base class. Other changes also refresh the interaction
            // part, and only for ad cells.
            if (action != ICellListener.ACTION_CELL_DELETE && feedCell is AdFeedCell) {
                interactPart.updateAdCell(feedCell)
            }
        }

        /**
         * Reacts only to the big immersive card type with a Float payload; both layouts take alpha
         * 1 - obj, so obj 0.25 gives alpha 0.75 and obj 1 gives 0. Other card types or payloads
         * leave the layouts untouched.
         */
        override fun onEvent(playing: Boolean, cardType: String, obj: Any?) {
            if (PatchProxy.proxy(arrayOf(playing, cardType, obj), this, patchRedirect, false, 25797).isSupported) {
                return
            }
            if (cardType == "ad_card_type_immersive_big" && obj is Float) {
                textContentLayout.alpha = 1F - obj.toFloat()
                smallCardLayout.alpha = 1F - obj.toFloat()
                // During the fade the text layout is forced visible and the small card gone,
                // whatever the end state turns out to be.
                if (textContentLayout.visibility != View.VISIBLE) {
                    textContentLayout.visibility = View.VISIBLE
                }

                if (smallCardLayout.visibility == View.VISIBLE) {
                    smallCardLayout.visibility = View.GONE
                }

                // At obj exactly 1 while playing, the text layout is hidden and its alpha restored
                // to 1, so the next time it is shown it starts opaque.
                if (playing && obj == 1f) {
                    if (textContentLayout.visibility == View.VISIBLE) {
                        textContentLayout.visibility = View.GONE
                        textContentLayout.alpha = 1F
                    }

                    if (smallCardLayout.visibility == View.VISIBLE) {
                        smallCardLayout.visibility = View.GONE
                        smallCardLayout.alpha = 1F
                    }

                }

                // At obj exactly 0 while paused, each layout returns only if its part agrees: text
                // through actionPart.shouldShowTextContent and the small card through
                // cardPart.shouldShowSmallCard. Any value in between, or 0 while playing, keeps
                // the state set above.
                if (!playing && obj == 0f) {

                    if (actionPart.shouldShowTextContent()) {
                        if (textContentLayout.visibility != View.VISIBLE) {
                            textContentLayout.visibility = View.VISIBLE
                        }
                    }

                    if (cardPart.shouldShowSmallCard()) {
                        if (smallCardLayout.visibility != View.VISIBLE) {
                            smallCardLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        /**
         * Binds again with the stored context and data; if either is null nothing happens. The
         * stored data is cast to AdCellData before binding.
         */
        override fun rebindData() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25787).isSupported) {
                return
            }
            dockerContext?.let { context ->
                (getDockerData() as PangolinAdData.AdCellData?)?.let {
                    bindAdData(context, it)
                }
            }
        }

        @Throws(JSONException::class)
        override fun onViewAttachedToWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 25799).isSupported) {
                return
            }
            super.onViewAttachedToWindow(context)
            playerPart.onViewAttached()
            cardPart.onViewAttached()
            interactPart.onViewAttached()
            actionPart.onViewAttached()
            visibilityController.addViews(textContentContainer, interactiveContainer)
        }

        @Throws(JSONException::class)
        override fun onViewDetachedFromWindow(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 25781).isSupported) {
                return
            }
            // Detach order differs from attach: the fade helper is reset right after the player,
            // and the interaction part takes onDetach rather than onViewDetached.
            super.onViewDetachedFromWindow(context)
            playerPart.onViewDetached()
            visibilityController.reset()
            cardPart.onViewDetached()
            interactPart.onDetach()
            actionPart.onViewDetached()
        }

        override fun onViewRecycled(context: DockerContext) {
            if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 25782).isSupported) {
                return
            }
            // Besides recycling each part, restores the default state: text layout visible at full
            // alpha, small card gone at full alpha, fade helper reset and both flags false, so a
            // reused holder carries nothing from the previous ad.
            super.onViewRecycled(context)
            playerPart.onViewRecycled()
            interactPart.onRecycle()
            actionPart.onViewRecycled()
            cardPart.onViewRecycled()
            textContentLayout.visibility = View.VISIBLE
            smallCardLayout.visibility = View.GONE
            textContentLayout.alpha = 1F
            smallCardLayout.alpha = 1F
            visibilityController.reset()
            controllerShowing = false
            endViewShowing = false
        }


        init {
            // Every part shares getPartContext(); actionPart is built before the player is given
            // its action view, so this order must hold.
            interactPart = AdImmersiveInteractionPart(itemView, getPartContext())
            actionPart = AdActionPart(itemView, getPartContext())
            cardPart = AdCardPart(itemView, getPartContext())
            playerPart = AdImmersiveVideoPart(itemView, getPartContext())
            playerPart.setImmersiveMode(true)
            playerPart.setActionView(actionPart.getActionView())
            // The non-null assertions fail at construction if the layout lacks any of these four
            // ids.
            interactiveContainer = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_interactive)!!
            textContentContainer = itemView.findViewById<RelativeLayout>(R.id.text_content_container)!!
            textContentLayout = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_text_content)!!
            smallCardLayout = itemView.findViewById<View>(R.id.ad_feed_cell_immersive_small_card)!!
            visibilityController = FadeAnimationHelper()
            // Publishes the holder under three listener types and interactPart as
            // DockerPartLifecycle, so other parts on the shared context can reach them by those
            // interface types.
            getPartContext().register(VideoPlayListener::class.java, this@AdVideoViewHolder)
            getPartContext().register(ImpressionListener::class.java, this@AdVideoViewHolder)
            getPartContext().register(AdEventCallback::class.java, this@AdVideoViewHolder)
            getPartContext().register(DockerPartLifecycle::class.java, interactPart)
        }

        /**
         * From here to matchesTag, video queries and controls forward to playerPart, each after
         * the PatchProxy check.
         */
        override fun getVideoView(): View? {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25774)
            if (result.isSupported) {
                return result.result as View?
            }
            return playerPart.getVideoView()
        }

        override fun play() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25773).isSupported) {
                return
            }
            playerPart.play()
        }

        override fun isPlaying(): Boolean {
            val var1 = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25785)
            return if (var1.isSupported) (var1.result as Boolean) else this.playerPart.isPlaying()
        }

        override fun isComplete(): Boolean {
            val var1 = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25783)
            return if (var1.isSupported) (var1.result as Boolean) else this.playerPart.isComplete()
        }

        override fun stop() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25780).isSupported) {
                return
            }
            playerPart.stop()
        }

        override fun isStarted(): Boolean {
            val var1 = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25772)
            return if (var1.isSupported) (var1.result as Boolean) else this.playerPart.isStarted()
        }

        override fun canAutoPlay(): Boolean {
            val var1 = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25791)
            return if (var1.isSupported) (var1.result as Boolean) else this.playerPart.canAutoPlay()
        }

        override fun getVideoModel(): VideoModel? {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25798)
            if (result.isSupported) {
                return result.result as VideoModel
            }
            return playerPart.getVideoModel()
        }

        fun isPlayerReady(): Boolean {
            val var1 = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25789)
            return if (var1.isSupported) (var1.result as Boolean) else this.playerPart.isPlayerReady()
        }

        override fun interceptPlay(): Boolean {
            val var1 = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25795)
            return if (var1.isSupported) (var1.result as Boolean) else this.playerPart.interceptPlay()
        }

        /**
         * Fills rect with the video view's visible area in global coordinates and returns whether
         * any of it is on screen, per View.getGlobalVisibleRect.
         */
        override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
            val result = PatchProxy.proxy(arrayOf(rect), this, patchRedirect, false, 25792)
            if (result.isSupported) {
                return result.result as Boolean
            }

            return this.playerPart.getVideoView().getGlobalVisibleRect(rect)
        }

        /**
         * Uses the measured height of the video view, which is 0 until it has gone through a
         * measure pass.
         */
        override fun getContentTotalHeight(): Int {
            val var1 = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25796)
            return if (var1.isSupported) (var1.result as Int) else this.playerPart.getVideoView().getMeasuredHeight()
        }

        override fun onFocus() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25784).isSupported) {
                return
            }
            playerPart.onFocus()
        }

        override fun onLoseFocus() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25768).isSupported) {
                return
            }
            playerPart.onLoseFocus()
        }

        override fun onRealLoseFocus() {
        }

        /**
         * Playback position and duration reports go only to the card part, not to the player.
         */
        override fun onPositionChanged(position: Int) {
            if (PatchProxy.proxy(arrayOf(position), this, patchRedirect, false, 25788).isSupported) {
                return
            }
            cardPart.onPositionChanged(position)
        }

        override fun onDurationReported(position: Long, duration: Double) {
            if (PatchProxy.proxy(arrayOf(position, duration), this, patchRedirect, false, 25793).isSupported) {
                return
            }
            cardPart.onDurationReported(position, duration)
        }

        /**
         * Parts hear the change before the base class, the same order as in onInvisible.
         */
        override fun onVisible() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25771).isSupported) {
                return
            }
            cardPart.onVisibilityChanged(true)
            playerPart.onVisibilityChanged(true)
            super.onVisible()
        }


        override fun onInvisible() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25800).isSupported) {
                return
            }
            cardPart.onVisibilityChanged(false)
            playerPart.onVisibilityChanged(false)
            super.onInvisible()
        }

        /**
         * The root view is the player's video view, not itemView; the non-null assertion throws
         * when the player part has none.
         */
        override fun getRootView(): View {
            val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 25794)
            if (result.isSupported) {
                return result.result as View
            }
            return playerPart.getVideoView()!!
        }

        override fun setContentView(videoView: View) {
            if (PatchProxy.proxy(arrayOf(videoView), this, patchRedirect, false, 25778).isSupported) {
                return
            }
            playerPart.setContentView(videoView)
        }

        override fun bindView(videoView: View, videoWidth: Int, transitionListener: AdViewHolder.AdViewCallback) {
            if (PatchProxy.proxy(arrayOf(videoView, videoWidth, transitionListener), this, patchRedirect, false, 25786).isSupported) {
                return
            }
            this.playerPart.bindView(videoView, videoWidth, transitionListener)
        }

        /**
         * Whether a tag matches is decided entirely by the player part.
         */
        override fun matchesTag(splashAdId: String): Boolean {
            val result = PatchProxy.proxy(arrayOf(splashAdId), this, patchRedirect, false, 25775)
            if (result.isSupported) {
                return result.result as Boolean
            }

            return this.playerPart.matchesTag(splashAdId)
        }

        /**
         * The end view wins: while it shows, the containers fade out whatever the controller does;
         * otherwise they show exactly when the controls are hidden. For example end false with
         * controller true hides them, and end false with controller false shows them. The
         * parameters shadow the fields, and callers pass the fields.
         */
        private fun updateCardVisibility(endViewShowing: Boolean, controllerShowing: Boolean) {
            if (PatchProxy.proxy(arrayOf(endViewShowing, controllerShowing), this, patchRedirect, false, 25779).isSupported) {
                return
            }
            if (endViewShowing) {
                // 显示了剧终页，始终隐藏广告卡片
                visibilityController.setAnimatedVisible(false)
            } else {
                // 未显示剧终页的时候，当播放器控件隐藏的时候显示广告卡片，否则隐藏
                visibilityController.setAnimatedVisible(!controllerShowing)
            }
        }

        override fun getAdTag(): String {
            return "draw_ad"
        }
    }

    // 广告展示与点击回调
    private class AdInteractCallback(
        private val cellData: PangolinAdData.AdCellData,
        private val context: DockerContext
    ) :
        IPangolinInteractCallback {

        /**
         * Each instance holds the cell data and context of one bind; bindAdData creates a new one
         * every time it registers views.
         */
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Reports a show with the data's hashCode, the cell type (24 when the cell or its type is
         * missing) and the list id, which is empty when there is no IFragmentInfoProvider.
         */
        override fun onShow(adSource: String) {
            if (PatchProxy.proxy(arrayOf(adSource), this, patchRedirect, false, 25765).isSupported) {
                return
            }
            var cellType = cellData.getAdFeedCell()?.cellType ?: 24
            val listId = context.getDockerDependency(
                IFragmentInfoProvider::class.java)?.listId ?: ""
            PangolinAdUtil.reportShow(cellData.hashCode(), cellType, listId)
        }

        /**
         * A click reports only the list id, with the same empty fallback as onShow.
         */
        override fun onClick(adSource: String) {
            if (PatchProxy.proxy(arrayOf(adSource), this, patchRedirect, false, 25766).isSupported) {
                return
            }
            val listId = context.getDockerDependency(
                IFragmentInfoProvider::class.java)?.listId ?: ""
            PangolinAdUtil.reportClick(listId)
        }

        override fun onCreativeClick(adSource: String) {
            if (PatchProxy.proxy(arrayOf(adSource), this, patchRedirect, false, 25767).isSupported) {
                return
            }
        }
    }
}
