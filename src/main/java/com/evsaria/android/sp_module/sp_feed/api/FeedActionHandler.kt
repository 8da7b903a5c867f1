/*
 * Contract for acting on feed items: it checks whether a ShortPlayItem can be handled or
 * dismissed, acts on a view item, and receives a completion signal.
 */
package com.evsaria.android.sp_module.sp_feed.api

import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface FeedActionHandler: IDockerDependency {
    fun onItemAction(item: ViewItemData)

    fun canHandle(item: ShortPlayItem): Boolean

    fun canDismiss(item: ShortPlayItem): Boolean

    fun onActionDone()
}
