/*
 * Wraps a Kotlin lambda as a Java Runnable; run() invokes the lambda unless the hotfix proxy takes
 * the call first, in which case nothing else runs.
 */
package com.evsaria.android.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ActionRunnable internal constructor(private val action: ()->Unit) : Runnable {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30627).isSupported) {
            return
        }
        action()
    }
}
