/*
 * Serves the page's app.download bridge call: it checks the url list and type, answers the call
 * with a download key, then checks the activity, network and storage permission before
 * downloading. Image and video urls are tried one by one into a cache folder until one succeeds,
 * and that file is copied into shared media storage. For an APK, only the first url is downloaded
 * into the app download path and then handed to the installer. Progress and outcomes reach the
 * page as onDownload events carrying the download key, a status code and a progress value, sent
 * from the main thread. The key comes from a counter shared by all instances, so events from
 * overlapping calls can be told apart.
 */
package com.evsaria.android.m_web.bridge

import android.Manifest
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.b_2
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.ss.android.socialbase.appdownloader.AppDownloadUtils
import com.ss.android.socialbase.appdownloader.AppDownloader
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.socialbase.permission.PermissionsHelper
import com.ss.android.socialbase.permission.PermissionsRequest
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.utils.MediaStoreUtils
import com.evsaria.android.manager.MagicTaskManager
import com.evsaria.android.utils.FileUtils2
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance holds only its main-thread handler; the registration flag and the key counter live
 * in the companion, so every instance shares them.
 */
class DownloadJsbBridge {
    companion object {
        /**
         * Passed to every PatchProxy call in this class, including the ones inside its listeners
         * and lambdas.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        /**
         * Set after the first registration, so the onDownload event is registered at most once for
         * all instances, however many downloads start.
         */
        private var eventRegistered = false
        /**
         * Read and then incremented on each download call, so the first call gets key 100 and the
         * next gets 101. The key goes back as a string in every callback and event.
         */
        private val downloadKeyCounter = AtomicInteger(100)
    }

