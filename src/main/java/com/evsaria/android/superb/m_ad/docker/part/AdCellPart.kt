package com.evsaria.android.superb.m_ad.docker.part

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.TemplateData
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxAdEventListener
import com.evsaria.android.module.i_lynx.LynxAdViewHolder
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.module.i_lynx.LynxTemplateView
import com.evsaria.android.superb.i_ad.docker.depend.AdUtilsDependency
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.AdLynxExtra
import com.evsaria.android.superb.m_ad.bean.AdLynxFeedData
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdPlaybackController
import com.evsaria.android.superb.m_ad.interfaces.AdVideoLandingNavigator
import com.evsaria.android.superb.m_ad.docker.part.actionbutton.AdActionButtonPart
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.uikit.animation.CellDismissAnimator
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import com.evsaria.superb.video.depend.VideoPlaybackDependency
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Connects the Lynx ad view's callbacks to the native action-button, video and footer parts of one
 * feed ad cell. It registers itself in dependencyCenter on every bind.
 */
abstract class AdCellPart(
    private val itemView: View,
    private val dependencyCenter: DependencyContainer,
    private val templateUrl: String
) : LynxAdEventListener, AdUtilsDependency{

    companion object {
        private val TAG = AdCellPart::class.java.simpleName
    }

    /**
     * Set on the first bind. Callbacks that read it before then throw
     * UninitializedPropertyAccessException.
     */
    lateinit var context: DockerContext
        protected set
    private val cellContainer: LinearLayout = itemView.findViewById(R.id.ad_feed_cell_container)
    val lynxContainer: ViewGroup = itemView.findViewById(R.id.ad_feed_fl_cell_lynx_container)

    var lynxCell: LynxTemplateView? = null
        private set

    var feedCell: AdFeedCell? = null
        private set

    private var dockerHashCode: Int = -1

    fun setDockerHashCode(dockerHashCode: Int) {
        this.dockerHashCode = dockerHashCode
    }


    /**
     * onBind must run first so feedCell and lynxCell exist before the template data is sent.
     * loadTemplate does nothing when feedCell is null.
     */
    open fun bind(context: DockerContext, cell: AdFeedCell?, dockerHashCode: Int) {
        onBind(context, cell, dockerHashCode)
        loadTemplate()
    }

    open fun onBind(context: DockerContext, cell: AdFeedCell?, dockerHashCode: Int) {

        this.context = context
        this.feedCell = resolveCell(cell)
        this.dockerHashCode = dockerHashCode
        // Registration happens before the null check, so even an empty bind replaces the
        // registered part.
        dependencyCenter.register(
            AdCellPart::class.java,
            this
        )

        if (cell == null) return

        // The Lynx view is created once and reused on rebinds. It gets its own DockerContext that
        // has this part as a dependency. If ILynxService is unavailable, lynxCell stays null,
        // every Lynx call becomes a no-op, and creation is retried on the next bind.
        if (lynxCell == null) {
            val dockerContext =
                DockerContext(context, context.fragment)
            attachDependencies(dockerContext)

            val lynxService = ServiceManager.getService(ILynxService::class.java)

            lynxCell = lynxService?.feedAdService()?.createFeedAdView(dockerContext, dependencyCenter)
        }
        // Adds the view only when it is not already in this container, so a rebind does not add it
        // twice.
        lynxCell?.getRootView()?.takeIf { it.parent != lynxContainer }?.also {
            lynxContainer.addView(it)
            lynxContainer.visibility = View.VISIBLE
        }
        lynxCell?.bindCallback(this)
        onBindHook(cell)
    }

    private fun onBindHook(cell: AdFeedCell?) {

    }

    open fun resolveCell(feedCell: AdFeedCell?): AdFeedCell? = feedCell

    /**
     * Only portrait video (height > width) with a style set can hide the video part. For example,
     * 1080x1920 with style 1 hides it, while style 0 or a landscape video shows it.
     */
    private fun shouldShowVideoPart(): Boolean {
        val video = feedCell?.adInfo?.adModel?.videoModel
        if (video != null && (video.height > video.width)) {
            feedCell?.adInfo?.adModel?.verticalFeedVideoStyle?.let {
                return it <= 0
            }
        }
        return true
    }

    /**
     * A portrait video with style 2 or 3 hides the footer part. Any other case shows it.
     */
    private fun shouldShowExtraPart(): Boolean {
        val video = feedCell?.adInfo?.adModel?.videoModel
        if (video != null && (video.height > video.width)) {
            feedCell?.adInfo?.adModel?.verticalFeedVideoStyle?.let {
                return it != 3 && it != 2
            }
        }
        return true
    }


    open fun loadTemplate() {
        val cell = feedCell ?: return
        val templateData = buildTemplateData(cell)
        lynxCell?.sendEventWithData(templateUrl, templateData, cell.cellId)
    }


    open fun hideCell() {
        videoPart.hide()
        cellContainer.visibility = View.GONE
    }

    /**
     * Parts that should be hidden are bound with null rather than skipped, which clears their
     * previous cell.
     */
    open fun showCell() {
        actionButtonPart.bindData(context, feedCell)
        if(shouldShowVideoPart()) {
            videoPart.bindCell(context, feedCell)
        } else {
            videoPart.bindCell(context, null)
        }
        if(shouldShowExtraPart()) {
            extraPart.bindCell(context, feedCell)
        } else {
            extraPart.bindCell(context, null)
        }
        cellContainer.visibility = View.VISIBLE
    }

    open fun attachDependencies(context: DockerContext) {
        context.addDockerDependency(AdUtilsDependency::class.java, this)
    }


    /**
     * Serializes the cell with an extra carrying dockerHashCode into JSON via Gson. A null cell
     * gives empty template data.
     */
    private fun buildTemplateData(cell: AdFeedCell?): TemplateData {
        if (cell == null) {
            return TemplateData.empty()
        }
        val feedData = AdLynxFeedData()
        feedData.adFeedCell = cell
        val extra = createLynxExtra()
        extra.dockerHashCode = dockerHashCode
        feedData.adLynxExtra = extra
        return TemplateData.fromString(GsonCache.inst().gson.toJson(feedData))
    }

    /**
     * Replaces only the "ad_action_button" key of the Lynx data.
     */
    fun sendActionButtonData(map: Map<String, Any?>) {
        lynxCell?.updateData(
            mutableMapOf("ad_action_button" to map))
    }

    fun sendEndActionButtonData(map: Map<String, Any?>){
        lynxCell?.updateData(
            mutableMapOf("ad_end_action_button" to map))
    }

    open fun createLynxExtra(): AdLynxExtra {
        return AdLynxExtra()
    }

    override fun onAdComplete() {
        showCell()
    }

    /**
     * Marks the ad as natively rendered before telling the feed service, so the service sees the
     * new render type.
     */
    override fun onAdShow() {
        feedCell?.adInfo?.innerRenderType = AdInfo.RENDER_TYPE_NATIVE
        val listId = context.getDockerDependency(IFragmentInfoProvider::class.java)?.listId
        ServiceManager.getService(IFeedCellService::class.java)
            ?.notifyLynxAdDemoteChanged(listId, feedCell)
    }

    fun isCommentCell(): Boolean {
        return AdCellHelper.isLiveAd(feedCell)
    }

    open fun onRegionTapped(region: String, str: String? = null) {

    }

    /**
     * Handles a title tap (refer "title"). Comment cells go to onRegionTapped. Otherwise it does
     * nothing when a playback controller is registered or the title has a selection bound >= 0.
     * Next it tries the video landing page for video ads, then the AdClickHandler, then the
     * default jump.
     */
    override fun onAdPause() {
        val adcell = feedCell ?: return
        val isComment = isCommentCell()
        val refer = "title"
        if(isComment) {
            onRegionTapped(refer)
            return
        } else {
            if(context.getDockerDependency(AdPlaybackController::class.java) != null) {
                return
            }
            val titleView = lynxCell?.getTitleView() ?: return
            if(titleView.selectionStart >= 0 || titleView.selectionEnd >= 0) {
                return
            }
            val isVideo = AdCellHelper.isVideoAd(adcell)
            // This isComment comes from isCommentAd and shadows the earlier value for the rest of
            // this branch.
            val isComment = AdCellHelper.isCommentAd(adcell)
            if (isVideo) {
                dependencyCenter.resolve(AdVideoLandingNavigator::class.java)?.also {
                    if (it.gotoVideoLandingPage(refer)) {
                        return
                    }
                }
            }
            if (dispatchAdTap(if(isComment) "comment_ad" else "feed_ad", refer)) return
            AdJumpHelper.instance.onAdClick(
                context,
                JumpConfig(adcell).apply {
                    eventTag = "feed_ad"
                    this.refer = refer
                    // Opens the detail page only for ads that are both video and comment ads.
                    goDetail = isVideo && isComment
                }
            )
        }
    }

    private fun dispatchAdTap(eventTag: String, refer: String): Boolean {
        val depend = context.getDockerDependency(
            AdClickHandler::class.java
        )
        // Title taps reach the handler with type 2. Other clicks use type 1 (see
        // dispatchAdAction).
        return depend != null && depend.handleAdClick(2, eventTag, refer)
    }



    override fun onAdClick(part: String) {
        part ?: return
        val adCell = feedCell ?: return
        if (isCommentCell()) {
            onRegionTapped("header", part)
            return
        }
        // Any part other than "name" or "photo" becomes refer "blank".
        val refer = when (part) {
            "name" -> {
                "name"

            }
            "photo" -> {
                "photo"
            }
            else -> {
                "blank"
            }
        }
        // The handler receives the raw part value, not the mapped refer. For example, part "logo"
        // is passed as "logo" here but jumps with refer "blank".
        if (dispatchAdAction("feed_ad", part)) return
        AdJumpHelper.instance.onAdClick(
            context,
            JumpConfig(adCell).apply {
                eventTag = "feed_ad"
                this.refer = refer
            }
        )
    }

    private fun dispatchAdAction(eventTag: String, refer: String): Boolean {
        val depend = context.getDockerDependency(
            AdClickHandler::class.java
        )
        return depend != null && depend.handleAdClick(1, eventTag, refer)
    }



    /**
     * Opens the dislike menu at the animation view's screen y and height. Non-soft ads get options
     * built from reportWords. Soft ads get the default options. If adModel is null, the animation
     * view is hidden instead.
     */
    override fun onAdResume() {
        val instance = DislikeOptionManager.createOptions()
        val isSoftAd = feedCell?.adInfo?.isSoftAd == true
        lynxCell?.getAnimationView()?.apply {
            feedCell?.adInfo?.adModel?.let { adModel ->
                val options: List<OptionFragment.Option> = if (!isSoftAd) {
                    instance.buildOptions(adModel.reportWords)
                } else {
                    instance.buildDefaultOptions()
                }
                val location = IntArray(2)
                this.getLocationOnScreen(location)
                val optionFragment =  OptionFragment.newInstance(options,
                    location[1], this.measuredHeight, object : OptionFragment.OnOptionSelectedListener {
                        override fun onOptionSelected(isActive: Boolean, index: Int, subIndex: Int) {

                            // The icon animation is reversed before any check, so it returns to
                            // rest even when the choice is ignored.
                            this@apply.cancelAnimation()
                            this@apply.speed = -1f
                            this@apply.playAnimation()
                            if (!isActive || !instance.isValidIndex(index)) {
                                return
                            }
                            if (!NetworkUtils.isNetworkAvailable(
                                    this@AdCellPart.context
                                )
                            ) {
                                ToastManager.showSystemToast(
                                    this@AdCellPart.context,
                                    R.string.error_poor_network_condition
                                )
                                return
                            }
                            val mainOption = instance.getOption(index)?.name
                            val extraText = options[index]!!.extraOptionList?.getOrNull(subIndex)
                            var eventLog = ""


                            // Dislike-type options log "dislike" and report logs "report". Both
                            // then fall through to build commitJson and run the dismiss animation.
                            // Why-ad and unknown options return early, so the cell stays.
                            if (mainOption == DislikeOptionManager.getNotInterestedText() ||
                                mainOption == DislikeOptionManager.getDuplicatedText() ||
                                mainOption == DislikeOptionManager.getPoorQualityText()) {
                                eventLog = extraText ?: mainOption ?: ""
                                AdEventReporter.instance.logFilterWords(adModel, getEventTag(), "dislike", eventLog)
                                ToastManager.showSystemToast(this@AdCellPart.context, R.string.ad_dislike_confirm_toast)
                            } else if (mainOption == DislikeOptionManager.getReportText()){
                                eventLog = extraText ?: mainOption ?: ""
                                AdEventReporter.instance.logFilterWords(adModel, getEventTag(), "report", eventLog)
                                ToastManager.showSystemToast(this@AdCellPart.context, R.string.ad_report_confirm_toast)
                            } else if (mainOption == DislikeOptionManager.getWhyAdText()) {
                                // Runs 100 ms later. It opens whyAdOpenUrl when present, otherwise
                                // the privacy page titled with the option text.
                                postDelayed(Runnable {
                                    if (!adModel.whyAdOpenUrl.isNullOrEmpty()) {
                                        AdJumpHelper.instance.openUrl(
                                            this@AdCellPart.context,
                                            AdBrowserActivity.buildAdUrl(
                                                adModel.whyAdOpenUrl,
                                                true
                                            )
                                        )
                                    } else {
                                        AdBrowserActivity.openUrl(
                                            this@AdCellPart.context, AdApiUrls.privacyUrl,
                                            mainOption,true
                                        )
                                    }
                                }, 100)
                                return
                            } else {
                                Logger.w(TAG, "unknown mainOption: " + mainOption);
                                return
                            }

                            // Stored here and consumed by dismissCell when the animation ends.
                            // That order is what ties the server request to the visual dismissal.
                            commitJson = buildDislikeJson(adModel, mainOption, extraText)
                            // One animator is kept per part and reused. The listener removes
                            // itself on end, so repeated dismisses do not stack callbacks.
                            var animator = dismissAnimator
                            if (animator == null) {
                                animator = CellDismissAnimator(itemView)
                                dismissAnimator = animator
                            }
                            val listenedAnimator = animator

                            animator.addListener(object: AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    listenedAnimator.removeListener(this)
                                    // Deferred to a later pass of the view's message queue instead
                                    // of running inside the animator callback. It reads feedCell
                                    // at that moment, not at selection time.
                                    itemView.post(Runnable {
                                        dismissCell(feedCell)
                                        this@AdCellPart.context.getDockerDependency(VideoPlaybackDependency::class.java)?.onCellDismissed()
                                    })
                                }
                            })
                            itemView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, animator)
                            animator.start()
                        }
                    })
                val activity = this@AdCellPart.context.activity
                if(activity != null) {
                    this@apply.cancelAnimation()
                    this@apply.speed = 1F
                    this@apply.playAnimation()
                    activity.fragmentManager.beginTransaction().add(
                        optionFragment,
                        "dislike_fragment"
                    ).commitAllowingStateLoss()
                }
                // Runs after the menu is shown. Any commitJson from an earlier, unfinished
                // selection is dropped.
                clearState()
                optionFragmentRef = WeakReference(optionFragment)
                AdEventReporter.instance.logRealtimeClick(adModel, getEventTag(), "other_click")
            } ?: run {
                visibility = View.GONE
            }
        }
    }

    override fun onAdProgress(area: String, buttonType: String, refer: String, pos: Int?, partType: Int?) {
        actionButtonPart.sendLogEvent(area, buttonType, refer, pos, partType)
    }


    override fun onAdEvent(tag: String, refer: String) {
        val adCell = feedCell ?: return
        if (dispatchAdAction(tag, refer)) return
        AdJumpHelper.instance.onAdClick(
            context,
            JumpConfig(adCell).apply {
                this.eventTag = tag
                this.refer = refer
                goDetail = false
            },"click"
        )
    }


    private fun clearState() {
        commitJson = null
        optionFragmentRef = null
    }

    /**
     * Always holds creative_id and log_extra ("" when null). For a report it adds dislike_id from
     * the reportWords entry whose name equals extraWord, or "" when none matches.
     */
    private fun buildDislikeJson(
        adModel: AdModel,
        mainOption: String?,
        extraWord: String?
    ): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("creative_id", adModel.id)
        jsonObject.put("log_extra", adModel.logExtra ?: "")
        if (mainOption == DislikeOptionManager.getReportText()) {
            var dislikeId = ""
            adModel.reportWords
                ?.firstOrNull { it.name != null && it.name == extraWord }
                ?.let {
                    dislikeId = it.id ?: ""
                }
            jsonObject.put("dislike_id",dislikeId)
        }
        return jsonObject
    }

    /**
     * A null cell does nothing and leaves commitJson untouched. A pending commitJson marks the
     * cell quick-disliked and queues the POST. The dismiss listener is then told which id to
     * remove.
     */
    fun dismissCell(cell: AdFeedCell?) {
        cell?.let {
            commitJson?.also { json ->
                FeedActionManager.instance.quickDislikeCell(it.cellId)
                CancelableTaskManager.inst().commit(AdJsonCommitTask(json))
            }
            var dismissId = 0L
            // For a CommentAdModel its own id is used. Positive ids are dismissed and 0 never is.
            // Negative ids are dismissed unless the model is a native ad. Other models use cellId.
            if (it.adInfo?.adModel is CommentAdModel) {
                dismissId = (it.adInfo?.adModel as CommentAdModel).id
                var shouldDismiss = true
                if (dismissId <= 0L) {
                    if (dismissId < 0L) {
                        val adModel = it.adInfo?.adModel
                        if (adModel != null && adModel.isNativeAd) {
                            shouldDismiss = false
                        }
                    } else {
                        shouldDismiss = false
                    }
                }
                if (shouldDismiss) {
                    context.getDockerDependency(ICellViewDismissListener::class.java)?.onCellViewDismiss(dismissId, it.cellType)
                }
            } else {
                context.getDockerDependency(ICellViewDismissListener::class.java)?.onCellViewDismiss(it.cellId, it.cellType)
            }
            clearState()
        }
    }

    fun getLynxTemplateInfo(): LynxAdViewHolder? {
        return lynxCell?.getAdViewHolder()
    }

    fun sendLynxEvent(name: String, params: JavaOnlyArray) {
        lynxCell?.sendEvent(name, params)
    }

    override fun getUtils(): DependencyContainer = dependencyCenter


    open fun getEventTag(): String {
        return "feed_ad"
    }

    /**
     * Follows the same hide rules as showCell and passes null to hidden parts.
     */
    fun onCellPositionChanged(cell: AdFeedCell?, pos: Int) {
        if(shouldShowVideoPart()) {
            videoPart.updatePosition(cell, pos)
        } else {
            videoPart.updatePosition(null, pos)
        }
        if(shouldShowExtraPart()) {
            extraPart.refreshCounts(cell, pos)
        } else {
            extraPart.refreshCounts(null, pos)
        }
    }

    private var commitJson: JSONObject? = null
    private var optionFragmentRef: WeakReference<OptionFragment>? = null

    private val actionButtonPart = AdActionButtonPart(itemView, dependencyCenter)
    private val videoPart = ActionPart(itemView, dependencyCenter)
    private val extraPart = AdFooterPart(itemView, dependencyCenter)
    private var dismissAnimator: CellDismissAnimator? = null

    override fun onAdDownload(buttonType: String, log: LynxDownloadLogParams?) {

    }

    override fun onAdDownloadStart(buttonType: String, log: LynxDownloadLogParams?) {

    }

}
