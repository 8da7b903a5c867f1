/*
 * Told the view and its new checked state when that state changes.
 */
package com.evsaria.android.module.i_lynx

import android.view.View

interface LynxCheckedChangeListener {
    fun onCheckedChanged(view: View, checked: Boolean)
}
