package com.evsaria.android.utils

import android.content.Context
import com.evsaria.android.business_utils.constants.NetworkConstants

/** First step of the init_network task: the API host is read again from the settings now loaded. */
object NetworkInitHelper {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun init(context: Context) {
        NetworkConstants.reload()
        initialized = true
    }
}
