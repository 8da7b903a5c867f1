/*
 * Wraps a view that can be checked, enabled or disabled, and report check changes.
 */
package com.evsaria.android.module.i_lynx

import android.view.View

interface LynxCheckableView {
    fun getView(): View
    fun setChecked(checked: Boolean)
    fun setOnCheckedChangeListener(listener: LynxCheckedChangeListener?)
    fun setState(enabled: Boolean)
}
