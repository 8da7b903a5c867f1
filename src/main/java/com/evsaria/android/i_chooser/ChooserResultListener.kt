/*
 * Receives an IChooserService.SelectState describing a chooser outcome.
 */
package com.evsaria.android.i_chooser

interface ChooserResultListener {
    fun onChooserResult(selectState: IChooserService.SelectState)
}
