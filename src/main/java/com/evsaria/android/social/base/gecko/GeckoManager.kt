/*
 * Offers a chainable setup facade that forwards configuration, initialization and listener
 * registration to the shared GeckoUpdater state. Each method first passes its arguments to
 * PatchProxy.proxy with quickRedirect. When the returned result reports isSupported, that result
 * is returned, or the call ends, without reaching GeckoUpdater. Setters must run before init,
 * because GeckoUpdater reads the stored root directory, access key, device id, enabled flag and
 * channels only when init starts the update check. isResourceExists is the one call that skips
 * GeckoUpdater and checks files from its own arguments.
 */
package com.evsaria.android.social.base.gecko

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.bytedance.geckox.utils.ResLoadUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.gecko.update.GeckoUpdater
import java.io.File
import kotlin.jvm.JvmOverloads

object GeckoManager {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    fun setRootDir(rootDir: String): GeckoManager {
        val result = PatchProxy.proxy(arrayOf<Any?>(rootDir), this, quickRedirect, false, 20628)
        if (result.isSupported) {
            return result.result as GeckoManager
        }
        GeckoUpdater.setRootDir(rootDir)
        return this
    }

    fun setAccessKey(accessKey: String): GeckoManager {
        val result = PatchProxy.proxy(arrayOf<Any?>(accessKey), this, quickRedirect, false, 20623)
        if (result.isSupported) {
            return result.result as GeckoManager
        }
        GeckoUpdater.setAccessKey(accessKey)
        return this
    }

    fun setDeviceId(deviceId: String): GeckoManager {
        val result = PatchProxy.proxy(arrayOf<Any?>(deviceId), this, quickRedirect, false, 20621)
        if (result.isSupported) {
            return result.result as GeckoManager
        }
        GeckoUpdater.setDeviceId(deviceId)
        return this
    }

    fun addChannel(channel: String): GeckoManager {
        val result = PatchProxy.proxy(arrayOf<Any?>(channel), this, quickRedirect, false, 20619)
        if (result.isSupported) {
            return result.result as GeckoManager
        }
        GeckoUpdater.addChannel(channel)
        return this
    }

    fun setEnabled(enabled: Boolean): GeckoManager {
        // The Boolean reaches the proxy as a byte: 1 for true, 0 for false.
        val result = PatchProxy.proxy(arrayOf<Any?>((if (enabled) 1 else 0).toByte()), this, quickRedirect, false, 20625)
        if (result.isSupported) {
            return result.result as GeckoManager
        }
        GeckoUpdater.setEnabled(enabled)
        return this
    }

    @JvmOverloads
    fun init(context: Context, host: String, appVersion: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, host, appVersion), this, quickRedirect, false, 20626).isSupported) {
            return
        }
        GeckoUpdater.init(context, host, appVersion)
    }

    fun getAccessPath(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 20629)
        if (result.isSupported) {
            return result.result as String
        }
        return GeckoUpdater.getAccessPath()
    }


    @JvmOverloads
    fun isResourceExists(rootDir: File, accessKey: String, channel: String): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(rootDir, accessKey, channel), this, quickRedirect, false, 20620)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return ResLoadUtils.checkExist(rootDir, accessKey, channel)
    }

    @JvmOverloads
    fun addListener(listener: GeckoStatusListener, lifecycleOwner: LifecycleOwner? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener, lifecycleOwner), this, quickRedirect, false, 20622).isSupported) {
            return
        }
        GeckoUpdater.addListener(listener, lifecycleOwner)
    }
}
