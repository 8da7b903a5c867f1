package com.evsaria.android.main

/**
 * The feed channel to return to when the main screen comes back to the home tab (for instance
 * after a push detail page). MainActivity reads it once and clears it.
 */
object ReturnChannelHolder {
    @Volatile
    var channelId: String? = null
}
