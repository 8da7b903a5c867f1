/*
 * Keeps IFragmentLifeCycleListener registrations: add one, remove one, or clear all at once.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface IFragmentLifeCycleOwner {
    fun addLifeCycleListener(listener: IFragmentLifeCycleListener)
    fun removeLifeCycleListener(listener: IFragmentLifeCycleListener)
    fun clearAllLifeCycleListeners()
}