    /**
     * Used by dispatchDownloadEvent to re-post events raised on download worker threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The steps run in a fixed order. A key is taken, the event is registered, and the parameters
     * are checked; the page gets a success or error callback with the key. Status 0 is sent and
     * downloading begins only after the activity, network and permission checks pass. A failure
     * after validation is reported as an event, since the callback has already been used.
     */
    @Throws(JSONException::class)
    @BridgeMethod("app.download", privilege = "protected")
    fun download(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("url") urls: JSONArray,
        @BridgeParam("type") type: Int,
        @BridgeParam("config") config: JSONObject?,
        @BridgeParam("enter_from") enterFrom: String,
        @BridgeParam("name") name: String,
        @BridgeParam("task_id") taskId: String
    ) {
        // When this PatchProxy call reports isSupported, the method returns at once and its body
        // never runs. Methods with a return value return the proxy's result instead. The same
        // pattern opens every method, listener and lambda below.
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, urls, type, config, enterFrom, name, taskId),
                this, quickRedirect, false, 17908
            ).isSupported
        ) {
            return
        }

        // The key is taken before validation, so error callbacks also carry a fresh key, and a
        // rejected call still uses up a number.
        val currentKey = downloadKeyCounter.andIncrement
        registerDownloadEvent()

        if (!validateDownloadParams(bridgeContext, urls, type, currentKey, config)) {
            return
        }

        // The lambda may run now, or later from the permission listener once access is granted. It
        // never runs when permission is denied.
        checkNetworkAndPermission(bridgeContext, currentKey) {
            if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 17903).isSupported) {
                return@checkNetworkAndPermission
            }

            dispatchDownloadEvent(bridgeContext, 0, 0, currentKey)
            downloadUrls(bridgeContext, enterFrom, name, taskId, urls, type, currentKey, config)
        }
    }

    private fun registerDownloadEvent() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 17918)
                .isSupported
        ) {
            return
        }
        if (!eventRegistered) {
            b_2.a("onDownload", "protected")
            eventRegistered = true
        }
    }

    /**
     * Returns true only after sending the success callback. Each failed check sends one error
     * callback naming the problem, carrying the key, and returns false.
     */
    @Throws(JSONException::class)
    private fun validateDownloadParams(
        bridgeContext: IBridgeContext,
        urlArr: JSONArray,
        type: Int,
        downloadKey: Int,
        config: JSONObject?
    ): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(bridgeContext, urlArr, type, downloadKey, config),
            this, quickRedirect, false, 17906
        )
        if (result.isSupported) {
            return result.result as Boolean
        }

        val keyJson = JSONObject().apply {
            put("download_key", downloadKey.toString())
        }

        if (urlArr.length() == 0) {
            bridgeContext.callback(
                BridgeResult.createErrorResult("The url length is 0", keyJson)
            )
            return false
        }

        // Any element that is not a non-empty string clears the flag. The loop still visits every
        // element, and one error is reported afterwards. For example, ["a", 5] clears the flag at
        // index 1.
        val isValid = bolts.Capture(true)
        for (i in 0 until urlArr.length()) {
            val urlValue = try {
                urlArr.opt(i)
            } catch (e: Exception) {
                null
            }
            // A null value from opt is not treated as an error.
            if (urlValue != null) {
                if (urlValue !is String || urlValue.length == 0) {
                    isValid.set(false)
                }
            }
        }

        if (!isValid.get()) {
            bridgeContext.callback(
                BridgeResult.createErrorResult("Url parameter error", keyJson)
            )
            return false
        }

        // Only the three media type constants pass. Any other value, such as 3, is rejected.
        if (type != DownloadLogMonitor.MEDIA_TYPE_IMAGE &&
            type != DownloadLogMonitor.MEDIA_TYPE_VIDEO &&
            type != DownloadLogMonitor.MEDIA_TYPE_APK
        ) {
            bridgeContext.callback(
                BridgeResult.createErrorResult("File type not supported", keyJson)
            )
            return false
        }

        // An APK request needs a config with a packageName key. Only the key's presence is checked
        // here; the value is later read for the download report.
        if (type == DownloadLogMonitor.MEDIA_TYPE_APK) {
            if (config == null) {
                bridgeContext.callback(
                    BridgeResult.createErrorResult("not include config", keyJson)
                )
                return false
            }
            if (!config.has("packageName")) {
                bridgeContext.callback(
                    BridgeResult.createErrorResult("not include package name", keyJson)
                )
                return false
            }
        }

        bridgeContext.callback(
            BridgeResult.createSuccessResult(keyJson, "Parameter check completed")
        )
        return true
    }

    /**
     * Runs callback only when the activity is alive, the network is available, and the storage
     * permission is held or granted. Otherwise one status event is sent instead: 1000 when the
     * activity is missing or closing, 7 when there is no network, and 4 when permission is denied.
     */
    private fun checkNetworkAndPermission(
        bridgeContext: IBridgeContext,
        downloadKey: Int,
        callback: () -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, downloadKey, callback),
                this, quickRedirect, false, 17917
            ).isSupported
        ) {
            return
        }

        val activity = bridgeContext.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            dispatchDownloadEvent(bridgeContext, 1000, 0, downloadKey)
            return
        }
        if (!BaseNetworkUtils.isNetworkAvailable(activity)) {
            dispatchDownloadEvent(bridgeContext, 7, 0, downloadKey)
            return
        }
        // Below Android 10 the write permission is checked; from Android 10 on, the read
        // permission is checked.
        val storagePermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (PermissionsHelper.hasPermissions(
                activity,
                storagePermission
            )
        ) {
            callback.invoke()
        } else {
            // The request is asynchronous, so callback runs later from the grant listener.
            PermissionsRequest.with(activity)
                .request(object : IPermissionRequestListener {
                    override fun onPermissionsGrant(vararg permissions: String?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(permissions), this,
                                quickRedirect, false, 17894
                            ).isSupported
                        ) {
                            return
                        }
                        callback.invoke()
                    }

                    override fun onPermissionDenied(vararg permissions: String?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(permissions), this,
                                quickRedirect, false, 17895
                            ).isSupported
                        ) {
                            return
                        }
                        dispatchDownloadEvent(bridgeContext, 4, 0, downloadKey)
                    }
                }, storagePermission)
        }
    }

    /**
     * Walks the url list with a self-referencing lambda rather than a loop. Each media attempt
     * finishes asynchronously, and the next url must start only after the previous one has failed.
     */
    private fun downloadUrls(
        bridgeContext: IBridgeContext,
        enterFrom: String,
        name: String,
        taskId: String,
        urls: JSONArray,
        type: Int,
        downloadKey: Int,
        config: JSONObject?
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    bridgeContext, enterFrom, name, taskId,
                    urls, type, downloadKey, config
                ),
                this, quickRedirect, false, 17915
            ).isSupported
        ) {
            return
        }

        // Index of the next url to try, kept in a holder so the lambda can update it across calls.
        val index = bolts.Capture(0)
        // Starts the next url; a failed media download calls it again to fall back to the following one.
        lateinit var downloadSwitcher: () -> Unit
        downloadSwitcher = downloadLoop@{
            if (PatchProxy.proxy(
                    arrayOf<Any>(), this, quickRedirect, false, 17904
                ).isSupported
            ) {
                return@downloadLoop
            }

            // Example with three media urls: the first call starts url 0. If it fails, saveMedia
            // calls back, status 6 is sent and url 1 starts. Once all three have failed, the index
            // equals 3 and status 3 is sent.
            if (index.get() < urls.length()) {
                val url = urls.optString(index.get(), "")
                if (index.get() > 0) {
                    dispatchDownloadEvent(bridgeContext, 6, 0, downloadKey)
                }
                // Advanced before the attempt starts, so a fallback call picks the following url.
                index.set(index.get() + 1)

                // APK downloads get no switcher, so only the first url is tried; a failure ends
                // with status 3 from downloadApk's listener.
                if (type == DownloadLogMonitor.MEDIA_TYPE_APK) {
                    downloadApk(bridgeContext, enterFrom, name, taskId, url, downloadKey, config)
                } else {
                    saveMedia(bridgeContext, url, type, downloadKey, downloadSwitcher)
                }
            } else {
                dispatchDownloadEvent(bridgeContext, 3, 0, downloadKey)
            }
        }
        downloadSwitcher.invoke()
    }

    /**
     * Starts an APK download or joins one already running. The id comes from the url and the save
     * path, so a repeat request for a running download attaches a listener to it instead of
     * starting a second one.
     */
    private fun downloadApk(
        context: IBridgeContext,
        enterFrom: String,
        inputName: String,
        taskId: String,
        url: String,
        downloadKey: Int,
        config: JSONObject?
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    context, enterFrom, inputName, taskId, url, downloadKey, config
                ),
                this, quickRedirect, false, 17907
            ).isSupported
        ) {
            return
        }

        val activity = context.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            dispatchDownloadEvent(context, 1000, 0, downloadKey)
            return
        }

        context.activity?.let { ctx ->
            val savePath = AppDownloadUtils.getAppDownloadPath(ctx)
            val downloadId = Downloader.getInstance(ctx).getDownloadId(url, savePath)
            // Without a given name, the current time in milliseconds becomes the base name. The
            // base name is passed to getValidName together with the url and the APK mime type.
            val hasCustomName = !TextUtils.isEmpty(inputName)
            val nameWithoutExt = if (hasCustomName) {
                inputName
            } else {
                System.currentTimeMillis().toString()
            }
            val finalName = AppDownloadUtils.getValidName(
                url, nameWithoutExt, DownloadLogMonitor.APK_MIME_TYPE, hasCustomName
            )
            // Holds the last progress sent. It starts at -1 so that the first reading, even 0,
            // goes out.
            val lastProgress = bolts.Capture(-1)

            val listener = object : AbsDownloadListener() {
                override fun onStart(downloadInfo: DownloadInfo?) {}

                override fun onProgress(downloadInfo: DownloadInfo?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(downloadInfo),
                            this, quickRedirect, false, 17900
                        ).isSupported
                    ) {
                        return
                    }
                    super.onProgress(downloadInfo)
                    downloadInfo?.let { info ->
                        if (info.totalBytes > 0) {
                            val progress = (
                                info.curBytes * 100.0 / info.totalBytes
                            ).roundToInt()
                            if (progress > lastProgress.get()) {
                                dispatchDownloadEvent(
                                    context, 1, progress, downloadKey
                                )
                                lastProgress.set(progress)
                            }
                        }
                    }
                }

                override fun onSuccessed(downloadInfo: DownloadInfo?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(downloadInfo),
                            this, quickRedirect, false, 17901
                        ).isSupported
                    ) {
                        return
                    }
                    super.onSuccessed(downloadInfo)
                    // Progress is topped up to 100 if the last report was lower, so the page sees
                    // 100 before status 2.
                    if (lastProgress.get() < 100) {
                        dispatchDownloadEvent(context, 1, 100, downloadKey)
                    }
                    dispatchDownloadEvent(context, 2, 0, downloadKey)
                    // Installation uses the id computed before the download started. The config's
                    // package name goes into the download report.
                    AppDownloader.startInstall(ctx, downloadId)
                    MagicTaskManager.reportDownload(
                        url, config?.optString("packageName")
                    )
                }

                override fun onFailed(
                    downloadInfo: DownloadInfo?, e: BaseException?
                ) {
                    if (PatchProxy.proxy(
                            arrayOf(downloadInfo, e),
                            this, quickRedirect, false, 17902
                        ).isSupported
                    ) {
                        return
                    }
                    super.onFailed(downloadInfo, e)
                    dispatchDownloadEvent(context, 3, 0, downloadKey)
                }
            }

            // These are main-thread listeners, unlike the worker-thread listener used in
            // saveMedia.
            if (Downloader.getInstance(ctx).isDownloading(downloadId)) {
                Downloader.getInstance(ctx).addMainThreadListener(
                    downloadId, listener
                )
            } else {
                Downloader.with(ctx)
                    .url(url)
                    .name(finalName)
                    .mimeType(DownloadLogMonitor.APK_MIME_TYPE)
                    .savePath(savePath)
                    .mainThreadListener(listener)
                    .download()
            }
        }
    }

    /**
     * Downloads one image or video into the app cache, copies it into shared media under DCIM plus
     * the configured folder, then removes the cache folder. A download failure, a success without
     * download info, or a thrown exception calls callback, which moves on to the next url. A
     * failed copy ends with status 5 and no fallback.
     */
    private fun saveMedia(
        context: IBridgeContext,
        url: String,
        type: Int,
        downloadKey: Int,
        callback: () -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf(context, url, type, downloadKey, callback),
                this, quickRedirect, false, 17919
            ).isSupported
        ) {
            return
        }

        val activity = context.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            dispatchDownloadEvent(context, 1000, 0, downloadKey)
            return
        }

        try {
            val downloadDir =
                Environment.DIRECTORY_DCIM + File.separator + AppConfig.getDownloadDir()
            // The base name is the time in milliseconds followed by the key; for example, 5000 and
            // key 101 give "5000101". The same name is used for the cache file and the media copy.
            val fileName = "" + System.currentTimeMillis() + downloadKey
            // deleteFile later removes this whole folder recursively.
            val saveDir = File(activity.cacheDir, "/jsb_download")
            val logMonitor = DownloadLogMonitor(type)
            val lastProgress = bolts.Capture(-1)

            // The listener runs on a worker thread, so dispatchDownloadEvent re-posts each event
            // to the main thread. The log monitor forwards the download's monitor logs under an
            // event name chosen by type.
            Downloader.with(activity)
                .url(url)
                .name(fileName)
                .savePath(saveDir.path)
                .monitorDepend(logMonitor)
                .subThreadListener(object : AbsDownloadListener() {
                    override fun onProgress(downloadInfo: DownloadInfo?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(downloadInfo),
                                this, quickRedirect, false, 17896
                            ).isSupported
                        ) {
                            return
                        }
                        downloadInfo?.let { info ->
                            if (info.totalBytes > 0) {
                                val progress = (
                                    info.curBytes * 100.0 / info.totalBytes
                                ).roundToInt()
                                if (progress > lastProgress.get()) {
                                    dispatchDownloadEvent(
                                        context, 1, progress, downloadKey
                                    )
                                    lastProgress.set(progress)
                                }
                            }
                        }
                    }

                    override fun onSuccessed(downloadInfo: DownloadInfo?) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(downloadInfo),
                                this, quickRedirect, false, 17897
                            ).isSupported
                        ) {
                            return
                        }
                        downloadInfo?.let { info ->
                            if (lastProgress.get() < 100) {
                                dispatchDownloadEvent(
                                    context, 1, 100, downloadKey
                                )
                            }
                            val file = File(info.targetFilePath)
                            // Any type other than image lands in the video branch; APK requests
                            // never reach this method.
                            val success = if (type == DownloadLogMonitor.MEDIA_TYPE_IMAGE) {
                                MediaStoreUtils.copyImage(
                                    activity, file.absolutePath, downloadDir, fileName
                                )
                            } else {
                                MediaStoreUtils.copyVideo(
                                    activity, file.absolutePath, downloadDir, fileName
                                )
                            }
                            // The cache folder is removed on both outcomes. Success sends status 2
                            // with progress 100.
                            if (success) {
                                deleteFile(saveDir)
                                dispatchDownloadEvent(
                                    context, 2, 100, downloadKey
                                )
                            } else {
                                deleteFile(saveDir)
                                dispatchDownloadEvent(context, 5, 0, downloadKey)
                            }
                        } ?: run {
                            // Without download info there is no file to copy, so this counts as a
                            // failure and falls back to the next url.
                            deleteFile(saveDir)
                            callback.invoke()
                        }
                    }

                    override fun onFailed(
                        downloadInfo: DownloadInfo?, e: BaseException?
                    ) {
                        if (PatchProxy.proxy(
                                arrayOf(downloadInfo, e),
                                this, quickRedirect, false, 17898
                            ).isSupported
                        ) {
                            return
                        }
                        callback.invoke()
                    }
                })
                .download()
        } catch (e: Exception) {
            // An exception while setting up the download also falls back to the next url.
            callback.invoke()
        }
    }

    /**
     * Returns the result of the recursive delete when the file exists. A null or missing file, or
     * an exception during deletion, returns true.
     */
    private fun deleteFile(file: File?): Boolean {
        val result = PatchProxy.proxy(arrayOf(file), this, quickRedirect, false, 17920)
        if (result.isSupported) {
            return result.result as Boolean
        }
        try {
            if (file != null && file.exists() && file.exists()) {
                return FileUtils2.deleteRecursively(file, true)
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * Sends one onDownload event with the key as a string, the status and the progress. When
     * called off the main thread, it posts itself to the main handler and returns, so the posted
     * call does the sending.
     */
    private fun dispatchDownloadEvent(
        context: IBridgeContext,
        status: Int,
        progress: Int,
        downloadKey: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(context, status, progress, downloadKey),
                this, quickRedirect, false, 17911
            ).isSupported
        ) {
            return
        }

        // Events are only sent to the page from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                if (PatchProxy.proxy(
                        arrayOf<Any>(), this, quickRedirect, false, 17905
                    ).isSupported
                ) {
                    return@post
                }
                dispatchDownloadEvent(context, status, progress, downloadKey)
            }
            return
        }

        val params = JSONObject().apply {
            try {
                put("download_key", downloadKey.toString())
                put("status", status)
                put("progress", progress)
            } catch (e: JSONException) {
            }
        }

        // The event is sent only when the context is of this type and its accessor returns
        // non-null; otherwise it is dropped without notice.
        if (context is com.bytedance.sdk.bridge.js.spec.c) {
            context.b()?.let { callback ->
                JsbridgeEventHelper.a("onDownload", params, callback)
            }
        }
    }
}
