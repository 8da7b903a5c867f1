/*
 * Saves a video model's stream into a media URI under DCIM by starting a download with the
 * Downloader library, and can drive one shared progress-dialog controller while it runs. download3
 * goes through downloadWithGodVideo. When a redirect model is given, that step may show an
 * already-saved toast, may switch the config to the god-comment toast and flag while a persisted
 * counter is below 5, and wraps the listener so that a failure restores the config and restarts
 * with the plain model. startDownload checks the network and the URL list, splits the URLs into
 * primary and backup, reads downloader feature flags from settings and builds the task. Its
 * listeners share a one-element canceled flag and a progress FloatRef with the cancel click
 * listener. When the downloader reports a forbidden response, a handler fetches fresh URLs from
 * the video info endpoint.
 */
package com.evsaria.android.video

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.annotation.NonNull
import bytedance.io.BdMediaFileSystem
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.collection.CollectionUtils
import com.ss.android.socialbase.basenetwork.HttpService
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.depend.IDownloadDepend
import com.ss.android.socialbase.downloader.depend.IDownloadForbiddenCallback
import com.ss.android.socialbase.downloader.depend.IDownloadForbiddenHandler
import com.ss.android.socialbase.downloader.depend.IDownloadListener
import com.ss.android.socialbase.downloader.depend.IDownloadMonitorDepend
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.socialbase.downloader.model.DownloadTask
import com.ss.android.socialbase.downloader.utils.DownloadUtils
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.basebusiness.R
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.applog.AppLogUtils
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.business_utils.utils.MediaStoreUtils
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.VideoDownloadController
import java.io.File
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// 视频下载工具
object VideoDownloadHelper {

    /**
     * Endpoint queried by requestRetryModel with a single video_id parameter when a download is
     * forbidden.
     */
    private val videoInfoUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/video/info/"
    /**
     * The controller is created on first access of progressDialogManager and is then the single
     * instance behind every download, so starting a download that shows the dialog resets whatever
     * state an earlier download left in it.
     */
    private val progressDialogManagerLazy = lazy {
        VideoDownloadController()
    }

    /**
     * onStartDownload fires after downloadWithGodVideo returns on every path, including the early
     * returns for no network, a null model, an empty URL list or an already-saved redirect video,
     * because downloadCallback is not passed any deeper.
     */
    @JvmStatic
    @JvmOverloads
    fun download3(activity: Activity, videoModel: VideoModel?,
                  downloadConfig: DownloadConfig,
                  downloadListener: IDownloadListener? = null,
                  downloadCallback: VideoDownloadCallback? = null,
                  redirectVideoModel: VideoModel? = null,
                  showProgressDialog: Boolean = true,
                  beforeStart: ((Int) -> Unit)? = null) {
        downloadWithGodVideo(activity, videoModel, downloadConfig, downloadListener, redirectVideoModel,
                showProgressDialog, beforeStart)
        downloadCallback?.onStartDownload()
    }

