package com.evsaria.android.superb.m_ad.initializer

import android.app.Application
import com.evsaria.android.superb.m_ad.DelayedAdDownloadConfigInit
import com.evsaria.android.utils.AppUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The ad SDKs started from AdService.initComponent: the ad downloader is configured off the main
 * thread, half a second later, so the start is not held up by it. Once only.
 */
object AdSdkInitializer {

    private val started = AtomicBoolean(false)

    fun init(application: Application) {
        if (!started.compareAndSet(false, true)) {
            return
        }
        AppUtils.postDelayed(500) { DelayedAdDownloadConfigInit() }
    }
}
