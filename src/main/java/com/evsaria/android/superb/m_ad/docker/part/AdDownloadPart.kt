/*
 * Drives an ad cell whose Lynx layout holds a download button, along with a shake-video holder and
 * an egg part that are created on each bind. Download callbacks from the listener built in init
 * flow through setDownloadState and setPercent. These skip unchanged values and, once
 * setBound(true) has been called, find the button by searching lynxContainer and post text and
 * progress updates onto its queue. showCell wires the end-action controller to that listener and
 * to a click interceptor, while the Lynx callbacks send end-action clicks either to the docker's
 * click handler or to AdJumpHelper. A resumed flag set by pausePlayback and resumePlayback decides
 * whether onAdParams shows or dismisses the video.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.superb.i_ad.docker.depend.AdActionDependency
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadState
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadStateListener
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.SplashAdManager2
import com.evsaria.android.superb.m_ad.widget.AdActionButtonController
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.uikit.SimpleDownloadBtnView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

class AdDownloadPart(private val itemView: View, private val dependencyCenter: DependencyContainer, templateUrl: String) :
    AdCellPart(itemView, dependencyCenter, templateUrl), AdActionDependency {

    /**
     * Gates both button updates: while false, updateButton and updateProgress return before
     * touching the view.
     */
    private var bound = false
    private var contentPart: AdShakeVideoViewHolder? = null
    private var actionPart: AdEggPart? = null
    /**
     * Last state passed to setDownloadState; repeats of it are dropped before they reach
     * updateButton.
     */
    private var downloadState: AdDownloadState? = null
    private var currentState: AdDownloadState? = null
    /**
     * Latest download percentage from the listener; it is also the number embedded in the
     * in-progress button text.
     */
    private var percent: Int = 0
    private var progress: Int = 0

    /**
     * Found lazily by searching lynxContainer and then cached; if no match exists it stays null
     * and the search is retried on the next call.
     */
    private var downloadBtn: SimpleDownloadBtnView? = null

    /**
     * Null and repeated states are ignored, so a burst of identical callbacks renders the button
     * once.
     */
    fun setDownloadState(state: AdDownloadState?) {
        if (state != null && state != downloadState) {
            downloadState = state
            updateButton(state)
        }
    }

    /**
     * Despite the name, it clears nothing and only reads the current percent.
     */
    fun clearState(): Int{
        return percent
    }

    fun setPercent(k: Int) {
        if (k != percent) {
            percent = k
            updateProgress(k)
        }
    }

    /**
     * Picks the label from the state, keeping the default download text for any state not listed.
     * It then posts the change to the button's message queue so it runs on the view's thread.
     */
    private fun updateButton(c: AdDownloadState) {
        if (!bound) return
        currentState = c
        if (downloadBtn == null) {
            downloadBtn = findDownloadBtn(lynxContainer)
        }
        var btnText = "立即下载"
        when (c) {
            // START and ACTIVE both show the stored percent, so the text reflects whatever
            // setPercent last recorded, e.g. 42 after a 42% callback.
            AdDownloadState.START, AdDownloadState.ACTIVE ->
                btnText = "已下载${percent}%"
            AdDownloadState.PAUSE ->
                btnText = "继续下载"
            AdDownloadState.FINISH ->
                btnText = "立即安装"
            AdDownloadState.INSTALLED ->
                btnText = "立即打开"
            else -> {
            }
        }
        downloadBtn?.post(object : Runnable {
            override fun run() {
                // A finished download forces the bar to 100 even if the last percent callback was
                // lower.
                if (AdDownloadState.FINISH == c) {
                    downloadBtn?.setProgress(100)
                }
                downloadBtn?.setBtnContent(btnText)
            }
        })
    }

    private fun updateProgress(c: Int) {
        if (!bound) return
        progress = c
        if (downloadBtn == null) {
            downloadBtn = findDownloadBtn(lynxContainer)
        }
        downloadBtn?.post(object : Runnable {
            override fun run() {
                downloadBtn?.let {
                    // Reads percent when the runnable runs, not when it was posted, so the text
                    // can show a newer value than the bar set from c.
                    val clearState = clearState()
                    it.setBtnContent("已下载${clearState}%")
                    it.setProgress(c)
                }
            }
        })
    }

    fun setBound(b: Boolean) {
        if (b == bound) return
        bound = b
    }

    /**
     * Depth-first search over nested ViewGroups that returns the first match. Plain Views are
     * skipped, so the button is found only because it is itself a ViewGroup.
     */
    private fun findDownloadBtn(group: ViewGroup): SimpleDownloadBtnView? {
        if (group.childCount < 1) return null
        for (i in 0 until group.childCount) {
            val curr = group.getChildAt(i)
            if (curr is ViewGroup) {
                if (curr is SimpleDownloadBtnView) return curr
                val result = findDownloadBtn(curr)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * Builds fresh egg and video parts on every bind, replacing any left from an earlier bind.
     */
    override fun onBind(context: DockerContext, feedCell: AdFeedCell?, position: Int) {
        super.onBind(context, feedCell, position)
        setDockerHashCode(position)
        actionPart = AdEggPart(itemView, dependencyCenter)
        contentPart = AdShakeVideoViewHolder(itemView, lynxCell, dependencyCenter)
        contentPart?.bindCell(context, feedCell, false, position)
    }

    override fun hideCell() {
        super.hideCell()
        endActionWidget?.reset()
        contentPart?.release()
    }

    override fun attachDependencies(context: DockerContext) {
        super.attachDependencies(context)
    }

    fun getVideoPart(): AdShakeVideoViewHolder? {
        return contentPart
    }

    fun getEggPart(): AdEggPart? {
        return actionPart
    }

    /**
     * True only for a non-empty id equal to the cell's splash ad id; an empty id never matches.
     */
    fun shouldIntercept(splashAdId: String): Boolean {
        if (splashAdId.isEmpty() || AdCellHelper.getSplashAdId(feedCell) != splashAdId) {
            return false
        }
        return true
    }

    /**
     * When the cell has a video model and a non-empty splash id that SplashAdManager2 knows, the
     * model's url list is replaced with a single entry pointing at that splash ad's disk cache
     * path. The same cell is returned either way.
     */
    override fun resolveCell(feedCell: AdFeedCell?): AdFeedCell? {
        AdCellHelper.getVideoModel(feedCell)?.let { videoModel ->
            var splashAdId: String? = AdCellHelper.getSplashAdId(feedCell)
            splashAdId = if (splashAdId != null && splashAdId.isNotEmpty()) splashAdId else null
            splashAdId?.let { id ->
                SplashAdManager2.getSplashAdById(id)?.let { item ->
                    videoModel.urlList = listOf(VideoModel.VideoUrl().apply {
                        url = item.videoDiskCachePath
                    })
                }
            }
        }
        return feedCell
    }

    /**
     * Runs after the base show: it passes the video view to the egg part, binds the end-action
     * widget, and looks up the download button if it is not yet cached.
     */
    override fun showCell() {
        super.showCell()
        actionPart?.updateCell(context, feedCell, contentPart?.getVideoView())
        contentPart?.getDockerContext(context)
        bindEndAction()
        if (downloadBtn == null) {
            downloadBtn = findDownloadBtn(lynxContainer)
        }
    }

    /**
     * Hands end-action clicks to the docker's AdClickHandler with type 3; without a handler it
     * returns false, so the click is not intercepted.
     */
    class AdActionListener(private val context: DockerContext): AdClickInterceptor {

        override fun intercept(tag: String, refer: String): Boolean {
            context.getDockerDependency(AdClickHandler::class.java)?.let {
                return it.handleAdClick(3, tag, refer);
            }
            return false
        }
    }

    private var endActionWidget: AdActionButtonController? = null
    private var downloadListener: DownloadStatusChangeListener? = null

    /**
     * Placed after the endActionWidget and downloadListener declarations, because Kotlin runs
     * initializers in source order and their null initializers would otherwise overwrite what is
     * set here.
     */
    init {
        endActionWidget = AdActionButtonController(itemView.context)
        downloadListener = object : AdDownloadStateListener() {

            override fun onStateChanged(state: AdDownloadState) {
                setDownloadState(state)
            }

            // Records the percent before delegating to the base listener.
            override fun onDownloadActive(info: DownloadShortInfo?, percent: Int) {
                setPercent(percent)
                super.onDownloadActive(info, percent)
            }

            override fun onDownloadPaused(info: DownloadShortInfo?, percent: Int) {
                setPercent(percent)
                super.onDownloadPaused(info, percent)
            }
        }
    }

    /**
     * Exits without binding when context or feedCell is missing or cellType is 27. For layer types
     * 1 and 2 it binds the controller with a click-log config, forwards the button text and, when
     * the style is valid, the theme color, then attaches the download listener. The interceptor is
     * attached for the other layer types too.
     */
    private fun bindEndAction() {
        val context = context ?: return
        val feedCell = feedCell ?: return
        if (feedCell.cellType == 27) {
            return
        }
        val adModel = feedCell?.adInfo?.adModel ?: return
        if (adModel.abExtra?.layerType == 1 || adModel.abExtra?.layerType == 2) {
            endActionWidget?.bind(context, feedCell, dependencyCenter,
                SimpleAdActionButton.ClickLogConfig("feed_ad",
                    "bg_", clickLabel(),
                    false, false,
                    false, false, "feed_finish_button"), object :
                    AdActionButtonController.TextCallback {
                    override fun setButtonText(text: String) {
                        sendEndActionButtonData(mutableMapOf(
                            "ad_end_action_button_text" to text
                        ))
                    }
                })
            endActionWidget?.setDownloadStatusListener(downloadListener)
            if (AdCellHelper.hasValidButtonStyle(feedCell)) {
                // Failures while sending the color are printed and swallowed, so the rest of the
                // binding still runs.
                try {
                    sendEndActionButtonData(mutableMapOf(
                        "ad_end_action_button_color" to adModel.themeColor
                    ))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        endActionWidget?.setAdInterceptor(AdActionListener(context))
    }

    override fun onAdEventLog(eventName: String, tag: String, refer: String) {
        feedCell?.adInfo?.adModel?.let {
            AdEventReporter.logClickEvent(it, tag, refer, eventName, null)
        }
    }

    override fun onStateChanged(state: Int) {
        contentPart?.onStateChanged(state)
    }

    override fun onShow() {
        contentPart?.reset()
    }

    override fun onHide() {
        contentPart?.dismissShake()
    }

    /**
     * A "blank" tag means the end-action area itself was tapped. Shake is disabled and the click
     * is logged as entry, then as handle or intercept depending on interceptClick. Any other tag
     * is only logged by the controller.
     */
    override fun onAdDownload(buttonType: String, params: LynxDownloadLogParams?) {
        if (params?.tag == "blank") {
            val feedCell = feedCell ?: return
            contentPart?.disableShake()
            AdCellHelper.logAdEvent(feedCell, "AdLynxClickEndActionButton", "entry", "video")
            if (!interceptClick("video")) {
                AdCellHelper.logAdEvent(feedCell, "AdLynxClickEndActionButton", "handle", "video")
                AdJumpHelper.onAdClick(context as Context, JumpConfig(feedCell).apply {
                    refer = "video"
                    eventTag = "feed_ad"
                })
            } else {
                AdCellHelper.logAdEvent(feedCell, "AdLynxClickEndActionButton", "intercept", "video")
            }
        } else endActionWidget?.logClick(buttonType, params)
    }

    override fun onAdDownloadStart(buttonType: String, params: LynxDownloadLogParams?) {
        endActionWidget?.logClick(buttonType, params)
    }

    // Lets the docker's click handler take over the click before the default jump.
    private fun interceptClick(refer: String): Boolean {
        context.getDockerDependency(AdClickHandler::class.java)?.let {
            return it.handleAdClick(3, "feed_ad", refer)
        }
        return false
    }

    /**
     * Ignores region and refer and replays through onAdReplay.
     */
    override fun onRegionTapped(region: String, refer: String?) {
        onAdReplay()
    }

    /**
     * Set by resumePlayback and cleared by pausePlayback or clearResumed; onAdParams uses it to
     * decide whether the video is visible.
     */
    private var resumed = false

    fun clearResumed() {
        resumed = false
    }

    fun pausePlayback() {
        resumed = false
        contentPart?.onDismiss()
    }

    fun resumePlayback() {
        resumed = true
        contentPart?.onShow()
    }

    /**
     * The params map is ignored; only the resumed flag chooses between showing and dismissing.
     */
    override fun onAdParams(params: HashMap<String, Any>) {
        if (resumed) {
            contentPart?.onShow()
        } else {
            contentPart?.onDismiss()
        }
    }

    /**
     * Only live ads react, by opening the live room; other ads do nothing.
     */
    override fun onAdReplay() {
        if (AdCellHelper.isLiveAd(feedCell)) {
            AdCellHelper.openLiveRoom(itemView.context, feedCell?.adInfo?.adModel)
        }
    }

    private fun clickLabel(): String {
        return "click";
    }
}
