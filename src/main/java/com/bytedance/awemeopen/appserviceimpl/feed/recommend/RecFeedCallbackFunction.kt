/*
 * Turns the feeds, extra info and exception from a feed request into a ListCallback result. On
 * success it records live impressions, may start a silent host token refresh, and then passes the
 * feeds on. Otherwise it reports the exception.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedExtraInfo
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.history.HistoryRepository
import com.bytedance.awemeopen.domain.base.callback.ListCallback

internal class RecFeedCallbackFunction(private val callback: ListCallback<Aweme>) : (List<Aweme>?, FeedExtraInfo?, Exception?) -> Unit {
    override fun invoke(feeds: List<Aweme>?, feedExtraInfo: FeedExtraInfo?, exception: Exception?) {
        if (feeds != null && exception == null) {
            val liveImpression = feeds.mapNotNull { feed ->
                val openId = feed.reportInfo.authorOpenId
                val liveId = feed.impressionInfo?.imprId
                val hasRoom = feed.author

                // A feed gives no impression when its author open id is null or empty, its
                // impression id is missing or it has no author. mapNotNull drops it, so the list
                // can be shorter than feeds.
                if (openId.isNullOrEmpty() || liveId == null || hasRoom == null) null
                else LiveImpression(openId, liveId, hasRoom.hasRoom())
            }

            ServiceManager2.instance.getService(HistoryRepository::class.java).updateLiveImpressions(liveImpression)

            if (feedExtraInfo?.isEnabled() == true) {
                val accountService = ServiceManager2.instance.getService(AccountService2::class.java)
                accountService.silentRefreshHostAccessToken()
            }
            callback.onSuccess(feeds)
        } else {
            // This branch also runs when feeds is null with no exception, so onError can receive
            // null.
            callback.onError(exception)
        }
    }
}
