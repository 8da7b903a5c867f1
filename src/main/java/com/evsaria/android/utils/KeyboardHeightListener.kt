package com.evsaria.android.utils

/** Told the soft keyboard's height whenever it changes (0 when the keyboard is closed). */
interface KeyboardHeightListener {
    fun onKeyboardHeightChanged(height: Int)
}
