/*
 * Lets a caller point the MonitorViewProvider registered on the builder at a LynxView once that
 * view exists.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.android.monitor.lynx.jsb.MonitorViewProvider
import com.lynx.tasm.LynxView

/**
 * Hybrid Monitor ViewWrapper, 修改当前 LynxView
 */
class MonitorViewWrapper(
    private val provider: MonitorViewProvider
) : LynxViewBinder {

    /**
     * Each call replaces the provider's current view.
     */
    override fun bindView(lynxView: LynxView) {
        provider.view = lynxView
    }
}
