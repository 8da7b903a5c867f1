package com.evsaria.android.shell.godzilla

import android.app.Application
import com.bytedance.platform.godzilla.plugin.a
import com.bytedance.platform.godzilla.plugin.StartType
import com.evsaria.android.utils.ContextSupplier

/** Makes sure the app context is known (ContextSupplier) before the other fixes run. */
class ShellContextPlugin(private val application: Application) : a() {
    override fun b(): String = "ShellContextPlugin"

    override fun a(type: StartType) {
        super.a(type)
        if (ContextSupplier.getApplicationContext() == null) {
            ContextSupplier.setApplicationContext(application)
            ContextSupplier.setApplication(application)
        }
    }
}
