/*
 * Downloads one splash ad resource to a local file and reports each stage to observers. The
 * caller's optional observer comes first, then the shared global ones. Any observer can veto in
 * prepareDownload; otherwise all are told the download started and later whether it succeeded or
 * failed. The show type and whether the resource is video choose between a blocking download and
 * an async one.
 */
package com.ss.android.ad.splash.core.preload

import androidx.annotation.WorkerThread
import com.ss.android.ad.splash.core.GlobalInfo
import com.ss.android.ad.splash.core.SplashAdPreloadManager
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.preload.observer.LocalCacheObserver
import com.ss.android.ad.splash.core.preload.observer.LoggerObserver
import com.ss.android.ad.splash.core.preload.observer.Observer
import com.ss.android.ad.splash.core.preload.observer.ObserverWrapper
import com.ss.android.ad.splash.core.preload.observer.PreloadEventObserver
import com.ss.android.ad.splash.core.preload.observer.PreloadMonitorObserver
import com.ss.android.ad.splash.utils.Logger
import com.ss.android.ad.splash.utils.SplashAdUtils
import com.ss.android.ad.splashapi.SplashNetWork

object SplashAdResourceDownloader {

    /**
     * These observers are shared by every call and placed after the caller's observer, which fixes
     * the order of every notification.
     */
    private val globalObserver: Array<ObserverWrapper> = arrayOf(
        LocalCacheObserver(),
        PreloadEventObserver(),
        PreloadMonitorObserver(),
        LoggerObserver()
    )

    /**
     * Derives the local path from the resource key. A null info or an unknown key gives an empty
     * path, so the other overload returns without downloading.
     */
    @WorkerThread
    fun downloadSplashAdResource(downloadInfo: DownloadInfo?, flags: DownloadFlags, splashItem: SplashAd, observer: Observer? = null) {
        downloadSplashAdResource(
            downloadInfo,
            getDefaultCachePath(downloadInfo),
            flags,
            splashItem,
            observer
        )
    }

    private fun getDefaultCachePath(downloadInfo: DownloadInfo?): String {
        downloadInfo?.let {
            return SplashAdUtils.getResourceLocalPath(it.key) ?: ""
        }

        return ""
    }

    @WorkerThread
    fun downloadSplashAdResource(downloadInfo: DownloadInfo?, localPath: String?, flags: DownloadFlags, splashItem: SplashAd, observer: Observer? = null) {
        val cacheKey = downloadInfo?.key

        // Every later step needs an info, a non-blank path and a non-blank key. If any is missing,
        // the method stops here before any observer is called.
        if (downloadInfo == null || localPath.isNullOrBlank() || cacheKey.isNullOrBlank()) {
            Logger.d("Not Start Download：download info is null.")
            return
        }

        val downloadUrl = downloadInfo.downloadUrl
        if (downloadUrl.isNullOrBlank()) {
            Logger.d("Not Start Download：download url is null.")
            return
        }

        val observerList = if (observer != null) arrayOf(observer, *globalObserver) else arrayOf(*globalObserver)

        // 检测下载任务是否被允许
        var allowDownload = true
        // Stops at the first observer that refuses, so later observers get no prepareDownload call
        // and none gets startDownload.
        for (ob in observerList) {
            if (!ob.prepareDownload(downloadInfo, localPath, flags, splashItem)) {
                allowDownload = false
                break
            }
        }

        if (!allowDownload) {
            Logger.d("Not Start Download：Observer not allow download.")
            return
        }

        // 通知各个 Observer 开始正常下载流程
        observerList.forEach { ob ->
            ob.startDownload(downloadInfo, localPath, flags, splashItem)
        }

        // 将下载结果分发给各个 Observer
        val callback = object : SplashNetWork.SplashAdDownloadAysncCallback {
            // Both paths report through this callback, and it notifies observers in list order.
            override fun onSuccess() {
                observerList.forEach { ob ->
                    ob.downloadSuccess(downloadInfo, localPath, flags, splashItem)
                }
            }

            override fun onFail() {
                observerList.forEach { ob ->
                    ob.downloadFail(downloadInfo, localPath, flags, splashItem)
                }
            }
        }
        // A resourceType of 1 counts as video. Any other value is treated as non-video, both for
        // the async choice and for the download extras.
        val isVideo = flags.resourceType == 1
        if (SplashAdUtils.shouldDownloadFileAsync(splashItem.splashShowType, isVideo)) {
            downloadAsync(downloadUrl, localPath, isVideo, splashItem, callback)
        } else {
            downloadSync(downloadUrl, localPath, isVideo, splashItem, callback)
        }
    }

    private fun downloadSync(downloadUrl: String, localPath: String, isVideo: Boolean, splashItem: SplashAd,
                             callback: SplashNetWork.SplashAdDownloadAysncCallback) {
        // The extras are built before the network check. With no network set, neither callback
        // method runs.
        val extras = SplashAdPreloadManager.getInstance().prepareDownloadExtra(splashItem, isVideo)

        if (GlobalInfo.getNetWork() == null) {
            return
        }

        // Any throwable from the download becomes false, so observers receive downloadFail and
        // nothing is thrown to the caller.
        val isDownloadSuccess = try {
            GlobalInfo.getNetWork().downloadFile(downloadUrl, localPath, extras)
        } catch (e: Throwable) { false }

        if (isDownloadSuccess) {
            callback.onSuccess()
        } else {
            callback.onFail()
        }
    }

    private fun downloadAsync(downloadUrl: String, localPath: String, isVideo: Boolean, splashItem: SplashAd,
                              callback: SplashNetWork.SplashAdDownloadAysncCallback) {
        val extras = SplashAdPreloadManager.getInstance().prepareDownloadExtra(splashItem, isVideo)

        if (GlobalInfo.getNetWork() == null) {
            return
        }

        // The outcome arrives through the callback, not as a return value.
        GlobalInfo.getNetWork().downloadFileAsync(downloadUrl, localPath, extras, callback)
    }
}