    /**
     * 下载神评论视频
     */
    private fun downloadWithGodVideo(context: Context, videoModel: VideoModel?,
                                     downloadConfig: DownloadConfig,
                                     downloadListener: IDownloadListener?,
                                     redirectVideoModel: VideoModel?,
                                     showProgressDialog: Boolean,
                                     beforeStart: ((Int) -> Unit)?) {
        // With a redirect model, that model is downloaded first, and the plain videoModel is kept
        // only for the restart done by RetryDownloadListener.
        if (redirectVideoModel != null) {
            // The existence check uses the redirect model's first URL and the default download
            // directory.
            if (isVideoDownloaded(context, redirectVideoModel) && downloadConfig.isShowToast()) {
                ToastManager.showSystemToast(context, context.getString(R.string.base_video_save_sucess, AppConfig.getDownloadDir()))
                // Returns only when the dialog is hidden or sharing is off, so a share flow still
                // starts a download even though the saved toast has already appeared.
                if (!showProgressDialog || !progressDialogManager.isShareEnabled()) {
                    // 非分享，已经有提示了，不执行下载逻辑，直接返回
                    return
                }
            }
            // 尝试使用神评论视频下载
            val originToastRes = downloadConfig.getToastRes()
            val originUseGodVideo = downloadConfig.isUseGodVideo()
            // The counter defaults to 0 and RetryDownloadListener raises it after each successful
            // download that shows a toast.
            val godVideoCount = SettingService.getInstance().getValue("download_god_video_count", 0)
            // At a count of 4 the god-comment toast and flag are set. At 5 or more the config
            // keeps its original values. Nothing changes when toasts are off.
            if (godVideoCount != null && godVideoCount < 5) {
                if (downloadConfig.isShowToast()) {
                    downloadConfig.setToastRes(R.string.download_success_with_god_comment)
                    downloadConfig.setUseGodVideo(true)
                }
            }
            // The same downloadListener fills two roles: it is the target that failures and
            // successes are forwarded to, and it is the listener handed to the restart. allowRetry
            // takes the value of showProgressDialog, so a failure is retried only when the dialog
            // is shown.
            val downloadListenerWithRetry = RetryDownloadListener(downloadConfig, godVideoCount, showProgressDialog, originToastRes, originUseGodVideo, context, videoModel, downloadListener, downloadListener)
            startDownload(context, redirectVideoModel, downloadConfig, downloadListenerWithRetry, showProgressDialog, beforeStart)
        } else {
            startDownload(context, videoModel, downloadConfig, downloadListener, showProgressDialog, beforeStart)
        }
    }

    /**
     * Each failure exit calls onFailed with a null info and error code -100000. A missing network
     * or a null model returns before the dialog controller is touched.
     */
    private fun startDownload(context: Context, videoModel: VideoModel?, downloadConfig: DownloadConfig, downloadListener: IDownloadListener?, showProgressDialog: Boolean = true, beforeStart: ((Int) -> Unit)? = null) {
        // With no network, the listener learns of the failure only when the dialog is hidden. With
        // the dialog shown, the toast is the only feedback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_network_unavailable)
            // 不显示进度弹窗时通过回调通知失败
            if (!showProgressDialog) {
                downloadListener?.onFailed(null, BaseException(-100000, context.getString(R.string.download_fail)))
            }
            return
        }
        // A null model fails silently apart from the listener callback, with no toast.
        if (videoModel == null) {
            downloadListener?.onFailed(null, BaseException(-100000, context.getString(R.string.download_fail)))
            return
        }
        val shareListener = downloadListener as? com.evsaria.android.download.ShareDownloadListener
        shareListener?.onDownloadPrepare()
        // progressDialogHolder is null when no dialog is wanted, which is why every later
        // controller call uses a safe call.
        val progressDialogHolder = (if (showProgressDialog) {
            progressDialogManager.reset()
            progressDialogManager.setDownloadListener(downloadListener)
            progressDialogManager.prepareDownload(context, downloadConfig)
            progressDialogManager
        } else {
            null
        })

        // 记录是否已取消下载
        val isCanceled = booleanArrayOf(false)
        // This directory is used for the save location. The already-downloaded check below
        // receives the raw config value instead, so a null there falls back inside
        // isVideoDownloaded.
        val downloadDir = downloadConfig.downloadDir ?: AppConfig.getDownloadDir()
        val videoId = videoModel.uri
        val urlModel = videoModel.urlList
        var backupUrls: MutableList<String>? = ArrayList()

