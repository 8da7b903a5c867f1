// Stand-in for the in-house splash ad SDK's preload monitor observer (com.ss.android.ad.splash.core.preload.observer.PreloadMonitorObserver).
package com.ss.android.ad.splash.core.preload.observer

import android.os.SystemClock
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.preload.DownloadFlags
import com.ss.android.ad.splash.core.preload.DownloadInfo
import com.ss.android.ad.splash.utils.Logger
import java.util.concurrent.ConcurrentHashMap

/** Times each resource download (monitoring is not rebuilt: the duration goes to the SDK's log). */
class PreloadMonitorObserver : ObserverWrapper() {
    private val started = ConcurrentHashMap<String, Long>()

    override fun startDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) {
        info.key?.let { started[it] = SystemClock.elapsedRealtime() }
    }

    override fun downloadSuccess(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) = end(info, true)

    override fun downloadFail(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) = end(info, false)

    private fun end(info: DownloadInfo, success: Boolean) {
        val start = info.key?.let { started.remove(it) } ?: return
        Logger.d("splash preload monitor: ${info.key} success=$success duration=${SystemClock.elapsedRealtime() - start}")
    }
}
