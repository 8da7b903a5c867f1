/*
 * Called with an optional tag and the IChooserModel a chooser selected.
 */
package com.evsaria.android.i_chooser

interface ChooserSelectListener {
    fun onChooserSelected(tag: String?, model: IChooserModel)
}
