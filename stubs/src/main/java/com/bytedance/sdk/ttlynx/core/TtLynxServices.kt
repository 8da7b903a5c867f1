// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.TtLynxServices): the SDK's service locator, one accessor
// function a service. Its logger writes to the Android log; its event and monitor reporters hand events to the
// host's reporters set in the configuration in use (core.c); its context is the one that configuration holds.
package com.bytedance.sdk.ttlynx.core

import android.app.Application
import android.util.Log
import org.json.JSONObject

object TtLynxServices {
    @JvmStatic
    fun logger(): Logger = Logger

    @JvmStatic
    fun eventReporter(): EventReporter = EventReporter

    @JvmStatic
    fun monitor(): Monitor = Monitor

    @JvmStatic
    fun getContext(): Application? = c_2.current?.context

    /** The host's container settings (debug, font scale, monitor, global props); null until the host sets them. */
    @JvmStatic
    fun initConfig(): InitConfig? = initConfig

    /** The host's Gecko access for templates; null when the host gives none. */
    @JvmStatic
    fun geckoDepend(): GeckoDepend? = geckoDepend

    /** The developer switches; all off unless the host sets its own. */
    @JvmStatic
    fun debugSettings(): DebugSettings = debugSettings

    /** The host's template switches and channel list; null when the host gives none. */
    @JvmStatic
    fun clientBridge(): ClientBridge? = clientBridge

    /** The host's resource service for ResourceTemplateOption loads; null when the host gives none. */
    @JvmStatic
    fun resourceLoadDepend(): ResourceLoadDepend? = resourceLoadDepend

    /** Finds bundle resources on disk; null when the host gives none. */
    @JvmStatic
    fun geckoTemplateProvider(): com.bytedance.sdk.ttlynx.api.service.GeckoTemplateProvider? = geckoTemplateProvider

    @JvmStatic
    var initConfig: InitConfig? = null
    @JvmStatic
    var geckoDepend: GeckoDepend? = null
    @JvmStatic
    var debugSettings: DebugSettings = object : DebugSettings {}
    @JvmStatic
    var clientBridge: ClientBridge? = null
    @JvmStatic
    var resourceLoadDepend: ResourceLoadDepend? = null
    @JvmStatic
    var geckoTemplateProvider: com.bytedance.sdk.ttlynx.api.service.GeckoTemplateProvider? = null

    interface InitConfig {
        fun isDebug(): Boolean = false
        fun getFontScale(): Float = 1f
        fun getMonitorConfig(): com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig? = null
        fun hybridMonitorConfig(): com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig? = getMonitorConfig()
        fun getGlobalProps(): MutableMap<String, Any>? = null
        /** The params every page gets in its global props; none unless the host gives some. */
        fun getCommonParams(): Map<String, Any> = emptyMap()
        fun isDebugMode(): Boolean = isDebug()
    }

    interface GeckoDepend {
        fun maxCacheSize(): Int = 64
        fun openStream(path: String): java.io.InputStream? = null
        fun isChannelActivated(channel: String): Boolean = true
        fun checkUpdate(channel: String, force: Boolean) {}
        fun geckoRootDir(): String?
        fun setUpdateListener(listener: com.bytedance.sdk.ttlynx.api.adapter.GeckoUpdateListener?) {}
        fun setInitialized(initialized: Boolean) {}
        fun useStreamResource(): Boolean = false
        fun channelVersion(channel: String?): Int = 0
    }

    interface DebugSettings {
        fun useDebugTemplate(): Boolean = false
        fun debugTemplatePath(): String = ""
        fun banGeckoTemplate(): Boolean = false
        fun banCdnTemplate(): Boolean = false
        fun banBuiltinTemplate(): Boolean = false
        fun showFailToast(): Boolean = false
    }

    interface ClientBridge {
        fun isLynxTemplateEnable(): Boolean = true
        fun registerSettingsUpdateCallback(callback: () -> Unit) {}
        fun collectChannelTemplates(list: MutableList<com.bytedance.sdk.ttlynx.api.template.channel.ChannelTemplate>) {}
        fun lynxSettings(): String? = null
        fun bulletChannels(): List<String>? = null
        fun interceptTemplate(option: com.bytedance.sdk.ttlynx.api.model.TemplateRequest): Boolean = false
        fun enableAsyncRegister(): Boolean = false
        fun onTemplateManagerInit(success: Boolean) {}
    }

    interface ResourceLoadDepend {
        fun getCacheKey(option: com.bytedance.sdk.ttlynx.api.model.resource.ResourceTemplateOption): String
        fun loadAsync(option: com.bytedance.sdk.ttlynx.api.model.resource.ResourceTemplateOption, callback: com.bytedance.sdk.ttlynx.api.callback.ResourceLoadCallback)
        /** A ResourceSuccessResult, a ResourceAsyncResult when only an async load can answer, or null. */
        fun loadSync(option: com.bytedance.sdk.ttlynx.api.model.resource.ResourceTemplateOption): Any?
    }

    object Logger {
        /** priority: an android.util.Log level. */
        fun log(priority: Int, tag: String, msg: String) {
            Log.println(priority.coerceIn(Log.VERBOSE, Log.ASSERT), tag.ifEmpty { "TTLynx" }, msg)
        }

        fun info(tag: String, msg: String) = log(Log.INFO, tag, msg)

        @JvmOverloads
        fun warn(tag: String, msg: String, t: Throwable? = null) =
            log(Log.WARN, tag, if (t == null) msg else msg + "\n" + Log.getStackTraceString(t))

        @JvmOverloads
        fun error(tag: String, msg: String, t: Throwable? = null) =
            log(Log.ERROR, tag, if (t == null) msg else msg + "\n" + Log.getStackTraceString(t))
    }

    object EventReporter {
        fun onEventV3(event: String, params: JSONObject?) {
            c_2.current?.eventReporter?.a(event, params)
        }
    }

    object Monitor {
        /** A monitor event (its category, metric and extra) to the host's monitor reporter. */
        @JvmOverloads
        fun monitorEvent(name: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject? = null) {
            c_2.current?.monitorReporter?.a(name, category, metric, extra)
        }
    }
}
