/*
 * Spaces items in a horizontal row with 4dp on each side, so neighbours sit 8dp apart. The first
 * item has no left inset.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.utils.ViewMarginUtils

class NestedHoriItemDecoration : RecyclerView.ItemDecoration() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, patchRedirect, false, 21606)
                .isSupported && return
        val position = parent.getChildAdapterPosition(view)
        outRect.left = ViewMarginUtils.dipToPx(4f).toInt()
        outRect.right = ViewMarginUtils.dipToPx(4f).toInt()
        // Position 0 is checked first, so a single item loses only its left inset and keeps 4dp on
        // the right.
        if (position == 0) {
            outRect.left = 0
        }else {
            // the last item has no right margin
            if (position == parent.adapter?.itemCount?.minus(1)) {
                outRect.right = 0
            }
        }
    }

}
