package com.ss.android.excitingvideo.live

/** Whether the user said they don't want live ads; requests then ask the server to leave them out. */
object DislikeLiveManager {
    @Volatile
    private var enabled = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
