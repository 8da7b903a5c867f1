/*
 * Adds partial rebinding to the base holder. After the base bind records the item and the scroll
 * listener, the payloads are searched for integer codes, and code 2 refreshes the favourite state
 * through overridable hooks.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.superb.dockerbase.misc.DockerContext

open class BaseFeedViewHolder internal constructor(view: View, dockerContext: DockerContext) :
    BaseViewHolder(view, dockerContext) {

    /**
     * Payload code 2 (a favourite change) refreshes only the card's favourite state.
     */
    open fun onSecondaryPayload() {
        bindFavoriteState()
    }

    /** Applies the bound item's favorite state; cards that show it override this. */
    open fun bindFavoriteState() {}

    override fun bindItemWithPayloads(item: ViewItemData, position: Int, payloads: List<Any>) {
        PatchProxy.proxy(arrayOf(item, position, payloads), this, patchRedirect5, false, 21607)
                .isSupported && return
        super.bindItemWithPayloads(item, position, payloads)
        // Only payload entries that are lists are examined, and only their Int elements count, so
        // a bare Int payload is ignored. Each occurrence of 2 calls the hook again, so duplicates
        // refresh twice.
        payloads.filterIsInstance(List::class.java).flatMap {
            it.filterIsInstance<Int>()
        }.forEach {
            when (it) {
                2 -> {
                    onSecondaryPayload()
                }
            }
        }
    }

    companion object {
        /**
         * This is separate from the base class's patchRedirect; bindItemWithPayloads here passes
         * this one.
         */
        @JvmField
        var patchRedirect5: ChangeQuickRedirect? = null
    }

}
