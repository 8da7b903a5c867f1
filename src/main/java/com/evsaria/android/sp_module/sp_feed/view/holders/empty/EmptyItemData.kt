/*
 * Holds the texts and top margin for an empty-state feed item, with value equality over all three
 * fields so equal items compare and hash alike. Each method returns the PatchProxy result instead
 * of running its body when the proxy reports the call as supported.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders.empty

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaBase

class EmptyItemData(
    val emptyText: String,
    val btnText: String,
    val topMarginSp: Int
) : DramaBase() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 21676)
        if (patchProxy.isSupported) return patchProxy.result as Boolean
        // True for the same instance or for another EmptyItemData whose emptyText, btnText and
        // topMarginSp all match, which keeps it consistent with hashCode.
        return this === other ||
                other is EmptyItemData
                && emptyText == other.emptyText
                && btnText == other.btnText
                && topMarginSp == other.topMarginSp
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21675)
        if (patchProxy.isSupported) return patchProxy.result as Int
        // The fields combine as 31 * (31 * hash(emptyText) + hash(btnText)) + topMarginSp, and Int
        // overflow wraps around.
        var result = emptyText.hashCode()
        result = 31 * result + btnText.hashCode()
        result = 31 * result + topMarginSp
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21677)
        if (patchProxy.isSupported) return patchProxy.result as String
        return "EmptyItemData(emptyText=$emptyText, btnText=$btnText, topMarginSp=$topMarginSp)"
    }
}
