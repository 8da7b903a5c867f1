/*
 * Routes bds: URLs through DefaultUrlSchemeHandler by rewriting their scheme to the parent's
 * scheme2 before calling the parent's openRoute.
 */
package com.evsaria.android.m_web.scheme

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BdsSchemeHandler : DefaultUrlSchemeHandler() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun openRoute(context: Context, url: String): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(context, url),
            this,
            patchRedirect,
            false,
            18242
        )
        // A supported PatchProxy result is returned without any routing.
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            // Swap the "bds:" prefix for the base handler's scheme before routing
            val regex = Regex("^bds:")
            var pureUrl = url
            // Only a leading bds: is replaced, and only once. A URL not starting with it reaches
            // the parent unchanged.
            pureUrl = regex.replaceFirst(pureUrl, "${super.scheme2}:")
            return super.openRoute(context, pureUrl)
        }
    }

    override val scheme2: String
        get() = "bds"
}
