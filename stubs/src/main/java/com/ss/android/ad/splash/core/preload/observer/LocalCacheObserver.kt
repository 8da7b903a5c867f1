// Stand-in for the in-house splash ad SDK's cache observer (com.ss.android.ad.splash.core.preload.observer.LocalCacheObserver).
package com.ss.android.ad.splash.core.preload.observer

import com.ss.android.ad.splash.core.SplashAdRepertory
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.preload.DownloadFlags
import com.ss.android.ad.splash.core.preload.DownloadInfo
import java.io.File

/** Skips a resource already on disk, and records a finished download in the resource store. */
class LocalCacheObserver : ObserverWrapper() {
    override fun prepareDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd): Boolean {
        val cached = SplashAdRepertory.getInstance().getResourceLocalPath(info.key)
        if (cached != null && File(cached).isFile) return false
        File(localPath).parentFile?.mkdirs()
        return true
    }

    override fun downloadSuccess(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {
        SplashAdRepertory.getInstance().markResourceDownloaded(info.key, localPath)
    }

    override fun downloadFail(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {
        File(localPath).delete()
    }
}
