// Stand-in for the in-house splash ad SDK's preload event observer (com.ss.android.ad.splash.core.preload.observer.PreloadEventObserver).
package com.ss.android.ad.splash.core.preload.observer

import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.preload.DownloadFlags
import com.ss.android.ad.splash.core.preload.DownloadInfo
import com.ss.android.ad.splash.utils.Logger

/** Reports the outcome of each resource download (no ad event server here: to the SDK's log). */
class PreloadEventObserver : ObserverWrapper() {
    override fun downloadSuccess(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {
        Logger.d("splash preload event: download_succeed ${info.key} type=${flags.resourceType}")
    }

    override fun downloadFail(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {
        Logger.d("splash preload event: download_failed ${info.key} type=${flags.resourceType}")
    }
}
