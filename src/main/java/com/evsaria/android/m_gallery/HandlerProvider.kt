/*
 * Zero-argument function object that builds a new Handler bound to the main Looper on each
 * invocation, so work posted through it runs on the main thread. PatchProxy may supply the result
 * instead.
 */
package com.evsaria.android.m_gallery

import android.os.Handler
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Lambda

object HandlerProvider : Lambda<Handler>(0), Function0<Handler> {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Handler {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14335)
        if (proxyResult.isSupported) {
            return proxyResult.result as Handler
        }
        return Handler(Looper.getMainLooper())
    }
}
