/*
 * Notified through ApiDelayManager.addLoadListener once the delay settings have been parsed.
 */
package com.evsaria.android.apidelay

interface ApiDelayLoadListener {
    fun onSettingLoaded()
}
