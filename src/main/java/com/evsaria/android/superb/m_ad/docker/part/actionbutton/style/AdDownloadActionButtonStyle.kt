/*
 * Drives an ad action button for app downloads by turning download-state callbacks into icon,
 * text, colour and progress values that it pushes through adPart?.sendActionButtonData as
 * key-value maps. Each overriding method with a PatchProxy.proxy guard first passes its arguments
 * to that call and returns at once, doing nothing else, when the result reports isSupported.
 * buttonMode and downloadState, both inherited, are shared across the callbacks, and each one's
 * guard stops repeated values from being sent again. onIdle, onButtonModeChanged and the download
 * hooks overwrite keys in turn, so for any key the last map sent holds its current value.
 */
package com.evsaria.android.superb.m_ad.docker.part.actionbutton.style

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.downloadlib.TTDownloader
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.actionbutton.style.BaseAdLynxAdActionButtonPartViewHolder.ButtonMode
import com.evsaria.android.superb.m_ad.docker.part.actionbutton.style.BaseAdLynxAdActionButtonPartViewHolder.DownloadState
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.ColorHexUtils
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

class AdDownloadActionButtonStyle(
    itemView: View,
    dependencyCenter: DependencyContainer
) : BaseAdLynxAdActionButtonPartViewHolder(itemView, dependencyCenter) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val TAG: String = AdDownloadActionButtonStyle::class.java.simpleName
        private val classHash: Int = AdDownloadActionButtonStyle::class.java.hashCode()

    }

    private val styleDependencyCenter: DependencyContainer = dependencyCenter

    /**
     * Read once when the object is built, after the base constructor has run; if lynxView is null
     * then, every later setImageResource call here does nothing.
     */
    private val iconView: ImageView? = lynxView?.getImageView()


    override fun getView(): View {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25018)
        if (result.isSupported) {
            return result.result as View
        }
        // Unless the proxy call supplies a result, each call returns a new empty View built from
        // itemView's context.
        return View(itemView.context)
    }

    override fun bindVideoView(videoView: SupVideoView) {
        if (PatchProxy.proxy(arrayOf<Any>(videoView), this, changeQuickRedirect, false, 25017).isSupported) {
            return
        }
    }

    override fun seekTo(time: Long) {

    }

    override fun setMuted(isMuted: Boolean) {

    }

    /**
     * After the base reset, restores the detail-arrow icon and sends the theme flag, a visible
     * icon and the button text; an empty or null text from AdCellHelper falls back to the string
     * resource.
     */
    override fun resetButtonMode() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25022).isSupported) {
            return
        }
        super.resetButtonMode()
        iconView?.setImageResource(R.drawable.ad_ic_action_btn_goto_detail_array)
        adPart?.sendActionButtonData(mutableMapOf(
                "action_button_show_theme" to AdCellHelper.hasValidButtonStyle(adFeedCell),
                "action_button_icon_visible" to true,
                "action_button_text" to (AdCellHelper.getButtonText(adFeedCell)?.takeIf { it.isNotEmpty() }
                        ?: dockerContext?.getText(R.string.ad_action_button_fallback_text).toString())))
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25021).isSupported) {
            return
        }
        // The widget is unbound only when it was not skipped. This check must run before
        // skipWidget is reset below, or a skipped widget would be unbound.
        if (!skipWidget) {
            lightWebWidget?.unbind()
        }
        bindDownloader(false)
        skipWidget = false
        isSplashAd = false
    }

    /**
     * Sends the mode's ordinal as action_button_state, then an icon colour filter chosen by mode;
     * an empty string is sent where no filter applies.
     */
    override fun onButtonModeChanged(buttonMode: BaseAdLynxAdActionButtonPartViewHolder.ButtonMode) {
        if (PatchProxy.proxy(arrayOf<Any>(buttonMode), this, changeQuickRedirect, false, 25016).isSupported) {
            return
        }
        if (this.buttonMode == buttonMode) return // avoid repeat
        this.buttonMode = buttonMode
        adPart?.sendActionButtonData(mutableMapOf("action_button_state" to buttonMode.ordinal))
        when (buttonMode) {
            ButtonMode.NORMAL -> {
                adPart?.sendActionButtonData(mutableMapOf("action_button_icon_color_filter" to ""))
            }
            ButtonMode.ACTIVE -> {
                val color = itemView.resources.getColor(R.color.ad_action_btn_content_color_reverse)
                adPart?.sendActionButtonData(mutableMapOf("action_button_icon_color_filter" to ColorHexUtils.colorToHex(color)))
            }
            ButtonMode.PROGRESS -> {
                // With no adModel, only action_button_state is sent for PROGRESS, and neither
                // filter nor progress is reset.
                adFeedCell?.adInfo?.adModel?.let { adModel ->
                    val themeColor = if (AdCellHelper.hasValidButtonStyle(adFeedCell)) {
                        try {
                            // Color.parseColor throws on text it cannot parse, such as a blank or
                            // misspelled themeColor; the catch then sends an empty filter instead
                            // of failing the mode change.
                            val color = Color.parseColor(adModel.themeColor)
                            ColorHexUtils.colorToHex(color)
                        } catch (e: Exception) {
                            ""
                        }
                    } else ""
                    // Progress is reset to 0 each time the mode becomes PROGRESS, so a new
                    // download never starts with the bar of an earlier one.
                    adPart?.sendActionButtonData(mutableMapOf("action_button_icon_color_filter" to themeColor, "action_button_progress" to 0))
                }
            }
            else -> {
            }
        }
    }

    override fun updateState(
        isLynxEnabled: Boolean,
        isActionBtnEnabled: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    (if (isLynxEnabled) 1 else 0).toByte(),
                    (if (isActionBtnEnabled) 1 else 0).toByte()
                ), this, changeQuickRedirect, false, 25026
            ).isSupported) {
            return
        }
        // Only isLynxEnabled affects the result; the timer is started for true and stopped for
        // false.
        if (isLynxEnabled) {
            updateLynxTimer(true)
        } else {
            updateLynxTimer(false)
        }
    }

    override fun startDownloadAction(
        area: String,
        dockerContext: DockerContext,
        adModel: AdModel
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    area,
                    dockerContext,
                    adModel
                ), this, changeQuickRedirect, false, 25028
            ).isSupported) {
            return
        }
        // The cast throws ClassCastException if the given DockerContext is not also a Context; the
        // downloader is fetched before the branch, even when the base method handles the tap.
        val downloader = TTDownloader.inst(dockerContext as Context)
        // tapping the icon of a paused download cancels it
        if (area == "icon" && downloadState == DownloadState.PAUSE) {
            downloader.cancel(adModel.downloadUrl)
        } else {
            // Any other area, or the icon in any state other than PAUSE, keeps the base download
            // behaviour.
            super.startDownloadAction(area, dockerContext, adModel)
        }
    }

    override fun onIdle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25027).isSupported) {
            return
        }
        // Returning early on IDLE keeps repeated idle callbacks from resetting the mode, timer,
        // text and icon again.
        if (downloadState == DownloadState.IDLE) return
        downloadState = DownloadState.IDLE
        // This sends an empty colour filter; the map sent at the end of this method then replaces
        // it with iconColor.
        onButtonModeChanged(ButtonMode.NORMAL)
        updateLynxTimer(true)
        updateButtonText(AdCellHelper.getButtonText(adFeedCell)?.takeIf { it.isNotEmpty() }
                ?: itemView.context.getText(R.string.ad_action_button_download_fallback_text).toString())
        iconView?.setImageResource(R.drawable.ad_ic_action_btn_download)
        // A styled button gets the reverse content colour and an unstyled one the inactive colour;
        // a lookup that throws leaves the filter empty.
        val iconColor = try {
            if (AdCellHelper.hasValidButtonStyle(adFeedCell)) {
                ColorHexUtils.colorToHex(itemView.resources.getColor(R.color.ad_action_btn_content_color_reverse))
            } else {
                ColorHexUtils.colorToHex(itemView.resources.getColor(R.color.ad_action_btn_content_color_inactive))
            }
        } catch (e: Exception) {
            ""
        }
        adPart?.sendActionButtonData(mutableMapOf(
                "action_button_icon_visible" to true,
                "action_button_icon_color_filter" to iconColor))
    }

    /**
     * Sent after the base call, so the pause label and hidden icon are the last values this class
     * gives those keys.
     */
    override fun onDownloadStarted() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25024).isSupported) {
            return
        }
        super.onDownloadStarted()
        adPart?.sendActionButtonData(mutableMapOf(
                "action_button_text" to itemView.context.getString(R.string.ad_download_pause),
                "action_button_icon_visible" to false
        ))
    }

    override fun resetLynxProgress() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25029).isSupported) {
            return
        }
        super.resetLynxProgress()
        // A cancel icon is shown once progress is reset; it matches startDownloadAction, where
        // tapping the icon of a paused download cancels it.
        iconView?.setImageResource(R.drawable.ad_ic_cancel)
        adPart?.sendActionButtonData(mutableMapOf("action_button_icon_visible" to true))
    }

    /**
     * Called during a download with the current percentage; the base method gets shortInfo and
     * percent as they come, and this class then sets the pause label and hides the icon on every
     * update.
     */
    override fun onDownloadActive(
        shortInfo: DownloadShortInfo?,
        percent: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    shortInfo,
                    percent
                ), this, changeQuickRedirect, false, 25023
            ).isSupported) {
            return
        }
        super.onDownloadActive(shortInfo, percent)
        adPart?.sendActionButtonData(mutableMapOf(
                "action_button_text" to itemView.context.getString(R.string.ad_download_pause),
                "action_button_icon_visible" to false
        ))
    }

    /**
     * After a failure the icon reappears with the download image, and the failed text replaces the
     * pause label.
     */
    override fun onFailedHook() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25020).isSupported) {
            return
        }
        super.onFailedHook()
        adPart?.sendActionButtonData(mutableMapOf(
                "action_button_icon_visible" to true,
                "action_button_text" to itemView.context.getString(R.string.ad_download_failed)))
        iconView?.setImageResource(R.drawable.ad_ic_action_btn_download)
    }

    /**
     * Once the app is installed the button shows the open-app text with the detail arrow, the same
     * icon resetButtonMode uses.
     */
    override fun onInstalledHook() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25019).isSupported) {
            return
        }
        super.onInstalledHook()
        iconView?.setImageResource(R.drawable.ad_ic_action_btn_goto_detail_array)
        adPart?.sendActionButtonData(mutableMapOf(
                "action_button_icon_visible" to true,
                "action_button_text" to itemView.context.getString(R.string.ad_download_open_app)))
    }

    /**
     * A finished but not yet installed download asks the user to install, with the detail-arrow
     * icon visible again.
     */
    override fun onFinishedHook() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25025).isSupported) {
            return
        }
        super.onFinishedHook()
        iconView?.setImageResource(R.drawable.ad_ic_action_btn_goto_detail_array)
        adPart?.sendActionButtonData(mutableMapOf(
                "action_button_icon_visible" to true,
                "action_button_text" to itemView.context.getString(R.string.ad_download_install)))
    }
}
