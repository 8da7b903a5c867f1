/*
 * Drives an ad's action button inside a feed cell. On bind, it picks a bar type from the ad model,
 * and download callbacks push button state and text to adPart as single-key maps. Visibility
 * updates start and stop a duration counter: a show event is logged when the view becomes visible,
 * and a show-over-duration event when it leaves. counting and durationCounter are shared by
 * doVisibility and release, so a count already closed by one is not logged again by the other.
 * release also clears the flags and bar type so the holder can be bound again.
 */
package com.evsaria.android.superb.m_ad.docker.part.actionbutton.style

import android.view.View
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.json.JSONObject

class AdButtonStyleHolder(itemView: View, private val dependencyCenter: DependencyContainer) : BaseAdLynxAdActionButtonPartViewHolder(itemView, dependencyCenter) {


    /**
     * True only between a logged show and its matching duration log; it keeps a stopped count from
     * being reported twice.
     */
    private var counting: Boolean = false
    private val durationCounter = DurationCounter()

    override fun getDownloadId(): Int {
        // The Class object's hash, so every instance returns the same id within a process.
        return CLASS_HASH
    }

    override fun getView(): View {
        // Each call creates a new empty View.
        return View(itemView.context)
    }

    override fun seekTo(position: Long) {

    }

    override fun bindVideoView(videoView: SupVideoView) {
    }

    override fun bindData(dockerContext: DockerContext, data: AdFeedCell?) {
        super.bindData(dockerContext, data)
        resolveButtonState()
    }

    // Picks the bar type from the ad's like count, recommend text or install text.
    private fun resolveButtonState() {
        // When no ad model is present the block is skipped and barType keeps whatever value it
        // had.
        adFeedCell?.adInfo?.adModel?.let { adModel ->
            barType = 0
            if (adFeedCell == null) return
            var appLike: Float
            // A null value or one that fails to convert becomes -1, so it falls through to the
            // text checks. For example "4.5" gives bar type 1, while "0" does not.
            try {
                appLike = adModel.appLike?.toFloat() ?: -1f
            } catch (e: Exception) {
                appLike = -1f
            }
            if (appLike > 0) {
                barType = 1
                return
            }
            // The like count takes priority over recommend text, which takes priority over install
            // text. Empty strings count as absent.
            val recommendText = adModel.recommendText
            val appInstallText = adModel.appInstall
            if (recommendText?.isNotEmpty() == true) {
                barType = 2
                return
            }

            if (appInstallText?.isNotEmpty() == true) {
                barType = 3
                return
            }
            barType = 0
        }
    }

    override fun release() {
        // The widget is unbound only when skipWidget is false; the flag is cleared further down.
        if (!skipWidget) {
            lightWebWidget?.unbind()
        }
        // Stopping here logs a running duration before the resets below, which leave a reused
        // holder with no count and bar type 0.
        val duration = durationCounter.stopCount()
        val appAd = adFeedCell?.adInfo?.adModel
        // Logs only while counting, so a duration that doVisibility already reported is not sent
        // again.
        if (counting && appAd != null) {
            AdEventReporter.logOtherShowOverDuration(appAd, "feed_ad", JSONObject().put("bar_type", barType), duration)
        }
        bindDownloader(false)
        skipWidget = false
        isSplashAd = false
        counting = false
        barType = 0
    }

    override fun updateState(hasWindowFocus: Boolean, hasVisibility: Boolean) {
        // Losing focus while still visible skips the report, so a running count continues.
        if (hasWindowFocus || !hasVisibility) {
            reportVisibility(hasWindowFocus, hasVisibility)
        }

        if (hasWindowFocus) {
            updateLynxTimer(true)
        } else {
            updateLynxTimer(false)
        }
    }

