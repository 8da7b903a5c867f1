package com.evsaria.android.supvideoview.listener

/** Volume (0 to max) or mute changed. */
interface VolumeListener {
    fun onVolumeChanged(volume: Float) {}

    fun onMuteChanged(isMute: Boolean) {}
}
