package com.evsaria.superb.i_teenager.listener

/**
 * Told when the teenager curfew (no use at night) starts or ends.
 */
interface CurfewModeListener {
    fun onCurfewModeStatusChanged(isInCurfewMode: Boolean)
}
