/*
 * Collects geckox settings through chained setters and turns them into a new GeckoClient on each
 * buildForGeckox call. Each setter stores its value and returns the same instance, so calls chain
 * in any order before the build. Context, access keys, app version and path are lateinit, so the
 * build throws if any of them is unset. Optional values reach the config only when they are
 * non-null.
 */
package com.ss.android.ad.lynx.geckox

import android.content.Context

import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.geckox.net.INetWork

import java.io.File
import java.util.concurrent.Executor

class GeckoxBuildAdapter {

    internal lateinit var context: Context
    /**
     * Null means the setter was never called, so buildForGeckox does not set local access keys.
     */
    internal var allLocalAccessKeys: Array<out String>? = null
    internal lateinit var accessKeys: Array<out String>
    internal var deviceId: String? = null
    internal var geckoxNetwork: INetWork? = null
    internal lateinit var appVersion: String
    /**
     * Public because GeckoxAdapter resolves resource reads and existence checks against this same
     * directory, which is also the client's resource root.
     */
    lateinit var path: String
    /**
     * Passed to the config as it is, so 0 is sent if appId was never set.
     */
    internal var appId: Long = 0
    internal var geckoxUpdateListener: GeckoUpdateListener? = null
    internal var checkUpdateExecutor: Executor? = null
    internal var updateExecutor: Executor? = null
    internal var host = HOST
    fun deviceId(deviceId: String?): GeckoxBuildAdapter {
        this.deviceId = deviceId
        return this
    }

    fun context(context: Context): GeckoxBuildAdapter {
        this.context = context
        return this
    }

    /**
     * Replaces any earlier keys. Calling it with no arguments stores an empty array, which leaves
     * checkUpdateChannel with no fallback key.
     */
    fun accessKey(vararg accessKeys: String): GeckoxBuildAdapter {
        this.accessKeys = accessKeys
        return this
    }

    fun network(impl: INetWork?): GeckoxBuildAdapter {
        geckoxNetwork = impl
        return this
    }

    fun appVersion(appVersion: String): GeckoxBuildAdapter {
        this.appVersion = appVersion
        return this
    }

    fun path(path: String): GeckoxBuildAdapter {
        this.path = path
        return this
    }

    fun appId(appId: Long): GeckoxBuildAdapter {
        this.appId = appId
        return this
    }


    fun geckoxUpdateListener(listener: GeckoUpdateListener): GeckoxBuildAdapter {
        geckoxUpdateListener = listener
        return this
    }

    fun checkUpdateExecutor(executor: Executor): GeckoxBuildAdapter {
        this.checkUpdateExecutor = executor
        return this
    }

    fun updateExecutor(executor: Executor): GeckoxBuildAdapter {
        this.updateExecutor = executor
        return this
    }

    fun allLocalAccessKeys(vararg accessKeys: String): GeckoxBuildAdapter {
        allLocalAccessKeys = accessKeys
        return this
    }
    fun host(host :String) :GeckoxBuildAdapter {
        this.host = host
        return this
    }


    fun buildForGeckox(): GeckoClient {
        val geckoxConfig = GeckoConfig.Builder(this.context)
            .accessKey(*this.accessKeys)
            .appId(this.appId)
            .deviceId(this.deviceId)
            .appVersion(this.appVersion)
            .resRootDir(File(this.path))
            .host(this.host)
        if (this.geckoxNetwork != null) {
            geckoxConfig.netStack(this.geckoxNetwork)
        }
        if (this.checkUpdateExecutor != null) {
            geckoxConfig.checkUpdateExecutor(this.checkUpdateExecutor)
        }

        if (this.updateExecutor != null) {
            geckoxConfig.updateExecutor(this.updateExecutor)
        }
        if (allLocalAccessKeys != null) {
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            geckoxConfig.allLocalAccessKeys(*allLocalAccessKeys!!)
        }

        // Makes a fresh client on each call; GeckoxAdapter caches the one it receives.
        return GeckoClient.create(geckoxConfig.build())
    }

    companion object {
        const val HOST = "gecko.snssdk.com"
    }
}
