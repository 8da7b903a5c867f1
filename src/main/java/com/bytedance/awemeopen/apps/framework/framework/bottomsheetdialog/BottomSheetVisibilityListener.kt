/*
 * Told by BottomSheetController2 when each slide-in starts and when each dismissal happens.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

interface BottomSheetVisibilityListener {

    fun onShow()

    fun onHide()
}
