package com.bytedance.sdk.ttlynx.container.popup.mode

/**
 * How another popup of the stack drives this body: hide() closes it like a back press, hideAndWait()
 * closes it while the popup stays open, waiting to be shown again.
 */
interface BackPressListener : BottomSheetListener {
    fun hide() = dismiss()

    fun hideAndWait() = dismissSilently()
}
