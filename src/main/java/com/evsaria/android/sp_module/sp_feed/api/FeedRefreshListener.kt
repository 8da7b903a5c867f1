/*
 * Receives the outcome of refreshing one view item: a success flag plus the item.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedRefreshListener: IDockerDependency {
    fun onRefreshResult(success: Boolean, item: ViewItemData)
}
