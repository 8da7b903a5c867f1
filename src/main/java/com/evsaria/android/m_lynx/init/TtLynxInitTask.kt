package com.evsaria.android.m_lynx.init

import com.evsaria.android.utils.ContextSupplier

/**
 * The deferred Lynx set-up: what LynxInitializer.init3 does at once when not deferred, run by the launch
 * scheduler after the first feed refresh.
 */
internal object TtLynxInitTask : Runnable {
    override fun run() {
        LynxInitializer.init3(ContextSupplier.application, false)
    }
}
