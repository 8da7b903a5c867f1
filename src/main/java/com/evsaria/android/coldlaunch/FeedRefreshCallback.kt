/*
 * Receives the result of the cold-launch feed prefetch from ColdLaunchOptimizer.
 */
package com.evsaria.android.coldlaunch

import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.bean.FeedResponse

interface FeedRefreshCallback {
    fun onResult(result: ModelResult<FeedResponse>)
}
