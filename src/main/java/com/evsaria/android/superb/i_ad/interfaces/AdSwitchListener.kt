/*
 * Receives a Boolean switch value through its single callback.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdSwitchListener {
    fun onSwitchChanged(flag_switch: Boolean)
}
