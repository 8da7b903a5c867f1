package com.evsaria.superb.i_teenager.listener

/**
 * Told when teenager mode is switched on or off.
 */
interface TeenagerModeListener {
    fun onTeenagerModeStatusChanged(isInTeenagerMode: Boolean)
}
