/*
 * Supplies Int ids for cell types and view types from two TypeIdGenerator instances, both counting
 * down from Int.MAX_VALUE, and turns ids back into readable names. Every method first asks
 * PatchProxy and returns its result when isSupported is true. Labels passed in are recorded, so
 * getCellTypeName and getViewTypeName can show them.
 */
package com.evsaria.android.mi.feed.repo.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object TypeGenerator {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The first cell type generated is Int.MAX_VALUE, then Int.MAX_VALUE - 1, and so on. The view
     * generator counts separately, so a cell type and a view type can share a value.
     */
    private val cellTypeGenerator = TypeIdGenerator("CellType", true)
    private val viewTypeGenerator = TypeIdGenerator("ViewType", true)

    @JvmStatic
    @JvmOverloads
    fun generateViewType(friendlyLabel: String? = null): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(friendlyLabel),
            null,
            changeQuickRedirect,
            true,
            19112
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else viewTypeGenerator.generateId(friendlyLabel)
    }

    @JvmStatic
    @JvmOverloads
    fun generateUniqueViewType(friendlyLabel: String? = null): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(friendlyLabel),
            null,
            changeQuickRedirect,
            true,
            19110
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Reuses the id last recorded for this label, so repeated calls with the same label return
        // one value. A null or empty label never matches and always gets a new id.
        val id = viewTypeGenerator.findId(friendlyLabel)
        return id ?: viewTypeGenerator.generateId(friendlyLabel)
    }

    fun getCellTypeName(cellType: Int): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(cellType),
            this,
            changeQuickRedirect,
            false,
            19107
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else cellTypeGenerator.getNameById(cellType)
    }

    fun getViewTypeName(viewType: Int): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(viewType),
            this,
            changeQuickRedirect,
            false,
            19104
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else viewTypeGenerator.getNameById(viewType)
    }

    @JvmOverloads
    fun getFakeRecommendHorizontalCardId(friendlyLabel: String? = null): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(friendlyLabel),
            this,
            changeQuickRedirect,
            false,
            19103
        )
        return if (patchProxyResult.isSupported) {
            // Draws from the cell type counter, so its ids never collide with those from
            // generateCellType.
            patchProxyResult.result as Int
        } else cellTypeGenerator.generateId(friendlyLabel)
    }

    @JvmStatic
    @JvmOverloads
    fun generateCellType(friendlyLabel: String? = null): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(friendlyLabel),
            null,
            changeQuickRedirect,
            true,
            19113
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else cellTypeGenerator.generateId(friendlyLabel)
    }

}
