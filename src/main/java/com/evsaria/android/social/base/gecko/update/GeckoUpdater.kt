/*
 * Holds the process-wide update configuration, starts one update check for all added channels, and
 * answers path lookups. Callers first set the root directory, access key, device id, app id,
 * enabled flag and channels. init then stores the host, creates a LiveData per channel in the
 * shared StatusDispatcher and builds a GeckoClient that reports back to that dispatcher.
 * getChannelPath reads the local packages the dispatcher has recorded.
 */
package com.evsaria.android.social.base.gecko.update

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.model.CheckRequestBodyModel
import com.bytedance.geckox.statistic.IStatisticMonitor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.gecko.GeckoEventListener
import com.evsaria.android.social.base.gecko.GeckoStatusListener
import org.json.JSONObject
import java.io.File

object GeckoUpdater {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
    private var initialized = false
    private var enabled = false
    private var eventListener: GeckoEventListener? = null

    /**
     * Only read when checkUpdate builds the config, so it must be set before init to reach the
     * client.
     */
    fun setAppId(appId: Long) {
        appId.also { this@GeckoUpdater.appId = it }
    }
    private var rootDir = ""
    private var accessKey = ""
    private var deviceId = ""
    private var host = ""
    private var appId = -1L
    private var uid = ""
    /**
     * Keeps the order of addition with each channel once; the whole list goes into one request
     * under the access key.
     */
    private val channels = arrayListOf<String>()
    private val dispatcher = StatusDispatcher()
    private var accessPath = ""

    fun setRootDir(rootDir: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(rootDir), this, quickRedirect, false, 20637).isSupported) {
            return
        }
        this.rootDir = rootDir
    }

    fun setAccessKey(accessKey: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(accessKey), this, quickRedirect, false, 20640).isSupported) {
            return
        }
        this.accessKey = accessKey
    }

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId ?: ""
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun addChannel(channel: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(channel), this, quickRedirect, false, 20638).isSupported) {
            return
        }
        if (!channels.contains(channel)) {
            channels.add(channel)
        }
    }

    fun init(context: Context, host: String, appVersion: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, host, appVersion), this, quickRedirect, false, 20635).isSupported) {
            return
        }
    
        // Only the first call made while enabled does any work. Later calls are ignored even with
        // another host or version. Channels added after this point are neither registered nor requested.
        if (initialized) return
        // A call made while disabled leaves initialized false, so init can still run later after
        // setEnabled(true).
        if (!enabled) return
        // Set before checkUpdate, so a failure caught there still blocks any retry through init.
        initialized = true
        this@GeckoUpdater.host = host
        // Creating the LiveData entries before the check starts lets a lifecycle observer that
        // subscribes after an update still receive the last status as the current value.
        dispatcher.registerChannels(channels)
        checkUpdate(context, appVersion)
    }
    
    fun getAccessPath(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 20641)
        if (result.isSupported) {
            return result.result as String
        }
        // Computed once and cached: rootDir "root" and accessKey "key" give "root/key", and later
        // setter calls no longer change it. It stays empty while rootDir is empty.
        if (TextUtils.isEmpty(accessPath) && !TextUtils.isEmpty(rootDir)) {
            accessPath = "$rootDir/$accessKey"
        }
        return accessPath
    }
    
    fun getChannelPath(channel: String): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(channel), this, quickRedirect, false, 20645)
        if (result.isSupported) {
            return result.result as String?
        }
        // Null until the dispatcher has received a local package for this channel.
        return dispatcher.localPackages[channel]?.getChannelPath()
    }

    fun addListener(listener: GeckoStatusListener, lifecycleOwner: LifecycleOwner?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener, lifecycleOwner), this, quickRedirect, false, 20644).isSupported) {
            return
        }
        dispatcher.observe(lifecycleOwner, listener.channel, listener)
    }
    
    private fun checkUpdate(context: Context, appVersion: String) {
    
        if (PatchProxy.proxy(arrayOf<Any?>(context, appVersion), this, quickRedirect, false, 20639).isSupported) {
            return
        }
        try {
            // The config is built from the fields as they are now, so setter calls after init
            // never reach this client.
            val geckoUpdateClient = GeckoClient.create(
                GeckoConfig.Builder(context)
                    .accessKey(accessKey)
                    .allLocalAccessKeys(accessKey)
                    .appVersion(appVersion)
                    .deviceId(deviceId)
                    .resRootDir(File(rootDir))
                    .appId(appId)
                    .host(host)
                    .statisticMonitor(StatisticMonitor)
                    .needServerMonitor(true)
                    .region("CN")
                    .uid(uid)
                    .build()
            )

            // Holds one entry keyed by the access key. Channels "a" and "b" give {accessKey:
            // [TargetChannel("a"), TargetChannel("b")]}, and no channels give an empty list.
            val updateMap = mutableMapOf<String, ArrayList<CheckRequestBodyModel.TargetChannel>>()
            ArrayList<CheckRequestBodyModel.TargetChannel>().let {
                channels.forEach { channel ->
                    it.add(
                        CheckRequestBodyModel.TargetChannel(channel)
                    )
                }
                updateMap[accessKey] = it
            }

            geckoUpdateClient.checkUpdateMulti(updateMap, dispatcher)
        } catch (e: Exception) {
            // An exception from building the client or starting the check is only printed; no
            // status is dispatched for it.
            e.printStackTrace()
        }
    
    }

    object StatisticMonitor : IStatisticMonitor {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Forwards each statistic event unchanged to eventListener; when none is set, the event is
         * dropped.
         */
        override fun upload(event: String, eventMonitor: JSONObject) {
            if (PatchProxy.proxy(arrayOf<Any?>(event, eventMonitor), this, quickRedirect, false, 20634).isSupported) {
                return
            }
            eventListener?.onEvent(event, eventMonitor)
        }
    }
}
