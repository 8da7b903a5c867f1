/*
 * A no-argument function object that zeroes CrashCounter's stored count, then calls reset on
 * CrashCounter.callback when one is set.
 */
package com.evsaria.android.m_push.intercept

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ResetCrashCountAction : () -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16942).isSupported) {
            return
        }
        CrashCounter.resetCrashCount()
        CrashCounter.callback?.reset()
    }
}
