// Stand-in for the in-house splash ad SDK's logging observer (com.ss.android.ad.splash.core.preload.observer.LoggerObserver).
package com.ss.android.ad.splash.core.preload.observer

import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.preload.DownloadFlags
import com.ss.android.ad.splash.core.preload.DownloadInfo
import com.ss.android.ad.splash.utils.Logger

/** Logs each step of a resource download. */
class LoggerObserver : ObserverWrapper() {
    override fun startDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) =
        Logger.d("splash download start: ${info.downloadUrl} -> $localPath")

    override fun downloadSuccess(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) =
        Logger.d("splash download success: ${info.key}")

    override fun downloadFail(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) =
        Logger.d("splash download fail: ${info.key}")
}
