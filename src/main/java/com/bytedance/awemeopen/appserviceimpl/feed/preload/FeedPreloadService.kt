package com.bytedance.awemeopen.appserviceimpl.feed.preload

import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.feed.recommend.RecFeedServiceImpl
import com.bytedance.awemeopen.appserviceimpl.feed.recommend.RecVideoDuplicateRemover
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.PreloadConfig
import com.bytedance.awemeopen.common.core.preload.feed.PreloadFeedProvider
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequest
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.domain.feed.preload.PreloadFacade
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedParams

object FeedPreloadService : PreloadFeedProvider {

    private val domain = PreloadFacade()

    override fun applyConfig(preloadConfig: PreloadConfig) {
        domain.applyConfig(preloadConfig)
    }

    /**
     * An item is kept if any flag is set and its matching check passes. With every flag off, the
     * list is empty before duplicates are removed. A null lang2 becomes "", and a missing
     * cachePolicy means disabled with 0 expiry.
     */
    override fun preload(preloadReason: AosPreloadFeedListReason, request: PreloadRequest?) {
        // The same params feed both preloadFeedList and the list filter, so the two always see the
        // same flags.
        val filterRecFeedParams = RecFeedServiceImpl.getFilterFunction(request)
        // Binds the request params now, so the domain only has to supply the list.
        val feedListFilter = { list: List<Aweme> ->
            feedFilterFunction(
                list,
                filterRecFeedParams
            )
        }
        // The trailing lambda goes to preloadFeedList; when it runs, or whether it runs, is
        // decided there.
        domain.preloadFeedList(preloadReason, filterRecFeedParams, feedListFilter) {
            ServiceManager2.getService(AccountService2::class.java).silentRefreshHostAccessToken()
        }
    }

    // keeps the items allowed by the request flags, then removes duplicates
    private val feedFilterFunction: (List<Aweme>, RecFeedParams) -> List<Aweme> =
        { list: List<Aweme>, filterRecFeedParams: RecFeedParams ->
            val feedActionHandler = ServiceManager2.getService(FeedActionHandler::class.java)
            val viewFeedList = list.filter { aweme ->
                (filterRecFeedParams.isEnabled && feedActionHandler.canFollow(aweme))
                        || (filterRecFeedParams.isPreload && feedActionHandler.canDigg(aweme))
                        || (filterRecFeedParams.isAutoPlay && feedActionHandler.canCollect(aweme))
                        || (filterRecFeedParams.isMuted && feedActionHandler.canShare(aweme))
                        || (filterRecFeedParams.isFullScreen && feedActionHandler.canDownload(aweme))
            }
            val filtedFeedList =
                RecVideoDuplicateRemover.instance.filterDuplicates(
                    filterRecFeedParams.lang2 ?: "",
                    null,
                    null,
                    filterRecFeedParams.cachePolicy?.isEnabled ?: false,
                    filterRecFeedParams.cachePolicy?.expireMillis ?: 0,
                    viewFeedList
                )
            filtedFeedList
        }

    override fun consume(consumeReason: AosConsumeCacheFeedListReason): List<Aweme> {
        return domain.consumeFeedList(consumeReason = consumeReason)
    }

}
