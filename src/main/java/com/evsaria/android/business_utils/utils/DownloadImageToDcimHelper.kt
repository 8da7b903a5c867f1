/*
 * Downloads an image from an HTTP URL into the activity's cache directory, then copies it into a
 * DCIM subfolder through MediaStoreUtils and reports back to an optional DownloadCallback.
 * saveImage takes a fresh key and checks the URL. ensureReadyThenRun then checks the activity
 * state, the network and the storage permission before downloadImage starts the Downloader
 * request. Progress, success and failure arrive on the downloader's sub-thread listener, where
 * onSuccessed hands the finished file to saveToGallery and removes the cache folder. Failures are
 * reported with the numbered codes listed on DownloadCallback.
 */
package com.evsaria.android.business_utils.utils

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import com.facebook.imageformat.ImageFormat
import com.facebook.imageformat.ImageFormatChecker
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.depend.IDownloadMonitorDepend
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.socialbase.permission.PermissionsHelper
import com.ss.android.socialbase.permission.PermissionsRequest
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener
import com.evsaria.android.business_utils.applog.AppLogUtils
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.utils.FileUtils2
import com.evsaria.android.utils.HttpUtil
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

object DownloadImageToDcimHelper {
    /**
     * Source of per-request keys, starting at 100. getAndIncrement keeps keys distinct across
     * concurrent calls, and each key is appended to the timestamp in the downloaded file name.
     */
    private val keyCounter = AtomicInteger(100)

    /**
     * Error codes: 1 invalid url, 2 activity finishing, 3 no network,
     * 4 permission denied, 5 download failed, 6 saving to gallery failed.
     */
    interface DownloadCallback {
        fun onProgress(progress: Int)
        fun onSuccess()
        fun onError(errorCode: Int)
    }

    fun saveImage(activity: Activity, imageUrl: String, callback: DownloadCallback?) {
        // The key is taken before the URL check, so a rejected URL still uses one up.
        val key = keyCounter.getAndIncrement()
        if (!checkHttpUrl(imageUrl, callback)) {
            return
        }
        // The download runs either at once or later from the permission callback, so it can start
        // after saveImage has returned.
        ensureReadyThenRun(activity, callback) {
            downloadImage(activity, imageUrl, key, callback)
        }
    }

    private fun checkHttpUrl(url: String, callback: DownloadCallback?): Boolean {
        return if (!HttpUtil.isHttpUrl(url)) {
            callback?.onError(1)
            false
        } else {
            true
        }
    }