    override fun onButtonModeChanged(mode: ButtonMode) {
        // A repeated mode is ignored, so no duplicate messages reach adPart.
        if (buttonMode == mode) return
        buttonMode = mode
        // The state is sent as the enum ordinal, so reordering ButtonMode changes the values that
        // are sent.
        adPart?.sendActionButtonData(mutableMapOf("action_button_state" to mode.ordinal))
        when (mode) {
            ButtonMode.PROGRESS -> {
                // Entering progress mode resets the displayed progress to 0.
                adPart?.sendActionButtonData(mutableMapOf("action_button_progress" to 0))
            }
            else -> {
            }
        }
    }

    override fun setMuted(muted: Boolean) {
        if (muted) {
            // Re-attach the downloader
            bindDownloader(false)
            // Unbinding first makes this a rebind rather than a second binding, and it happens
            // only when muting.
            bindDownloader(true)
        }
    }

    private fun reportVisibility(hasWindowFocus: Boolean, hasVisibility: Boolean) {
        val appAd = adFeedCell?.adInfo?.adModel ?: return
        val targetView = lynxView?.getCoverView() ?: return
        doVisibility(targetView, appAd, hasVisibility)
    }

    // Starts or stops the show-duration count as the view enters or leaves the screen.
    private fun doVisibility(targetView: View, appAd: AdModel, hasVisibility: Boolean) {
        val visible = ViewHelper.getVisibleRatioInRecyclerView(targetView)
        if (counting) {
            // The count ends when the ratio drops to 0 or the caller reports the view as hidden.
            if (visible <= 0 || !hasVisibility) {
                counting = false
                val duration = durationCounter.stopCount()
                AdEventReporter.logOtherShowOverDuration(appAd, "feed_ad", JSONObject().put("bar_type", barType), duration)
            }
        } else {
            // Both conditions must hold to start a count and log the show event.
            if (visible > 0 && hasVisibility) {
                counting = true
                durationCounter.startCount()
                AdEventReporter.logOtherShow(appAd, "feed_ad", JSONObject().put("bar_type", barType))
            }
        }
    }

    override fun onIdle() {
        // A repeated idle callback returns early, so the mode, timer and text are not sent again.
        if (downloadState == DownloadState.IDLE) {
            return
        }
        downloadState = DownloadState.IDLE
        onButtonModeChanged(ButtonMode.NORMAL)
        updateLynxTimer(true)
        val buttonText = AdCellHelper.getButtonText(adFeedCell)
            ?.takeIf { it.isNotEmpty() && it.length <= 6 }
            ?: itemView.context.getText(R.string.ad_action_button_download_fallback_text)
        adPart?.sendActionButtonData(mutableMapOf("action_button_text" to buttonText))
    }

    override fun onDownloadStarted() {
        super.onDownloadStarted()
        updateButtonText(itemView.context.getString(R.string.ad_download_percent_0))
    }

    override fun resetLynxProgress() {
        super.resetLynxProgress()
        lynxView?.hideAd()
    }

    override fun onFailedHook() {
        super.onFailedHook()
        adPart?.sendActionButtonData(mutableMapOf("action_button_text" to itemView.context.getString(R.string.ad_download_click_restart)))
    }

    override fun onDownloadActive(downloadModel: DownloadShortInfo?, percent: Int) {
        super.onDownloadActive(downloadModel, percent)
        // The percent is shown as plain text, e.g. 42 becomes "42%".
        adPart?.sendActionButtonData(mutableMapOf("action_button_text" to "${percent}%"))
    }

    override fun onFinishedHook() {
        super.onFinishedHook()
        adPart?.sendActionButtonData(mutableMapOf("action_button_text" to itemView.context.getString(R.string.ad_download_install)))
    }

    override fun onInstalledHook() {
        super.onInstalledHook()
        adPart?.sendActionButtonData(mutableMapOf("action_button_text" to itemView.context.getString(R.string.ad_download_open_app)))
    }

    companion object {
        private val TAG = AdButtonStyleHolder::class.java.simpleName
        private val CLASS_HASH: Int = AdButtonStyleHolder::class.java.hashCode()
    }
}
