/*
 * Receives a Boolean preload value through its single callback.
 */
package com.evsaria.android.superb.i_ad.interfaces

interface AdPreloadListener {
    fun onPreloadChanged(flag_preload: Boolean)
}
