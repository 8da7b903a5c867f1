/*
 * Callbacks for when share platforms are shown and when sharing is hidden.
 */
package com.evsaria.android.uikit

interface ShareStateListener {
    fun onSharePlatformsShown()

    fun onShareHidden()
}
