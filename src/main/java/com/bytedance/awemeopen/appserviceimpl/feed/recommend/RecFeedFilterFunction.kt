/*
 * Exposes RecFeedServiceImpl.filterByVideoType as a one-argument function, with the request params
 * bound at construction.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.recommend.FeedRequestParams

internal class RecFeedFilterFunction(
    private val recFeedServiceImpl: RecFeedServiceImpl,
    private val recFeedParams: FeedRequestParams
) : (List<Aweme>) -> List<Aweme> {
    override fun invoke(it: List<Aweme>): List<Aweme> {
        return recFeedServiceImpl.filterByVideoType(it, recFeedParams)
    }
}
