/*
 * Writes the current in-house show count from ShortPlayAdSsrManager into the SSR preferences
 * whenever run.
 */
package com.evsaria.android.superb.m_ad.short_play

import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

internal object InsideShowCountSaver : Runnable {
    override fun run() {
        SharedPreferencesUtil.putInt(SP_MID_AD_SSR, KEY_INSIDE_AD_SHOW_COUNT, ShortPlayAdSsrManager.insideShowCount)
    }
}
