/*
 * Callback interface reporting a toggle with a close flag and an all flag.
 */
package com.evsaria.android.m_moneyreward.callback

interface ToggleCallback {
    fun onToggle(isClose: Boolean, all: Boolean)
}
