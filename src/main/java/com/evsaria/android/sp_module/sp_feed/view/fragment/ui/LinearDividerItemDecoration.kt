/*
 * Gives each item in a linear list a 16dp inset on both sides and 12dp below, whatever its
 * position.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.utils.ViewMarginUtils

class LinearDividerItemDecoration : RecyclerView.ItemDecoration() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, patchRedirect, false, 21605)
                .isSupported && return
        // Top is never set, so the spacing between rows comes only from each item's bottom inset.
        outRect.run {
            right = ViewMarginUtils.dipToPx(16f).toInt()
            left = ViewMarginUtils.dipToPx(16f).toInt()
            bottom = ViewMarginUtils.dipToPx(12f).toInt()
        }
    }
}
