/*
 * Callable that defers downloader configuration by committing AdDownloadConfigInitRunnable to
 * CancelableTaskManager. Each invocation commits it again.
 */
package com.evsaria.android.superb.m_ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.CancelableTaskManager

/**
 * 开启下载器初始化配置线程
 */
object DelayedAdDownloadConfigInit : () -> Unit {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke() {
        if (PatchProxy.proxy(emptyArray<Any>(), this,
                        changeQuickRedirect, false, 23279).isSupported) {
            return
        }

        // The singleton runnable is committed each time, not a new instance.
        CancelableTaskManager.inst().commit(AdDownloadConfigInitRunnable)
    }
}
