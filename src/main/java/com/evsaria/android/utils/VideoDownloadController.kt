/*
 * Drives the UI shown while a video downloads, choosing between launching
 * VideoDownloadProgressActivity and attaching an inline ShareDownloadView. prepareDownload must
 * run before startDownload: it reads a share setting, sets useActivityPage and, in inline mode,
 * creates the view that serves as downloadCallback. Later progress, size, finish, failure, cancel,
 * pause and click updates are forwarded to that callback. In activity mode the callback is null,
 * so these calls only update local flags. reset clears most of the state between downloads.
 */
package com.evsaria.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.downloader.depend.IDownloadListener
import com.evsaria.android.LiveViewController
import com.evsaria.android.download.ShareDownloadListener
import com.evsaria.android.i_sharecontroller.constants.ShareSettings
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.VideoDownloadProgressActivity
import com.evsaria.android.uikit.base.ShareDownloadView
import com.evsaria.android.video.DownloadConfig
import java.io.Serializable

/**
 * Shows video download progress either in [VideoDownloadProgressActivity] or in an inline [ShareDownloadView].
 */
class VideoDownloadController {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    var shareable: Boolean = false
    private var downloadSize: Long = 0
    private var downloadPaused = false
    private var useActivityPage = false
    private var completed = false
    /**
     * This is null in activity mode or before prepareDownload. Every forwarding call uses a safe
     * call, so a null callback is simply skipped.
     */
    private var downloadCallback: LiveViewController? = null
    var clickListener: View.OnClickListener? = null
    private var downloadListener: ShareDownloadListener? = null
    private val logTag = VideoDownloadController::class.java.simpleName

    fun getUseActivityPage(): Boolean {
        return useActivityPage
    }

    fun getCompleted(): Boolean {
        return completed
    }

    fun getDownloadListener(): ShareDownloadListener? {
        return downloadListener
    }

    /**
     * completed and clickListener keep their values, so a new download still reports the previous
     * completion until startDownload in activity mode or a terminal callback sets it.
     */
    fun reset() {
        downloadSize = 0
        shareable = false
        downloadPaused = false
        useActivityPage = false
        downloadCallback = null
        downloadListener = null
    }

    /**
     * Reads a Boolean from SettingService using a key, a default and a settings group; true
     * selects the activity page in prepareDownload.
     */
    fun isShareEnabled(): Boolean {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 31298)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return SettingService.getInstance().getValue(
            ShareSettings.saveVideoShowNewGuideKey, ShareSettings.saveVideoShowNewGuide, ShareSettings.shareSettingsKey
        ) as Boolean
    }

    fun setDownloadCallback(callback: LiveViewController?) {
        this.downloadCallback = callback
    }

    fun prepareDownload(context: Context, downloadConfig: DownloadConfig) {
        if (PatchProxy.proxy(arrayOf(context, downloadConfig), this, patchRedirect, false, 31302).isSupported) {
            return
        }
        this.downloadSize = downloadConfig.downloadSize
        if (isShareEnabled()) {
            this.useActivityPage = true
            this.downloadCallback = null
        } else {
            this.useActivityPage = false
            val params = ShareDownloadView.ShareDownloadParams()
            params.title = downloadConfig.title
            params.content = downloadConfig.content
            params.imageUrl = downloadConfig.imageUrl
            params.targetUrl = downloadConfig.targetUrl
            this.downloadCallback = ShareDownloadView(context, params)
        }
    }

    fun isDownloadPaused(): Boolean {
        return downloadPaused
    }

    fun startDownload(context: Context, downloadConfig: DownloadConfig) {
        if (PatchProxy.proxy(arrayOf(context, downloadConfig), this, patchRedirect, false, 31296).isSupported) {
            return
        }
        // downloadPaused becomes true when a download starts and is cleared by
        // onDownloadSizeChanged once size updates arrive.
        this.downloadPaused = true
        if (useActivityPage) {
            this.completed = false
            val intent = Intent(context, VideoDownloadProgressActivity::class.java)
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val bundle = Bundle()
            // The progress activity receives the share model under "shareModel", cast to
            // Serializable, and the share flag under "canShowShare".
            bundle.putSerializable("shareModel", downloadConfig.shareModel as Serializable?)
            bundle.putBoolean("canShowShare", downloadConfig.canShowShare)
            intent.putExtras(bundle)
            context.startActivity(intent)
        } else {
            // In inline mode completed is not reset here, unlike in the activity branch.
            downloadCallback?.attach(context)
        }
    }

    fun setDownloadPaused(paused: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (paused) 1.toByte() else 0.toByte()), this, patchRedirect, false, 31305).isSupported) {
            return
        }
        this.downloadPaused = paused
        // The paused flag is passed straight to the view's setEnabled.
        this.downloadCallback?.setEnabled(paused)
    }

    fun onDownloadSizeChanged(size: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(size), this, patchRedirect, false, 31295).isSupported) {
            return
        }
        this.downloadPaused = false
        this.downloadCallback?.setDelay(size)
    }

    fun onDownloadFinished() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 31301).isSupported) {
            return
        }
        // Finish, failure and cancellation all mark completed; they differ only in calling show,
        // hide or release on the callback.
        this.completed = true
        this.downloadCallback?.show()
    }

    fun onDownloadFailed() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 31297).isSupported) {
            return
        }
        this.completed = true
        this.downloadCallback?.hide()
    }

    fun onDownloadCancelled() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 31299).isSupported) {
            return
        }
        this.completed = true
        this.downloadCallback?.release()
    }

    fun onProgressUpdate(progress: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(progress), this, patchRedirect, false, 31300).isSupported) {
            return
        }
        // The progress value is handed to setAlpha unchanged.
        this.downloadCallback?.setAlpha(progress)
    }

    fun updateClickListener(listener: View.OnClickListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, patchRedirect, false, 31303).isSupported) {
            return
        }
        // The listener is stored even when there is no callback, so it stays readable through
        // clickListener in activity mode too.
        this.clickListener = listener
        this.downloadCallback?.setClickListener(listener)
    }

    fun setDownloadListener(listener: IDownloadListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, patchRedirect, false, 31304).isSupported) {
            return
        }
        // Only ShareDownloadListener instances are kept. A null or any other IDownloadListener
        // clears downloadListener and writes a local test log naming the rejected class.
        val shareListener = listener as? ShareDownloadListener
        if (shareListener == null) {
            if (listener == null) {
                AppUtils.localTestLog(logTag, "listener 不符合条件， listener == null")
            } else {
                AppUtils.localTestLog(logTag, "listener 不符合条件， listener class = ${listener.javaClass.simpleName}")
            }
            downloadListener = null
        } else {
            downloadListener = shareListener
        }
    }

}
