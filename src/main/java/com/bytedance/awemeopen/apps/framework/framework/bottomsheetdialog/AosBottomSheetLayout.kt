/*
 * Layout-based counterpart of the bottom sheet fragment: it owns its own AosBottomSheetManager and
 * passes the outside-tap dismissal flag and the visibility listener to it. The sheet height is 0
 * unless a subclass overrides getBottomSheetHeight.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosBaseLayout

abstract class AosBottomSheetLayout<VM : AosBottomSheetViewModel> protected constructor(context: Context) : AosBaseLayout<VM>(context), BottomSheetHeightProvider {
    private val sheetHelper = AosBottomSheetManager()

    override fun getBottomSheetHeight(): Int {
        return 0
    }


    /**
     * @param clickOutSideToRemove 点击半透明区域是否隐藏
     */
    open fun setClickOutSideToRemove(clickOutSideToRemove : Boolean) {
        sheetHelper.setRemoveOnHide(clickOutSideToRemove)
    }

    open fun setBottomSheetCallback(listener: BottomSheetVisibilityListener?) {
        sheetHelper.setListener(listener)
    }

}
