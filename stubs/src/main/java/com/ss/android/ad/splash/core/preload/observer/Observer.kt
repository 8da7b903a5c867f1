// Stand-in for the in-house splash ad SDK's download observer (com.ss.android.ad.splash.core.preload.observer.Observer).
package com.ss.android.ad.splash.core.preload.observer

import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.preload.DownloadFlags
import com.ss.android.ad.splash.core.preload.DownloadInfo

/** Sees each splash resource download: may refuse it first, then hears its start and its end. */
interface Observer {
    fun prepareDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd): Boolean
    fun startDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd)
    fun downloadSuccess(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd)
    fun downloadFail(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd)
}

/** An observer that allows every download and ignores what it is not interested in. */
abstract class ObserverWrapper : Observer {
    override fun prepareDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) = true
    override fun startDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {}
    override fun downloadSuccess(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {}
    override fun downloadFail(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {}
}
