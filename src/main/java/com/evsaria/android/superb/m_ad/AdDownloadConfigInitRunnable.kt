/*
 * Singleton runnable that initializes the ad downloader configuration with the application
 * context. DelayedAdDownloadConfigInit submits it to CancelableTaskManager instead of running it
 * inline.
 */
package com.evsaria.android.superb.m_ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.superb.m_ad.initializer.AdDownloadInitializer
import com.evsaria.android.utils.ContextSupplier

/**
 * 下载器初始化配置线程
 */
object AdDownloadConfigInitRunnable : Runnable {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun run() {
        // A supported patch result skips the initialization entirely.
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect,
                        false, 23278).isSupported) {
            return
        }

        AdDownloadInitializer.AdDownloadConfig.init(ContextSupplier.applicationContext)
    }
}
