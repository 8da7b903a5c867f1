/*
 * Callback that receives a visibility change as a single isVisible flag.
 */
package com.evsaria.android.superb.m_ad.interfaces

interface AdVisibilityListener {
    fun onVisibilityChanged(isVisible: Boolean)
}
