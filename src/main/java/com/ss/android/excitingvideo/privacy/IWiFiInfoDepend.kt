package com.ss.android.excitingvideo.privacy

import android.content.Context

/** The host's privacy-checked access to Wi-Fi MAC and SSID. */
interface IWiFiInfoDepend {
    fun getMacAddress(context: Context?): String?

    fun getSSID(context: Context?): String?
}
