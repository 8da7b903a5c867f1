/*
 * Contract that can be enabled, muted, preloaded, and attached to or detached from a ViewGroup.
 */
package com.evsaria.android.sp_module.shortplay.depend

import android.view.ViewGroup

interface RewardDepend {
    fun setEnabled(enabled: Boolean)
    fun setMuted(muted: Boolean)
    fun preload()
    fun attachTo(container: ViewGroup)
    fun detachFrom(container: ViewGroup)
}
