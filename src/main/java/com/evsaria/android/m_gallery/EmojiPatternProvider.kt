/*
 * Zero-argument function object that returns a compiled pattern for bracketed tokens. When
 * PatchProxy reports isSupported, it returns the proxy's result instead.
 */
package com.evsaria.android.m_gallery

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda

object EmojiPatternProvider : Lambda<Pattern>(0), Function0<Pattern> {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Pattern {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14311)
        if (proxyResult.isSupported) {
            return proxyResult.result as Pattern
        }
        return Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+]")
    }
}
