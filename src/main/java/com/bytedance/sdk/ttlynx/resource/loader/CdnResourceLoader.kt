/*
 * Downloads a bundle from option.url into option.cacheDir with the socialbase Downloader and
 * reports the outcome asynchronously. downloadFromCdn checks the cache directory, derives a stable
 * file name from the URL, configures the download and attaches a CdnDownloadListener. The listener
 * later checks the file and calls back with a LoadedResourceInfo tagged "CDN" or with an error
 * code. Errors raised while setting up the download are reported right away, before the call
 * returns.
 */
package com.bytedance.sdk.ttlynx.resource.loader

import android.text.TextUtils
import com.bytedance.common.utility.DigestUtils
import com.bytedance.sdk.ttlynx.api.service.ResourceCallback
import com.bytedance.sdk.ttlynx.api.service.host.AppContextHolder
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceInfo
import com.bytedance.sdk.ttlynx.resource.utils.ResourceErrorReporter
import com.bytedance.sdk.ttlynx.resource.utils.ResourceUtils
import com.ss.android.socialbase.downloader.constants.ListenerType
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File
import java.lang.ref.WeakReference

object CdnResourceLoader {

    fun downloadFromCdn(
        option: BundleTemplateOption,
        baseResourceInfo: ResourceInfo,
        callback: ResourceCallback
    ) {
        try {
            val cacheDirPath = option.cacheDir
            // An empty cacheDir ends the call with error 59 before any directory is created or any
            // download starts.
            if (TextUtils.isEmpty(cacheDirPath)) {
                ResourceErrorReporter.reportError(59, baseResourceInfo, callback)
                return
            }
            val cacheDir = File(cacheDirPath)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            // Names the file by the MD5 hex of the URL plus its extension, so the same URL maps to
            // the same cached file; a URL ending in /index.js gives 32 hex characters followed by
            // .js.
            val fileName = "${DigestUtils.md5Hex(option.url)}${option.url.getExtension()}"
            val downloader = Downloader.with(AppContextHolder.getContext())
                .url(option.url)
                .name(fileName)
                .savePath(cacheDir.path)
                .addListenerToSameTask(true)
                .deleteCacheIfCheckFailed(true)
                .retryCount(4)
                .expiredRedownload(true)

            // The listener's destination is built from the same directory and file name that were
            // given to the Downloader, and it is checked once the download succeeds.
            val listener = CdnDownloadListener(baseResourceInfo, File(cacheDir, fileName), callback)
            downloader.addDownloadListener(listener.hashCode(), listener, ListenerType.MAIN, false)
            downloader.download()
        } catch (e: Exception) {
            ResourceErrorReporter.reportError(58, baseResourceInfo, callback)
        }
    }

    class CdnDownloadListener(
        private val baseResourceInfo: ResourceInfo,
        private val destination: File,
        private val callback: ResourceCallback
    ) : AbsDownloadListener() {

        private val callbackRef: WeakReference<ResourceCallback> = WeakReference(callback)

        override fun onSuccessed(downloadInfo: DownloadInfo?) {
            // A null downloadInfo or a null target path is treated as empty and reported as error
            // 60.
            val targetFilePath = downloadInfo?.targetFilePath ?: ""
            if (TextUtils.isEmpty(targetFilePath)) {
                callbackRef.get()?.let {
                    ResourceErrorReporter.reportError(60, baseResourceInfo, it)
                }
                return
            }

            // Success depends on destination existing, not on targetFilePath; if the file is
            // missing, error 61 is reported.
            if (destination.exists()) {
                callbackRef.get()?.onResourceLoaded(LoadedResourceInfo().apply {
                    bundle = baseResourceInfo.bundle
                    filePath = destination.absolutePath
                    uri = ResourceUtils.normalizeFilePath(destination.absolutePath)
                    loaderType = "CDN"
                })
            } else {
                callbackRef.get()?.let {
                    ResourceErrorReporter.reportError(61, baseResourceInfo, it)
                }
            }
        }

        override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
            callbackRef.get()?.let {
                ResourceErrorReporter.reportError(62, baseResourceInfo, it)
            }
        }
    }
}
