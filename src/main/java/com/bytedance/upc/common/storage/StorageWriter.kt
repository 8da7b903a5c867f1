/*
 * Saves one string under a fixed key in a private preferences file. read returns null until attach
 * or a successful write has bound the preferences, because only write binds them on demand.
 */
package com.bytedance.upc.common.storage

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.upc.common.ReceiverRegistrar

/**
 * Keeps the privacy center's last saved device record (JSON text) in its preferences file.
 */
internal object StorageWriter {
    private const val PREFS = "upc_storage"
    private const val KEY = "device_info"

    @Volatile
    private var prefs: SharedPreferences? = null

    fun attach(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    fun write(content: String) {
        // Without an earlier attach, this binds through ReceiverRegistrar.application; if no
        // application is known yet, the write is silently dropped.
        val target = prefs ?: ReceiverRegistrar.application?.let {
            attach(it)
            prefs
        } ?: return
        target.edit().putString(KEY, content).apply()
    }

    fun read(): String? = prefs?.getString(KEY, null)
}
