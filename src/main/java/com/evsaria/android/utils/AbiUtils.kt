package com.evsaria.android.utils

import android.os.Build

/** The host app's primary ABI (what plugins must be built for). */
object AbiUtils {
    @JvmStatic
    fun getHostAbi(): String = Build.SUPPORTED_ABIS.firstOrNull() ?: ""
}
