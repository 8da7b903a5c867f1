/*
 * Shows a download screen that switches between three containers: download progress, a share
 * platform list, and a failure view. onCreate reads intent extras and wires click handlers. It
 * registers itself with the download controller from VideoDownloadHelper, and closes at once when
 * the download is not paused or is already completed. The overridden show, hide, release,
 * setEnabled, setAlpha and setDelay let callers move a single state value, whose changes
 * applyState turns into container visibility or finish. Share guides are limited per day by a
 * count and a timestamp kept in shared preferences, checked by shouldShowSharePlatforms and bumped
 * by recordGuideShown.
 */
package com.evsaria.android.uikit

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.LiveViewController
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.basebusiness.R
import com.evsaria.android.download.ShareDownloadListener
import com.evsaria.android.i_sharecontroller.IBaseShareService
import com.evsaria.android.i_sharecontroller.ShareTypeListener
import com.evsaria.android.i_sharecontroller.constants.ShareSettings
import com.evsaria.android.legal.GreyModeManager
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.social.base.sharebase.model.ShareChannel2
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.TimeUtil
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.video.VideoDownloadHelper
import kotlinx.android.synthetic.main.activity_video_download_progress.*

class VideoDownloadProgressActivity : Activity(), LiveViewController, WeakHandler.IHandler {

    // State codes for setState. The starting state is 0, which is none of these, so the layout's
    // own visibilities stand until the first setState.
    private val STATE_DOWNLOADING = 1
    private val STATE_CANCELED = 2
    private val STATE_SHARING = 3
    private val STATE_FAILED = 4

    // Preferences file and keys for a timestamp set when a new day is first seen, and for the
    // number of guides shown that day.
    private val spFileName = "share_model_sp"
    private val lastGuideTimeKey = "lash_show_download_guide_time"
    private val todayGuideCountKey = "today_show_download_guide_count"

    private var defaultState = 0
    private var shareModel: ShareModel? = null
    private var canShowShare: Boolean = true
    private var state = defaultState

    // Passes the chosen channel's key to the download listener as a share guide click, and does
    // nothing if the controller or its listener is null.
    private val shareListener = object : ShareTypeListener {
        override fun onShareTypeSelected(shareTypeInfo: ShareChannel2) {
            VideoDownloadProgressActivity.obtainVideoCallback(this@VideoDownloadProgressActivity)?.onShareGuideClick(shareTypeInfo?.key)
        }
    }

