/*
 * Drives the progress-style ad action button by binding an AdActionButtonController to a feed ad
 * cell. It pushes button text, download icon, download state and progress text to the AdCellPart
 * as key/value maps through sendActionButtonData. For app ads the controller reports download
 * events to a listener, which records state and percent and updates icon and progress text only
 * when they change. bindData must run before sendLogEvent or any progress update has effect, since
 * both need the stored cell and docker context. release clears them and resets the controller so
 * the same instance can be bound again, and the video-related calls do nothing here.
 */
package com.evsaria.android.superb.m_ad.docker.part.actionbutton.style

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.AdCellPart
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadState
import com.evsaria.android.superb.m_ad.interfaces.AdDownloadStateListener
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.widget.AdActionButtonController
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

class DownloadActionButtonStyle(
    private val itemView: View,
    private val dependencyCenter: DependencyContainer
) : AdVideoPlayerView {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Resolved once at construction. When the container has no AdCellPart, every
     * sendActionButtonData call is skipped through the safe call.
     */
    val adPart = dependencyCenter.resolve(AdCellPart::class.java)

    private var dockerContext: DockerContext? = null
    private var feedCell: AdFeedCell? = null
    /**
     * Set on bind from AdCellHelper.isAppAd. It decides whether the download listener is attached
     * and, together with the native and live checks, whether an interceptor is installed.
     */
    private var isDownloadAd = false
    private var isActive = false
    private val actionButton = AdActionButtonController(itemView.context)
    private var isReady: Boolean = true
    /**
     * Last values passed on. Both are null until the first update and again after release, so the
     * first non-null value always counts as a change.
     */
    private var downloadProgress: Int? = null
    private var downloadState: AdDownloadState? = null

    init {
        // Registers the controller, not this style, as the AdActionHandler in the shared
        // container. This happens whenever the style is constructed, which AdActionButtonPart does
        // once per cached style id.
        dependencyCenter.register(AdActionHandler::class.java, actionButton)
    }

    override fun bindData(dockerContext: DockerContext, feedCell: AdFeedCell?) {
        if (PatchProxy.proxy(arrayOf(dockerContext, feedCell), this, changeQuickRedirect, false, 24991).isSupported) {
            return
        }
        this.dockerContext = dockerContext
        this.feedCell = feedCell
        this.isDownloadAd = AdCellHelper.isAppAd(feedCell)
        if (isDownloadAd) {
            // Only app ads get the download listener attached here.
            actionButton.setDownloadStatusListener(downloadListener)
        }
        actionButton.bind(
            dockerContext,
            feedCell,
            dependencyCenter,
            SimpleAdActionButton.ClickLogConfig(tag = "feed_ad", clickLabel = "download_button"),
            object : AdActionButtonController.TextCallback {
                override fun setButtonText(text: String) {
                    if (PatchProxy.proxy(arrayOf(text), this, changeQuickRedirect,false, 24979).isSupported){
                        return
                    }
                    // Every text the controller chooses is forwarded to the ad part under
                    // action_button_text.
                    adPart?.sendActionButtonData(mutableMapOf<String, Any>("action_button_text" to text))
                }
            }
        )
        val isNativeAd = feedCell?.adInfo?.adModel?.isNativeAd ?: false
        val isLiveAd = AdCellHelper.isLiveAdCell(feedCell)
        // Interception applies only to native, downloadable, non-live ads, and the interceptor
        // returns whatever canHandleAction returns.
        if (isNativeAd && isDownloadAd && !isLiveAd) {
            actionButton.setAdInterceptor(object :
                AdClickInterceptor {
                override fun intercept(tag: String, refer: String): Boolean {
                    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(tag,refer),this, changeQuickRedirect,false,24980)
                    if (result.isSupported){
                        return result.result as Boolean
                    }
                    return canHandleAction(tag,refer)
                }
            })
        }
        // Starting at 0 makes the progress text go out once per bind. After construction or
        // release downloadProgress is null, so 0 differs from it and updateProgressText runs.
        setDownloadProgress(0)
    }

    /**
     * Asks the docker context's AdClickHandler to handle the click, passing a null tag or refer as
     * an empty string. It returns false when there is no context (before bind or after release) or
     * no handler.
     */
    private fun canHandleAction(tag: String?, refer: String?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(tag,refer), this, changeQuickRedirect, false, 24984)
        if (result.isSupported) {
            return result.result as Boolean
        }
        dockerContext?.getDockerDependency(AdClickHandler::class.java)?.let { adClickHandler ->
            return adClickHandler.handleAdClick(3, tag.orEmpty(), refer.orEmpty())
        }
        return false
    }

    override fun bindVideoView(videoView: SupVideoView) {
        if (PatchProxy.proxy(arrayOf(videoView),this, changeQuickRedirect,false,24985).isSupported){
            return
        }
    }

    override fun seekTo(position: Long) {
    }

    override fun getView(): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(),this, changeQuickRedirect,false,24986)
        if (result.isSupported) {
            return result.result as View
        }
        // Returns a fresh, empty View built on the item view's context on each call, not the item
        // view.
        return View(itemView.context)
    }

    override fun setMuted(muted: Boolean) {
    }

    override fun updateState(playing: Boolean, visible: Boolean) {
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf(),this, changeQuickRedirect,false,24988).isSupported){
            return
        }
        // Clears all per-cell state so a cached instance can be bound to a different cell. The
        // controller is reset and detached from the listener, and the listener's own state is
        // reset. Progress and state go back to null, so the next bind's values are sent again.
        updateState(true, false)
        actionButton.reset()
        actionButton.setDownloadStatusListener(null)
        downloadListener.resetState()
        isReady = true
        downloadState = null
        downloadProgress = null
        dockerContext = null
        feedCell = null
        isDownloadAd = false
        isActive = false
    }

    override fun sendLogEvent(area: String, buttonType: String, refer: String, position: Int?, count: Int?) {
        if (PatchProxy.proxy(arrayOf(area, buttonType, refer, position, count), this,changeQuickRedirect, false, 24996).isSupported) {
            return
        }
        // Nothing is logged or opened before bind or after release, since feedCell is null then.
        val cell = feedCell ?: return
        when(area){
            "text" -> {
                // Text clicks go to the click handler first. Only when it does not take the click
                // does the ad open through AdJumpHelper, using the caller's refer.
                if (canHandleAction("feed_ad", refer)) {
                    return
                }
                dockerContext?.let { context ->
                    AdJumpHelper.onAdClick(context, JumpConfig(cell).apply {
                        eventTag = "feed_ad"
                        this.refer = refer
                    })
                }
            }
            "button" -> {
                // An app button click with count 3 opens the ad with refer "other" instead of
                // logging. Any other button click only goes to logClick, and areas other than text
                // or button do nothing.
                if (buttonType == "app" && count == 3) {
                    dockerContext?.let { context ->
                        AdJumpHelper.onAdClick(context, JumpConfig(cell).apply {
                            eventTag = "feed_ad"
                            this.refer = "other"
                        })
                    }
                } else {
                    actionButton.logClick(buttonType)
                }
            }
        }
    }

    private fun setDownloadProgress(progress: Int?) {
        if (PatchProxy.proxy(arrayOf(progress),this, changeQuickRedirect, false,24998).isSupported) {
            return
        }
        // A null progress is ignored rather than clearing the stored value, and an equal value is
        // skipped. For example, two onDownloadActive calls with 40 send the text only once.
        progress ?: return
        if ((downloadProgress != progress)){
            downloadProgress = progress
            updateProgressText()
        }
    }

    private fun setDownloadState(state: AdDownloadState?) {
        if (PatchProxy.proxy(arrayOf(state),this, changeQuickRedirect,false,24989).isSupported) {

            return
        }
        state ?: return
        if (downloadState != state) {
            downloadState = state
            updateDownloadIcon()
        }
    }

    private fun updateProgressText() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, changeQuickRedirect,false,24992).isSupported){
            return
        }
        val dockerContext = dockerContext ?: return
        val progress = downloadProgress ?: return
        // The percent fills the format placeholder of the string resource. Nothing is sent before
        // bind or after release, because the context is null then.
        adPart?.sendActionButtonData(mutableMapOf<String, Any?>( "action_button_progress_text" to String.format(dockerContext.getString(R.string.ad_action_button_new_download_progress), progress)))
    }
    private fun updateDownloadIcon() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, changeQuickRedirect,false,24995).isSupported) {
            return
        }
        // Maps the state to an icon group. NOT_SET and IDLE show the download icon (visible 1,
        // type IDLE). START, ACTIVE, PAUSE and FAILED hide it with type ACTIVE, FINISH and
        // INSTALLED hide it with type FINISH, and any other value sends nothing.
        when (downloadState ?: return) {
            AdDownloadState.NOT_SET,
            AdDownloadState.IDLE -> adPart?.sendActionButtonData(mutableMapOf<String, Any>("action_button_icon_download_visible" to 1,"action_button_icon_download_type" to "IDLE"))
            AdDownloadState.START,
            AdDownloadState.ACTIVE,
            AdDownloadState.PAUSE,
            AdDownloadState.FAILED -> adPart?.sendActionButtonData(mutableMapOf<String, Any>("action_button_icon_download_visible" to 0,"action_button_icon_download_type" to "ACTIVE"))
            AdDownloadState.FINISH,
            AdDownloadState.INSTALLED -> adPart?.sendActionButtonData(mutableMapOf<String, Any>("action_button_icon_download_visible" to 0,"action_button_icon_download_type" to "FINISH"))
            else -> Unit
        }
    }

    /**
     * Declared after the init block, but it is read only from bindData and release, by which time
     * it has been initialised.
     */
    private val downloadListener: AdDownloadStateListener =
        object : AdDownloadStateListener() {
            override fun onStateChanged(state: AdDownloadState) {
                if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false,24981).isSupported) {
                    return
                }
                // Any state past IDLE or NOT_SET marks the button as no longer ready, and only
                // release sets it back.
                if (state != AdDownloadState.IDLE && state != AdDownloadState.NOT_SET) {
                    isReady = false
                }

                setDownloadState(state)
                // Unlike the icon update, the raw state ordinal is sent on every callback, even
                // when the state repeats.
                adPart?.sendActionButtonData(mutableMapOf<String, Any>("action_button_download_state" to state.ordinal))
            }

            override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
                if (PatchProxy.proxy(arrayOf(shortInfo,percent),this, changeQuickRedirect,false,24982).isSupported){
                    return
                }
                // Progress is stored before the base listener's own handling runs; paused
                // downloads report their percent the same way.
                setDownloadProgress(percent)
                super.onDownloadActive(shortInfo, percent)
            }

            override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
                if (PatchProxy.proxy(arrayOf(shortInfo, percent), this, changeQuickRedirect,false,24983).isSupported) {
                    return
                }
                setDownloadProgress(percent)
                super.onDownloadPaused(shortInfo, percent)
            }
        }

}
