/*
 * onToggle takes no arguments; onToggled carries an isOpen flag.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdToggleListener {
    fun onToggle()

    fun onToggled(isOpen: Boolean)
}
