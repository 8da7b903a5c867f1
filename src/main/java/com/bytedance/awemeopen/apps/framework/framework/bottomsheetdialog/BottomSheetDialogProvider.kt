/*
 * Supplies a bottom sheet theme resource id, plus its Dialog and Activity, either of which may be
 * null.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.app.Activity
import android.app.Dialog

interface BottomSheetDialogProvider {
    fun getBottomSheetTheme(): Int

    fun getDialog(): Dialog?

    fun getActivity(): Activity?
}
