/*
 * A holder that starts and stops live playback when asked.
 */
package com.evsaria.android.i_live_saas

/**
 * 直播 SaasViewHolder
 */
interface ILiveSaasViewHolder {
    fun playLive()

    fun stopLive()
}
