/*
 * Zero-argument function object that fetches the IFeedListService from ServiceManager each time it
 * is invoked, with nothing stored between calls. If PatchProxy reports isSupported, its result is
 * cast and returned in place of the lookup.
 */
package com.evsaria.android.m_gallery

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedListService
import kotlin.jvm.internal.Lambda

object FeedListServiceProvider : Lambda<IFeedListService>(0), Function0<IFeedListService> {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): IFeedListService {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14329)
        if (proxyResult.isSupported) {
            return proxyResult.result as IFeedListService
        }
        return ServiceManager.getService(IFeedListService::class.java)
    }
}
