package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel

/** The view model of a page shown in the SDK's bottom sheet. */
open class AosBottomSheetViewModel : AosViewModel()