        // Returns after the dialog was already prepared, marking it failed and notifying the listener.
        if (CollectionUtils.isEmpty(urlModel)) {
            ToastManager.showSystemToast(context, R.string.base_video_download_fail)
            progressDialogHolder?.onDownloadFailed()
            downloadListener?.onFailed(null, BaseException(-100000, context.getString(R.string.download_fail)))
            return
        }
        val url = urlModel[0].url
        shareListener?.onDownloadUrl(url)
        // The first URL is the primary one. With one URL there are no backups. With two URLs the
        // second is the backup. With more than two the last one is left out: for 4 URLs, indices 1
        // and 2 become backups.
        if (urlModel.size == 1) {
            backupUrls = null
        } else if (urlModel.size == 2) {
            backupUrls?.add(urlModel[1].url)
        } else if (urlModel.size > 2) {
            // 取第二个到倒数第二个链接作为备用链接
            for (backupUrl in urlModel.subList(1, urlModel.size - 1)) {
                backupUrls?.add(backupUrl.url)
            }
        }
        // The name is the URL's last path segment plus .mp4, so ".../v/abc123" gives "abc123.mp4".
        // A URL with no path segment yields "null.mp4".
        val filename = Uri.parse(url).lastPathSegment + ".mp4"
        // This runs before the download starts, so the result reflects a file that existed
        // beforehand. ProgressDownloadListener uses it to set shareable.
        val isAlreadyDownloaded = isVideoDownloaded(context, videoModel, downloadConfig.downloadDir)

        progressDialogHolder?.startDownload(context, downloadConfig)

        // Each downloader option is a remote setting in the bds_downloader_setting group and
        // defaults to false.
        var enableRetryDelay = SettingService.getInstance().getValue("bds_downloader_video_retry_delay_enable", false, "bds_downloader_setting")
        var needReuseFirstConnection = SettingService.getInstance().getValue("bds_downloader_video_reuse_download_runnable_enable", false, "bds_downloader_setting")
        var canUseDefaultHttpBackup = SettingService.getInstance().getValue("bds_downloader_video_default_http_service_enable", false, "bds_downloader_setting")
        var needReuseChunkRunnable = SettingService.getInstance().getValue("bds_downloader_video_reuse_chunk_runnable_enable", false, "bds_downloader_setting")
        var needIndependentProcess = SettingService.getInstance().getValue("bds_downloader_video_independent_process_enable", false, "bds_downloader_setting")
        var newSaveTempEnable = SettingService.getInstance().getValue("bds_downloader_video_new_save_temp_enable", false, "bds_downloader_setting")
        var addListenerToSameTask = SettingService.getInstance().getValue("bds_downloader_video_add_listener_to_same_task", false, "bds_downloader_setting")

