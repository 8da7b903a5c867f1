/*
 * Supplies the IDownloadListener from ServiceLocator as a function object; each call repeats the
 * lookup and may return null.
 */
package com.ss.android.excitingvideo.sdk

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.IDownloadListener

internal object DownloadListenerProvider : Function0<IDownloadListener?> {
    override fun invoke(): IDownloadListener? = ServiceLocator.get(IDownloadListener::class.java)
}
