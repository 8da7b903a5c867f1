package com.evsaria.android.uikit

/** Told when a press becomes a long press, and when a started long press is cancelled. */
interface IPressLongCallback {
    fun onLongPress()
    fun onLongPressCancel()
}
