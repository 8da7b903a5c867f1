/*
 * Exposes feedFilter as a function over one request's params; the fixed true argument means every
 * call replaces the shown set instead of appending.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.recommend.FeedRequestParams

internal class FeedListFilterB(private val controller: RecFeedController, private val recFeedParams: FeedRequestParams): (List<Aweme>) -> List<Aweme> {
    override fun invoke(items: List<Aweme>): List<Aweme> {
        return controller.feedFilter(items, recFeedParams, true)
    }
}