    // Applies a state only when it differs from the current one, so repeated show() calls do not
    // re-run applyState or count a second guide.
    private fun setState(state: Int) {
        if (this.state != state) {
            this.state = state
            applyState(state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // A missing controller also gives a result other than true here, so the screen closes
        // without showing anything.
        if (VideoDownloadHelper.getDownloadController()?.isDownloadPaused() != true) {
            finish()
            ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onCreate", false)
            return
        }

        // Must run before shouldShowSharePlatforms below, since it loads canShowShare and
        // shareModel from the intent, and before setContentView's views are wired.
        onDismiss()

        setContentView(R.layout.activity_video_download_progress)

        onRetry()

        VideoDownloadHelper.getDownloadController()?.setDownloadCallback(this)

        if (VideoDownloadHelper.getDownloadController().getCompleted()) {
            finish()
            ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onCreate", false)
            return
        }

        // For a shareable download the limit is checked here and again inside applyState. On a new
        // day the first check resets the count to 0, so the second passes, and updateContainers
        // then records one guide.
        if (VideoDownloadHelper.getDownloadController()?.shareable == true) {
            if (!shouldShowSharePlatforms()) {
                finish()
                ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onCreate", false)
                return
            }
            setState(STATE_SHARING)
        }

        // The share view is built from the intent's shareModel, which may be null, and replaces
        // anything already in the container.
        val shareSimpleDialogView = ServiceManager.getService(IBaseShareService::class.java)?.getShareSimpleDialogView(this, shareModel, shareListener)

        share_dialog_platform_container.removeAllViews()
        if (shareSimpleDialogView != null) {
            share_dialog_platform_container.addView(shareSimpleDialogView)
        }
        GreyModeManager.applyGreyToView(window?.decorView)
        ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onCreate", false)
    }

    // A negative daily limit means no limit, zero disables the share guide.
    private fun shouldShowSharePlatforms(): Boolean {
        if (!canShowShare) return false
        val service = baseShareService ?: return false
        if (!service.hasAvailableSharePlatform()) return false
        // For a positive limit such as 3, a stored time from today with a count of 2 gives true,
        // and a count of 3 gives false.
        val maxDownloadGuideDialogCount = SettingService.getInstance().getValue(ShareSettings.maxDownloadGuideDialogCountKey, ShareSettings.maxDownloadGuideDialogCount, ShareSettings.shareSettingsKey) as Int
        if (maxDownloadGuideDialogCount < 0) {
            return true
        } else if (maxDownloadGuideDialogCount != 0) {
            val lastGuideTime = SharedPreferencesUtil.getLong(spFileName, lastGuideTimeKey, 0)
            val todayGuideCount = SharedPreferencesUtil.getInt(spFileName, todayGuideCountKey, 0)
            if (TimeUtil.isToday(lastGuideTime)) {
                return maxDownloadGuideDialogCount > todayGuideCount
            } else {
                // A stored time from an earlier day, or the default 0, starts a new day: the time
                // is stamped now and the count reset before allowing the guide.
                SharedPreferencesUtil.putLong(spFileName, lastGuideTimeKey, System.currentTimeMillis())
                SharedPreferencesUtil.putInt(spFileName, todayGuideCountKey, 0)
                return true
            }
        } else {
            return false
        }
    }

    // Adds 1 when the stored time is today, otherwise stamps now and starts the count at 1. The
    // time only moves at the start of a day, so it marks the day, not the latest guide.
    private fun recordGuideShown() {
        val lastGuideTime = SharedPreferencesUtil.getLong(spFileName, lastGuideTimeKey, 0)
        val todayGuideCount = SharedPreferencesUtil.getInt(spFileName, todayGuideCountKey, 0)
        if (TimeUtil.isToday(lastGuideTime)) {
            SharedPreferencesUtil.putInt(spFileName, todayGuideCountKey, todayGuideCount + 1)
        } else {
            SharedPreferencesUtil.putLong(spFileName, lastGuideTimeKey, System.currentTimeMillis())
            SharedPreferencesUtil.putInt(spFileName, todayGuideCountKey, 1)
        }
    }

    // canShowShare defaults to true, and shareModel becomes null when the extra is missing or is
    // not a ShareModel.
    fun onDismiss() {
        canShowShare = intent.getBooleanExtra("canShowShare", true)
        shareModel = intent.getSerializableExtra("shareModel") as? ShareModel
    }

    // Needs the layout from setContentView, since the synthetic view references resolve against
    // it.
    fun onRetry() {
        cancel_download_video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ToastManager.showStickyToast("已取消保存", 3000)
                finish()
            }
        })
        // Taps on the root close the screen through onRefresh, except while the downloading
        // container is visible.
        activity_root_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isDownloadingVisible(this@VideoDownloadProgressActivity)) {
                    return
                }

                onRefresh()
            }
        })

        // This replaces the listener set above, so taps on cancel_download_video go through
        // ServiceClickListener to the controller's click listener.
        cancel_download_video.setOnClickListener(ServiceClickListener)
        share_dialog_close_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefresh()
            }
        })

        download_fail_close_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefresh()
            }
        })

        // The no-op listener makes the failure container consume its own taps, so they do not
        // reach the root view's close handler.
        video_download_fail_container.setOnClickListener(EmptyClickListener)
        video_download_progress.setEnableProgress(true)
    }

    private fun isDownloadingContainerVisible(): Boolean {
        return video_downloading_container.visibility == View.VISIBLE
    }

    // Sharing shows the share list, subject to the daily limit; failed shows the failure view.
    // State 0 falls back to the downloading view.
    private fun applyState(state: Int) {
        if (state == STATE_DOWNLOADING) {
            updateContainers(true, false, false)
        } else if (state == STATE_SHARING) {
            if (shouldShowSharePlatforms()) {
                updateContainers(false, true, false)
            } else {
                // Over the daily limit the screen closes rather than showing another view.
                finish()
            }
        } else if (state == STATE_FAILED) {
            updateContainers(false, false, true)
        } else if (state == STATE_CANCELED) {
            finish()
            ToastManager.showStickyToast("已取消保存", 3000)
        } else {
            updateContainers(true, false, false)
        }
    }

    private fun updateContainers(showDownloading: Boolean, showSharePlatform: Boolean, showFailView: Boolean) {
        // Each time the share container is shown, the listener is told and today's guide count
        // goes up by one.
        if (showSharePlatform) {
            getVideoCallback()?.onShareGuideShow()
            recordGuideShown()
        }

        video_downloading_container.visibility = if (showDownloading) View.VISIBLE else View.GONE
        share_platforms_container.visibility = if (showSharePlatform) View.VISIBLE else View.GONE
        video_download_fail_container.visibility = if (showFailView) View.VISIBLE else View.GONE
    }

    private fun getVideoCallback(): ShareDownloadListener? {
        return VideoDownloadHelper.getDownloadController()?.getDownloadListener()
    }

    // Static forwarders to private members of the given instance, used from the anonymous
    // listeners above.
    companion object {
        @JvmStatic
        fun isDownloadingVisible(dialog: VideoDownloadProgressActivity): Boolean {
            return dialog.isDownloadingContainerVisible()
        }

        @JvmStatic
        fun obtainVideoCallback(dialog: VideoDownloadProgressActivity): ShareDownloadListener? {
            return dialog.getVideoCallback()
        }
    }

    // true moves to the sharing state and false to the failed state, through show and hide.
    override fun setEnabled(showLoading: Boolean) {
        if (showLoading) {
            show()
        } else {
            hide()
        }
    }

    // Tells the listener the share guide was cancelled, then closes. Used by the root view and
    // both close buttons.
    fun onRefresh() {
        getVideoCallback()?.onShareGuideCancel()
        finish()
    }

    // Closes the activity after the given delay, posted on the lazily created WeakHandler.
    override fun setDelay(delay: Long) {
        handler.postDelayed(object : Runnable {
            override fun run() {
                finish()
            }
        }, delay)
    }

    override fun show() {
        setState(STATE_SHARING)
    }

    override fun hide() {
        setState(STATE_FAILED)
    }

    override fun release() {
        setState(STATE_CANCELED)
    }

    // Progress comes in as a percentage and is scaled to a fraction, for example 45f becomes
    // 0.45f.
    override fun setAlpha(progress: Float) {
        video_download_progress.setProgress(progress / 100f)
    }

    // Clears the controller's click listener and callback so it stops reaching this activity.
    // ServiceClickListener then does nothing.
    override fun onDestroy() {
        super.onDestroy()
        VideoDownloadHelper.getDownloadController()?.clickListener = null
        VideoDownloadHelper.getDownloadController()?.setDownloadCallback(null)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    // Ignores the given animations and always passes 0, 0, so finish plays no transition.
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, 0)
    }

    private val handler: WeakHandler by lazy {
        WeakHandler(this)
    }

    // Resolved once on first use; a null service makes shouldShowSharePlatforms return false.
    private val baseShareService: IBaseShareService? by lazy {
        ServiceManager.getService(IBaseShareService::class.java) as IBaseShareService?
    }

    override fun attach(context: Context) {
    }

    override fun setClickListener(listener: View.OnClickListener) {
    }

    override fun handleMsg(msg: Message?) {
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onResume", false)
    }

    fun onStopSuper() {
        super.onStop()
    }

    // Activity requires super.onStop() to run, which here happens only if ActivityStopHook calls
    // onStopSuper.
    override fun onStop() {
        ActivityStopHook.onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.evsaria.android.uikit.VideoDownloadProgressActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
