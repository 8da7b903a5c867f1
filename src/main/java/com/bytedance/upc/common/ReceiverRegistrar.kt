package com.bytedance.upc.common

import android.app.Application
import android.content.BroadcastReceiver
import android.content.IntentFilter

/**
 * Registers the privacy center's broadcast receivers on the application and remembers it.
 */
internal object ReceiverRegistrar {
    @Volatile
    var application: Application? = null
        private set

    fun register(application: Application, receiver: BroadcastReceiver, filter: IntentFilter) {
        this.application = application
        application.registerReceiver(receiver, filter)
    }
}
