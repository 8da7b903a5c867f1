package com.evsaria.android.legal

import android.view.View
import android.view.ViewGroup

/**
 * The legal-information label (a view tagged [TAG] in the window) shows only while the home tab is
 * showing; the channel it was last updated for is kept.
 */
object LegalInfoHelper {
    const val TAG = "legal_info_view"

    @JvmStatic
    var lastListId: Int = 0
        private set

    @JvmStatic
    fun updateLegalInfo(decorView: View?, isInHomeTab: Boolean, listId: Int) {
        lastListId = listId
        decorView?.findViewWithTag<View>(TAG)?.visibility = if (isInHomeTab) View.VISIBLE else View.GONE
    }

    /** Also fits the label between the tab strip and the bottom bar: its width and its bottom margin. */
    @JvmStatic
    fun updateLegalInfo(decorView: View?, isInHomeTab: Boolean, fitWidth: Int, navContentHeight: Int,
                        tabContainer: View?, bottomBarView: View?) {
        val label = decorView?.findViewWithTag<View>(TAG) ?: return
        label.visibility = if (isInHomeTab) View.VISIBLE else View.GONE
        val params = label.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (fitWidth > 0) {
            params.width = fitWidth
        }
        params.bottomMargin = navContentHeight + (bottomBarView?.height ?: 0)
        params.topMargin = tabContainer?.bottom ?: params.topMargin
        label.layoutParams = params
    }
}
