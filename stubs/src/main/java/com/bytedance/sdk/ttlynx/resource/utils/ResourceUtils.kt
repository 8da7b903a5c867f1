// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.resource.utils.ResourceUtils/ResourceErrorReporter/
// ThreadUtils): where a bundle lies in its channel ("<channel>/<bundle>"), path forms for the renderer, failure
// reports with the loader error codes, and the main-thread check.
package com.bytedance.sdk.ttlynx.resource.utils

import android.os.Looper
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceFailInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceInfo
import com.bytedance.sdk.ttlynx.api.service.ResourceCallback

object ResourceUtils {
    /**
     * Calls block with the option's channel, the bundle's path in it ("<channel>/<bundle>") and whether both are
     * named (a bundle can only be looked up when they are).
     */
    @JvmStatic
    fun forEachChannel(block: (channel: String, assetsPath: String, exists: Boolean) -> Unit, option: BundleTemplateOption) {
        val channel = option.channel.trim('/')
        val bundle = option.bundle.trimStart('/')
        block(channel, "$channel/$bundle", channel.isNotEmpty() && bundle.isNotEmpty())
    }

    /** An assets path as the renderer's asset URI. */
    @JvmStatic
    fun normalizePath(assetsPath: String): String = "asset:///" + assetsPath.trimStart('/')

    /** A file path as a file URI. */
    @JvmStatic
    fun normalizeFilePath(filePath: String): String = if (filePath.startsWith("file://")) filePath else "file://$filePath"
}

object ResourceErrorReporter {
    @JvmStatic
    fun reportError(code: Int, info: ResourceInfo): ResourceFailInfo =
        ResourceFailInfo().setCode(code).setMessage(info.name).also {
            it.channel = info.channel
            it.bundle = info.bundle
            it.name = info.name
        }

    @JvmStatic
    fun reportError(code: Int, info: ResourceInfo, callback: ResourceCallback) {
        callback.onResourceFailed(reportError(code, info))
    }
}

object ThreadUtils {
    @JvmStatic
    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()
}
