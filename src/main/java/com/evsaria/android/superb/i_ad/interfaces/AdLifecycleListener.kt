/*
 * Paired enter and exit callbacks that take no arguments and return nothing.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdLifecycleListener {
    fun onEnter()

    fun onExit()
}
