/*
 * Hands out the IFeedCellService as a no-argument function. Each call looks the service up through
 * ServiceManager, unless the patch proxy supplies a result first.
 */
package com.evsaria.android.superb.m_ad.docker.part

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedCellService

object FeedCellServiceProvider : Function0<IFeedCellService?> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): IFeedCellService? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24669)
        // A supported proxy result is cast and returned in place of the lookup, and it may be
        // null.
        if (result.isSupported) {
            return result.result as IFeedCellService?
        }
        return ServiceManager.getService(IFeedCellService::class.java)
    }
}
