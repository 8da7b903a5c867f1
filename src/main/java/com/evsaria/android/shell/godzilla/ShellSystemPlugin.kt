package com.evsaria.android.shell.godzilla

import com.bytedance.platform.godzilla.plugin.a

/** The shell's system-fix slot, started with the others when godzilla starts. */
class ShellSystemPlugin : a() {
    override fun b(): String = "ShellSystemPlugin"
}
