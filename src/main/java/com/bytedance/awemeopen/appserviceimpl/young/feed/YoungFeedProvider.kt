/*
 * Serves the young-mode feed by delegating both the paged and the plain load to one lazily created
 * domain loader. Each load turns the config into a domain request and passes two lambdas: one that
 * filters items by whether they can be followed, and one that reports the result. The result
 * lambda reports success only when data is present and no exception came back. On success it may
 * mark the account as authorized before passing the data on.
 */
package com.bytedance.awemeopen.appserviceimpl.young.feed

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.feed2.FeedLoader
import com.bytedance.awemeopen.common.feed2.FeedLoaderConfig
import com.bytedance.awemeopen.domain.base.callback.ListCallback
import com.bytedance.awemeopen.domain.base.callback.PagedListCallback
import com.bytedance.awemeopen.domain.young.feed.FeedParams
import com.bytedance.awemeopen.domain.young.feed.FeedLoader as YoungFeedDomain

/**
 * Loads the young-mode feed through [YoungFeedDomain], keeping only items accepted by [FeedActionHandler].
 */
internal class YoungFeedProvider : FeedLoader {
    /**
     * Built on the first load call and then shared by both load paths for the life of this
     * provider.
     */
    private val youngFeedDomain by lazy {
        YoungFeedDomain()
    }

    override fun loadFeedWithCallback(
        context: Context,
        params: FeedLoaderConfig,
        callback: PagedListCallback<Aweme>
    ) {
        youngFeedDomain.loadFeedWithIndex(
            context,
            params.toDomainRequest(),
            {
                // A null list stays null, and the service is looked up again for every item.
                it?.filter {
                    ServiceManager2.instance.getService(FeedActionHandler::class.java).canFollow(it)
                }
            },
            { data, feedExtraInfo, index, exp ->
                if (data != null && exp == null) {
                    // setAuth runs only when extra info is present and enabled, and always before
                    // onSuccess.
                    if (feedExtraInfo != null && feedExtraInfo.isEnabled()) {
                        ServiceManager2.instance.getService(AccountService2::class.java).setAuth()
                    }
                    callback.onSuccess(data)
                } else {
                    // Reached also when data is null but exp is null, so onError can receive a
                    // null exception.
                    callback.onError(exp, index)
                }
            }
        )
    }

    override fun loadFeed(
        context: Context,
        params: FeedLoaderConfig,
        callback: ListCallback<Aweme>
    ) {
        youngFeedDomain.loadFeed(
            context,
            params.toDomainRequest(),
            {
                it?.filter {
                    ServiceManager2.instance.getService(FeedActionHandler::class.java).canFollow(it)
                }
            },
            { data, feedExtraInfo, exp ->
                if (data != null && exp == null) {
                    if (feedExtraInfo != null && feedExtraInfo.isEnabled()) {
                        ServiceManager2.instance.getService(AccountService2::class.java).setAuth()
                    }
                    callback.onSuccess(data)
                } else {
                    callback.onError(exp)
                }
            }
        )
    }

    /**
     * Does nothing beyond the default release, and the lazily built domain loader is kept.
     */
    override fun release() {
        super.release()
    }

    /**
     * Only the request id is copied, so the domain request has default values for every other
     * field.
     */
    private fun FeedLoaderConfig.toDomainRequest(): FeedParams {
        val request = FeedParams()
        request.requestId = this.getRequestId()
        return request
    }
}
