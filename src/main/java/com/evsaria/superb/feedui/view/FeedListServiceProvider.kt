/*
 * A provider function for IFeedListService. Every invoke first lets a PatchProxy redirect answer
 * and otherwise asks ServiceManager, so this object keeps no reference to the service between
 * calls.
 */
package com.evsaria.superb.feedui.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedListService
import kotlin.jvm.functions.Function0

object FeedListServiceProvider : Function0<IFeedListService?> {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): IFeedListService? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 34119)
        if (result.isSupported) {
            return result.result as IFeedListService?
        }
        return ServiceManager.getService(IFeedListService::class.java)
    }
}
