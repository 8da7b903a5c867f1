/*
 * Zero-argument function object that looks up the IFeedCellService implementation through
 * ServiceManager on every invocation and keeps no instance of its own. When PatchProxy reports
 * isSupported for the call, the proxy's result is returned instead of the lookup.
 */
package com.evsaria.android.m_gallery

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedCellService
import kotlin.jvm.internal.Lambda

object FeedCellServiceProvider : Lambda<IFeedCellService>(0), Function0<IFeedCellService> {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): IFeedCellService {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14328)
        if (proxyResult.isSupported) {
            return proxyResult.result as IFeedCellService
        }
        return ServiceManager.getService(IFeedCellService::class.java)
    }
}
