package com.evsaria.android.sp_module.shortplay.depend

import android.content.Context

/**
 * The url is passed through unchanged, with no checking at this level.
 */
interface UiConfig {
    fun openPage(context: Context, url: String)

    /** Shows a short message (the host shows it through openPage). */
    fun showToast(context: Context, msg: String) = openPage(context, msg)

    /** Keeps the playback speed the user picked in the drama player (the host's preferences). */
    fun saveSpeed(context: Context, speed: Float) {
        context.getSharedPreferences(SPEED_PREFS, Context.MODE_PRIVATE).edit().putFloat(KEY_SPEED, speed).apply()
    }

    companion object {
        const val SPEED_PREFS = "short_play_ui"
        const val KEY_SPEED = "playback_speed"
    }
}
