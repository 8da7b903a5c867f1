package com.evsaria.android.reaction.popup

/** Told when a DismissListenerPopupWindow has been dismissed. */
fun interface DismissListener {
    fun onDismiss()
}