    /**
     * Runs onReady only when the activity is alive, the network is available and the storage
     * permission is held or granted. It stops at the first failing check and reports code 2, 3 or
     * 4.
     */
    private fun ensureReadyThenRun(activity: Activity, callback: DownloadCallback?, onReady: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) {
            callback?.onError(2)
            return
        }
        if (!BaseNetworkUtils.isNetworkAvailable(activity)) {
            callback?.onError(3)
            return
        }
        // Below API 29 (Q) the write permission is checked; from Q on the read permission is used
        // instead.
        val storagePermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (PermissionsHelper.hasPermissions(activity, storagePermission)) {
            onReady()
            return
        }
        // On this asynchronous path, onReady runs from the grant callback, while a denial reports
        // code 4 and nothing is downloaded.
        PermissionsRequest.with(activity).request(object : IPermissionRequestListener {
            override fun onPermissionsGrant(vararg permissions: String?) {
                onReady()
            }

            override fun onPermissionDenied(vararg permissions: String?) {
                callback?.onError(4)
            }
        }, storagePermission)
    }

    private fun downloadImage(activity: Activity, imageUrl: String, key: Int, callback: DownloadCallback?) {
        // Checked again because the permission prompt can leave time for the activity to finish
        // before this runs.
        if (activity.isFinishing || activity.isDestroyed) {
            callback?.onError(2)
            return
        }

        // Highest percentage reported so far; it starts below 0 so that the first computed value,
        // even 0, is sent.
        var lastProgress = -1

        try {
            // Example: a millisecond value of 5000 and key 101 give the name 5000101. The key
            // keeps apart requests started in the same millisecond.
            val imageName = "" + System.currentTimeMillis() + key
            // File's parent-child constructor joins the two parts, so this resolves to
            // cacheDir/image_download despite the leading slash.
            val saveFile = File(activity.cacheDir, "/image_download")

            Downloader.with(activity)
                .url(imageUrl)
                .name(imageName)
                .savePath(saveFile.path)
                .monitorDepend(object : IDownloadMonitorDepend {
                    override fun monitorLogSend(monitorLogJson: JSONObject?) {
                        AppLogUtils.logEvent("download_image", monitorLogJson)
                    }

                    override fun getEventPage(): String? {
                        return "DownloadImageToDCIMHelper"
                    }
                })
                .subThreadListener(object : AbsDownloadListener() {
                    override fun onProgress(downloadInfo: DownloadInfo?) {
                        // An unknown or zero total size skips the update, which also avoids
                        // dividing by zero.
                        if (downloadInfo == null || downloadInfo.totalBytes <= 0) return
                        val cur = downloadInfo.curBytes
                        val totalBytes = downloadInfo.totalBytes
                        // Example: 512 of 2048 bytes gives 25.0, which rounds to 25.
                        val progress = ((cur * 100.0 / totalBytes).roundToInt())
                        // Only strictly increasing percentages are forwarded; repeated or lower
                        // values are dropped.
                        if (progress > lastProgress) {
                            callback?.onProgress(progress)
                            lastProgress = progress
                        }
                    }

                    override fun onSuccessed(downloadInfo: DownloadInfo?) {
                        if (downloadInfo == null) {
                            callback?.onError(5)
                            deleteCacheFile(saveFile)
                            return
                        }
                        // Ensures the caller sees 100 before the success or gallery error, even if
                        // the last progress event fell short of it.
                        if (lastProgress < 100) {
                            callback?.onProgress(100)
                        }
                        val localFile = File(downloadInfo.targetFilePath)
                        // The cache folder is deleted whether or not the gallery copy succeeds,
                        // and before the final callback.
                        if (saveToGallery(activity, localFile, imageName, imageUrl)) {
                            deleteCacheFile(saveFile)
                            callback?.onSuccess()
                        } else {
                            deleteCacheFile(saveFile)
                            callback?.onError(6)
                        }
                    }

                    override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
                        callback?.onError(5)
                    }
                })
                .download()
        } catch (e: Exception) {
            // Covers exceptions thrown while building or starting the request and reports them as
            // a download failure.
            callback?.onError(5)
        }
    }

    /**
     * Returns the result of FileUtils2.deleteRecursively when the file exists. It returns true
     * when there is nothing to delete or when deletion throws.
     */
    private fun deleteCacheFile(file: File?): Boolean {
        try {
            if (file != null && file.exists() && file.exists()) {
                return FileUtils2.deleteRecursively(file, true)
            }
        } catch (e: Exception) {
        }
        return true
    }

    private fun saveToGallery(activity: Activity, file: File, fileName: String, url: String): Boolean {
        // The target folder is DCIM joined with the download directory set in AppConfig.
        val relativePath = Environment.DIRECTORY_DCIM + File.separator + AppConfig.getDownloadDir()
        val ext = getImageExtension(file, url)
        // The extension is mapped to a MIME type. Only an image/ type goes through copyImage; any
        // other or unknown type goes through copyVideo.
        return if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase())?.startsWith("image/") == true) {
            MediaStoreUtils.copyImage(activity, file.absolutePath, relativePath, fileName)
        } else {
            MediaStoreUtils.copyVideo(activity, file.absolutePath, relativePath, fileName)
        }
    }

    private fun getImageExtension(file: File, url: String): String {
        // The URL's own extension takes priority, so a URL ending in photo.png gives png without
        // reading the file.
        var ext = MimeTypeMap.getFileExtensionFromUrl(url)
        if (ext == null || ext.isEmpty()) {
            var type: ImageFormat? = null
            try {
                // Inspects the downloaded bytes; an exception leaves type null.
                type = ImageFormatChecker.getImageFormat(file.absolutePath)
            } catch (e: Exception) {
            }
            // Unrecognised or unreadable content falls back to jpg.
            val exts = if (type == null || type == ImageFormat.UNKNOWN) {
                "jpg"
            } else {
                type.fileExtension
            }
            ext = exts
        }
        return ext!!
    }
}
