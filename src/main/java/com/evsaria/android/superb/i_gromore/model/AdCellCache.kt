/*
 * Collects feed ad cells for one slot id and creates the cell list only on the first non-null add.
 * hasContent is true only when ritId and the list are both non-empty. Each method first asks
 * PatchProxy, and if that result is supported it returns the result or stops without running its
 * body.
 */
package com.evsaria.android.superb.i_gromore.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell

class AdCellCache {

    /**
     * Only this class can replace the list, but callers receive it as a mutable list.
     */
    var cells: MutableList<AdFeedCell>? = null
        private set
    var ritId: String? = null

    fun hasContent(): Boolean {
        val proxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23273)
        return if (proxyResult.isSupported) {
            (proxyResult.result as Boolean)
        } else {
            ritId?.isNotEmpty() == true && cells?.isNotEmpty() == true
        }
    }

    /**
     * A null cell is ignored, so it never causes the list to be created.
     */
    fun addCell(cell: AdFeedCell?) {
        if (!PatchProxy.proxy(arrayOf(cell), this, changeQuickRedirect, false, 23272).isSupported) {
            if (cell != null) {
                ensureCells()
                cells?.add(cell)
            }
        }
    }

    private fun ensureCells() {
        if (!PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23274).isSupported) {
            if (cells == null) {
                cells = mutableListOf()
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
