/*
 * Holds a single eagerly created instance with the medal popup and wear endpoint URLs, an enabled
 * flag and a main-thread Handler built on first use.
 */
package com.evsaria.android.module.usercenter.medal

import android.os.Handler
import android.os.Looper
import com.evsaria.android.business_utils.constants.NetworkConstants

class MedalConfig private constructor() {

    private val popupsUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/medal/popups/"

    private val wearUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/medal/wear/"

    private var enabled = true

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {
        val instance = MedalConfig()
    }

}