        // 下载进度，在回调之间共享
        val progress = Ref.FloatRef()
        progress.element = 0F
        val downloadTask = Downloader.with(context)
        val downloadMonitorDepend = DownloadMonitorDepend(downloadConfig)
        // The target is a video/mp4 media URI under DCIM/<downloadDir>. If no URI is created, an
        // empty save path is passed.
        val videoUrl = BdMediaFileSystem.createVideoUri(context, filename,
                "video/mp4", Environment.DIRECTORY_DCIM + File.separator + downloadDir)
        // download() returns the task id that cancel and beforeStart use. The task retries up to 3
        // times, in addition to the backup URLs and the forbidden handler.
        val downloadId = downloadTask.url(url).name(filename).savePath(videoUrl?.toString() ?: "")
                .needRetryDelay(enableRetryDelay)
                .needDefaultHttpServiceBackUp(canUseDefaultHttpBackup)
                .needReuseFirstConnection(needReuseFirstConnection)
                .needReuseChunkRunnable(needReuseChunkRunnable)
                .needIndependentProcess(needIndependentProcess)
                .forbiddenHandler(ForbiddenDownloadHandler(videoId, downloadConfig))
                .mainThreadListener(ProgressDownloadListener(context, downloadListener, progressDialogHolder, isAlreadyDownloaded, downloadConfig, isCanceled, progress))
                .backUpUrls(backupUrls)
                .retryCount(3)
                .monitorDepend(downloadMonitorDepend)
                .newSaveTempFileEnable(newSaveTempEnable)
                .addListenerToSameTask(addListenerToSameTask)
                .download()
        // beforeStart receives the id before the cancel click listener is attached to the dialog.
        beforeStart?.invoke(downloadId)
        shareListener?.onDownloadStart()
        progressDialogHolder?.updateClickListener(CancelDownloadClickListener(context, downloadId, downloadListener, isCanceled, progressDialogHolder, downloadTask, progress))
    }

    /**
     * Returns null for a null or empty list, otherwise a new list of the URL strings in their
     * original order.
     */
    private fun List<VideoModel.VideoUrl>?.extractUrls(): List<String>? {
        if (CollectionUtils.isEmpty(this)) {
            return null
        }
        return this?.mapTo(ArrayList()) { it.url }
    }

    /**
     * Runs a blocking GET on the calling thread. A null result from NetworkSender becomes a
     * network-error result, so callers never receive null.
     */
    private fun requestRetryModel(@NonNull videoId: String): ModelResult<VideoDownloadRetryModel> {
        val params = HashMap<String, String>()
        params["video_id"] = videoId

        return NetworkSender.doGet(
                ModelParser(VideoDownloadRetryModel::class.java),
                HttpService.with(videoInfoUrl)
                        .params(params)
        ) ?: ModelResult.getNetworkError()
    }

    /**
     * Posts download_video_retry with the response status, description and URL count. The count is
     * 0 whenever no new URLs were handed back.
     */
    private fun postRetryLog(result: ModelResult<VideoDownloadRetryModel>, urlListSize: Int) {
        AppLogEvent.Builder.obtain("download_video_retry")
                .setPage("video_downloader_helper")
                .setExtra("retry_response_statuscode", result.statusCode)
                .setExtra("retry_response_decription", result.description)
                .setExtra("retry_urllist_size", "" + urlListSize)
                .postEvent()
    }

    /**
     * Builds the same file name as startDownload from the first URL. A non-empty newDownloadDir is
     * used as the path directly, and otherwise the path comes from the media store for DCIM plus
     * the default directory. A null model or an empty URL list counts as not downloaded.
     */
    private fun isVideoDownloaded(context: Context, videoModel: VideoModel?, newDownloadDir: String? = null): Boolean {
        if (videoModel != null) {
            val urlModel = videoModel.urlList
            if (!CollectionUtils.isEmpty(urlModel)) {
                val url = urlModel[0].url
                val filename = Uri.parse(url).lastPathSegment + ".mp4"
                val filePath = if (newDownloadDir != null && newDownloadDir.isNotEmpty()) {
                    newDownloadDir
                } else {
                    val downloadDir = Environment.DIRECTORY_DCIM + File.separator + AppConfig.getDownloadDir()
                    MediaStoreUtils.getVideoPath(context, downloadDir, filename)
                }
                return DownloadUtils.isFileDownloaded(filePath, filename, false)
            }
        }
        return false
    }

    internal class CancelDownloadClickListener(private val context: Context,
                                               private val downloadId: Int,
                                               private val listener: IDownloadListener?,
                                               private val canceled: BooleanArray,
                                               private val controller: VideoDownloadController,
                                               private val task: DownloadTask,
                                               private val progress: Ref.FloatRef) : View.OnClickListener {

        /**
         * The downloader cancel is issued before the flag is set, and onProgress checks that flag
         * to drop progress events once it is set. The size value of 1000L mirrors what the failure
         * path reports.
         */
        override fun onClick(v: View?) {
            Downloader.getInstance(context).cancel(downloadId)
            listener?.onCanceled(null)
            canceled[0] = true
            controller.onDownloadCancelled()
            controller.onDownloadSizeChanged(1000L)
            // The depend is attached after cancelling, so the cancel event it logs carries the
            // progress percent that was last recorded.
            task.depend(object : IDownloadDepend {
                override fun monitorLogSend(downloadInfo: DownloadInfo?, baseException: BaseException?, id: Int) {
                    AppLogUtils.logDownloadEvent("download_video_cancel", "video_downloader_helper", downloadInfo, id, baseException, progress.element)
                }
            })
        }
    }

    /**
     * Forwards downloader monitor JSON as download_video events, tagged with the page taken from
     * the config.
     */
    internal class DownloadMonitorDepend(private val config: DownloadConfig): IDownloadMonitorDepend {
        override fun monitorLogSend(jsonObject: JSONObject?) {
            AppLogUtils.logMonitorEvent("download_video", jsonObject)
        }

        override fun getEventPage(): String {
            return config.eventPage
        }
    }

    /**
     * Installed as the task's main-thread listener. It reports to the caller's listener first and
     * then updates the optional controller.
     */
    internal class ProgressDownloadListener(private val context: Context,
                                   private val listener: IDownloadListener?,
                                   private val controller: VideoDownloadController?,
                                   private val downloaded: Boolean,
                                   private val config: DownloadConfig,
                                   private val canceled: BooleanArray,
                                   private val progress: Ref.FloatRef) : AbsDownloadListener() {

        override fun onSuccessed(downloadInfo: DownloadInfo?) {
            // Once the Activity is finishing or destroyed, nothing is reported. This includes the
            // caller's listener.
            if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                return
            }
            listener?.onSuccessed(downloadInfo)
            // shareable is true only when the file already existed before this download began.
            controller?.shareable = downloaded
            // An incomplete config pauses the dialog instead of finishing it.
            if (config.isCompleted) {
                controller?.onDownloadFinished()
                controller?.onDownloadSizeChanged(config.downloadSize)
            } else {
                controller?.setDownloadPaused(true)
            }
            if (config.isShowToast) {
                // A toast resource of 0 means no custom message, so the default saved-to-directory
                // text is shown.
                if ( config.getToastRes() != 0) {
                    ToastManager.showSystemToast(
                            context,
                            context.getString(config.getToastRes())
                    )
                } else {
                    ToastManager.showSystemToast(context, context.getString(R.string.base_video_save_sucess, AppConfig.getDownloadDir()))
                }
            }
        }

        override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
            if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                return
            }
            listener?.onFailed(downloadInfo, baseException)
            // 存储空间不足时单独处理
            val message = baseException?.message
            // && binds tighter than ||, so error code 1006 matches on its own, while 1023 and 1018
            // match only if the message contains ENOSPC. For example, 1018 with "write failed:
            // ENOSPC" shows the out-of-space toast, and 1018 with any other message takes the
            // generic failure branch.
            if (baseException != null && baseException.errorCode == 1006 || (baseException != null && baseException.errorCode == 1023 || baseException != null && baseException.errorCode == 1018) &&
                    message != null && message.contains("ENOSPC")) {
                controller?.setDownloadPaused(false)
                ToastManager.showSystemToast(context, R.string.download_fail_out_of_memory)
            } else {
                controller?.onDownloadFailed()
                // When the controller uses an activity page, the size update is skipped. Only the
                // failed state is set.
                if (controller != null && controller.getUseActivityPage()) {
                    // 重下载会一下子就弹Toast
                } else {
                    controller?.onDownloadSizeChanged(1000L)
                }
            }
        }

        override fun onProgress(downloadInfo: DownloadInfo?) {
            if (canceled[0]) {
                // 取消下载的话，不做任何操作
                return
            }
            listener?.onProgress(downloadInfo)
            if (downloadInfo != null) {
                // The percent is truncated to a whole number: 512 of 2048 bytes gives 25.0, and
                // 999 of 1000 gives 99.0.
                progress.element = (downloadInfo.curBytes.toFloat() / downloadInfo.totalBytes * 100).toInt().toFloat()
                controller?.onProgressUpdate(progress.element)
            }
        }
    }

    /**
     * Returns true only after passing a replacement URL list to the downloader's callback. A false
     * return means the forbidden response is not handled.
     */
    internal class ForbiddenDownloadHandler(private val videoId: String?,
                                            private val config: DownloadConfig) : IDownloadForbiddenHandler {

        override fun onForbidden(callback: IDownloadForbiddenCallback?): Boolean {
            if (videoId == null) {
                return false
            }

            // Requests fresh URLs for the same video id from the info endpoint.
            val retryResult = requestRetryModel(videoId)
            val videoDownloadModel = retryResult.data
            if (!retryResult.isSuccess || videoDownloadModel == null) {
                postRetryLog(retryResult, 0)
                return false
            }

            var newVideoModel = videoDownloadModel.videoDownload
            // The god-comment model is chosen whenever the config flag is set, and
            // downloadWithGodVideo may have set that flag for this download.
            if (config.isUseGodVideo) {
                newVideoModel = videoDownloadModel.videoModelWithGod
            }
            if (newVideoModel != null) {
                val urlList = newVideoModel.urlList
                // An empty URL list reaches the callback as null, yet the method still returns
                // true.
                callback?.onCallback(urlList.extractUrls())
                postRetryLog(retryResult, urlList.size)
                return true
            }

            postRetryLog(retryResult, 0)
            return false
        }
    }

    /**
     * Wraps the caller's listener for redirect downloads. godVideoCount is the counter value read
     * before the download started.
     */
    internal class RetryDownloadListener(private val config: DownloadConfig,
                                private val godVideoCount: Int?,
                                private val allowRetry: Boolean,
                                private val savedToastRes: Int,
                                private val savedUseGod: Boolean,
                                private val context: Context, private val model: VideoModel?,
                                private val downloadListener: IDownloadListener?,
                                listener: IDownloadListener?) : ForwardingDownloadListener(listener) {

        /**
         * The counter grows by one from that starting value whenever toasts are on, even if the
         * god-comment toast was not used because the count was already 5 or more.
         */
        override fun onSuccessed(downloadInfo: DownloadInfo?) {
            super.onSuccessed(downloadInfo)
            if (config.isShowToast) {
                // 有toast的话就count
                SettingService.getInstance().setValue("download_god_video_count", godVideoCount!! + 1)
            }
        }

        /**
         * Without retry, the failure is simply forwarded. With retry, the dialog is marked failed
         * and the error is classified the same way as in ProgressDownloadListener.
         */
        override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
            if (!allowRetry) {
                super.onFailed(downloadInfo, baseException)
                return
            }
            progressDialogManager?.onDownloadFailed()

            // 存储空间不足时不再重试
            val message = baseException?.message
            // Out-of-space errors are forwarded without a restart, because a second download would
            // fail the same way.
            if (baseException != null && baseException.errorCode == 1006 || (baseException != null && baseException.errorCode == 1023 || baseException != null && baseException.errorCode == 1018) &&
                    message != null && message.contains("ENOSPC")) {
                super.onFailed(downloadInfo, baseException)
            } else {
                // The original toast and flag are restored before the restart. The restart passes
                // the caller's own listener, so a second failure is not retried again, and it uses
                // the default arguments, which show the dialog and have no beforeStart.
                config.setToastRes(savedToastRes)
                config.setUseGodVideo(savedUseGod)
                startDownload(context, model, config, downloadListener)
            }
        }
    }

    /**
     * Delegates to the lazy instance, so every reader gets the same controller.
     */
    val progressDialogManager: VideoDownloadController by progressDialogManagerLazy

    /**
     * Accessor for callers that need the shared controller. It returns the same instance as
     * progressDialogManager.
     */
    fun getDownloadController(): VideoDownloadController = progressDialogManager

    /**
     * Reads download_god_video_enable with a default of true. A null from settings is treated as
     * false.
     */
    @JvmStatic
    val isGodVideoEnabled: Boolean
        get() = SettingService.getInstance().getValue("download_god_video_enable", true) ?: false

}
