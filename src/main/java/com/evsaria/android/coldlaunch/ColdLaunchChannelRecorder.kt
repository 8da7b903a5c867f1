package com.evsaria.android.coldlaunch

import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

/** Keeps the server's default channel of the last launch, so the next cold launch can open it first. */
object ColdLaunchChannelRecorder {
    private const val SP = "cold_launch_channel"

    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmStatic
    fun recordDefaultChannel(channel: Int?) {
        if (channel != null) {
            SharedPreferencesUtil.putInt(SP, "default_channel", channel)
        }
    }

    @JvmStatic
    fun getDefaultChannel(): Int = SharedPreferencesUtil.getInt(SP, "default_channel", -1)
}
