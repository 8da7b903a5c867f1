/*
 * Declares a docker dependency of item operations keyed by a Long itemId: count and state updates,
 * applying an ItemFeedCell, and activation changes and lookup.
 */
package com.evsaria.superb.i_feedui.docker.depend

import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface ItemActionDependency : IDockerDependency {
    fun updateItemCount(itemId: Long, itemCount: Int)
    /**
     * Takes state before itemId, the reverse of the order in updateItemCount.
     */
    fun updateItemState(state: Int, itemId: Long)
    fun applyItemCell(feedCell: ItemFeedCell)
    fun activateItem(itemId: Long)
    fun deactivateItem(itemId: Long)
    fun isItemActive(itemId: Long): Boolean
}
