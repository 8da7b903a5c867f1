/*
 * Called by BottomSheetController2 for the initial height (applied only above zero), for
 * dismissal, and for the Activity to inflate into.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.app.Activity

interface BottomSheetHost {
    fun getDesiredHeight(): Int

    fun onDismiss()

    fun getActivity(): Activity?
}
