/*
 * Exposes a single getter for a bottom sheet height as an Int.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

interface BottomSheetHeightProvider {
    fun getBottomSheetHeight(): Int
}
