package com.evsaria.android.base.plugin

import android.content.Context

/** Keeps the app context the plugin helpers (MorpheusHelper) work with; set once by init. */
object PluginContextHolder {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        if (this.context == null) {
            this.context = context.applicationContext ?: context
        }
    }
}
