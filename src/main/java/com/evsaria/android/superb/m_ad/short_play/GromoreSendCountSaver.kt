/*
 * Writes the current GroMore send count from ShortPlayAdSsrManager into the SSR preferences
 * whenever run.
 */
package com.evsaria.android.superb.m_ad.short_play

import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

internal object GromoreSendCountSaver : Runnable {
    override fun run() {
        SharedPreferencesUtil.putInt(SP_MID_AD_SSR, KEY_GROMORE_AD_SEND_COUNT, ShortPlayAdSsrManager.gromoreSendCount)
    }
}
