package com.bytedance.sdk.ttlynx.container.popup.mode

/**
 * The body of a popup (sheet, dialog or slide card) as its fragment drives it. dismiss() ends in the
 * body's close callback; dismissSilently() closes the body without dismissing the popup.
 */
interface BottomSheetListener {
    fun show()

    fun dismiss()

    fun dismissSilently()
}
