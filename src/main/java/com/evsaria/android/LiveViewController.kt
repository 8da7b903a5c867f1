/*
 * Declares the controls for a live view: attaching it to a Context, setting alpha, delay, click
 * handling and enabled state, showing, hiding and releasing.
 */
package com.evsaria.android

import android.content.Context
import android.view.View

interface LiveViewController {
    fun show()
    fun setAlpha(alpha: Float)
    fun setDelay(delay: Long)
    fun attach(context: Context)
    fun setClickListener(listener: View.OnClickListener)
    fun setEnabled(enabled: Boolean)
    fun hide()
    fun release()
}
