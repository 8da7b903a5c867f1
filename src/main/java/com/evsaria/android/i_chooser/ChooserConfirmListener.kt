/*
 * Notified when a chooser selection is confirmed, with an optional tag.
 */
package com.evsaria.android.i_chooser

interface ChooserConfirmListener {
    fun onChooserConfirmed(tag: String?, model: IChooserModel)
}
