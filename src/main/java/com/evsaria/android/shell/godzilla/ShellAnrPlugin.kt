package com.evsaria.android.shell.godzilla

import com.bytedance.platform.godzilla.plugin.a

/** The shell's ANR fix slot; the ANR watch itself is the crash SDK's. */
class ShellAnrPlugin : a() {
    override fun b(): String = "ShellAnrPlugin"
}
