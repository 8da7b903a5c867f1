/*
 * Answers ttlynx's questions about locally stored Gecko resources through ResLoadUtils. One
 * overload reports whether a channel's files exist under a root directory for an access key. The
 * other returns that channel's latest version as a string.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.geckox.utils.ResLoadUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.File

class ResourceChecker internal constructor() :
    com.bytedance.sdk.ttlynx.api.e.c {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun a(rootDir: String, channel: String, accessKey: String, match: Boolean): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(rootDir, channel, accessKey, (if (match) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            15624
        )
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Boolean)
        }
        // The string path is wrapped in a File. ResLoadUtils takes accessKey before channel, the
        // reverse of this method's parameter order.
        val rootDirFile = File(rootDir)
        return ResLoadUtils.checkExist(rootDirFile, accessKey, channel)
    }

    override fun a(rootDir: File, accessKey: String, channel: String): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(rootDir, accessKey, channel),
            this,
            changeQuickRedirect,
            false,
            15625
        )
        return if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        } else ResLoadUtils.getLatestChannelVersion(rootDir, accessKey, channel)?.toString() ?: ""
    }
}
