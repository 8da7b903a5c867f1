package com.evsaria.android.utils

import android.os.Build
import android.os.Process

/** The host app's primary ABI (what plugins must be built for). */
object AbiUtils {
    @JvmStatic
    fun getHostAbi(): String {
        val is64 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Process.is64Bit()
            else System.getProperty("os.arch")?.contains("64") == true
        val abis = if (is64) Build.SUPPORTED_64_BIT_ABIS else Build.SUPPORTED_32_BIT_ABIS
        return abis.firstOrNull() ?: Build.SUPPORTED_ABIS.firstOrNull() ?: ""
    }
}
