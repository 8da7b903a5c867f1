/*
 * Loads Lynx templates for three request types: channel/templateKey requests resolved from
 * per-channel configs and Gecko files, resource-service requests, and bullet-resource-loader
 * requests. Each type reports through a wrapper callback that delivers results on the main thread.
 * Initialization runs through doInit and then LoadLocalConfigTask, which reads channel configs
 * from project annotations and the settings string, parses each accepted ChannelTemplate's config
 * and preloads template bytes into byteCache. Requests that arrive before that finishes are queued
 * and replayed, or failed. Gecko channel updates are queued and reloaded one at a time by
 * UpdateTemplateConfigTask, and failed channel requests fall back to FetchTemplateManager, then a
 * remote url, then a coded failure.
 */
package com.bytedance.sdk.ttlynx.core.template

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import android.widget.Toast
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.frameworks.core.thread.AsyncTask
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.sdk.ttlynx.api.adapter.GeckoUpdateListener
import com.bytedance.sdk.ttlynx.api.callback.ResourceLoadCallback
import com.bytedance.sdk.ttlynx.api.model.ChannelInfo
import com.bytedance.sdk.ttlynx.api.model.CommonChannelConfig
import com.bytedance.sdk.ttlynx.api.model.TTLynxConfig
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceAsyncResult
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceSuccessResult
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceTemplateOption
import com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.api.template.TemplateProviderCallback
import com.bytedance.sdk.ttlynx.api.template.channel.ChannelTemplate
import com.bytedance.sdk.ttlynx.api.template.channel.TemplateChannel
import com.bytedance.sdk.ttlynx.core.LynxSwitchHelper
import com.bytedance.sdk.ttlynx.core.TTLynxEnvironment
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.bytedance.sdk.ttlynx.core.channel.DefaultChannelTemplate
import com.bytedance.sdk.ttlynx.core.monitor.LynxMetricsReporter
import com.bytedance.sdk.ttlynx.core.template.provider.OnlineTemplateProvider
import com.bytedance.sdk.ttlynx.core.template.provider.RemoteTemplateProvider
import com.bytedance.sdk.ttlynx.core.util.ResourceDataUtils
import com.bytedance.sdk.ttlynx.core.util.ThreadUtils
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide state shared by the init task, the channel update tasks and every request path.
 */
internal object TemplateManager2 {
    /**
     * Last settings string seen by readCommonChannelConfig; when the next call gets an equal
     * string, it returns false without parsing.
     */
    private var lastSettingsConfig: String? = null

    /**
     * True once doInit has returned true; initialize checks it first and otherwise calls doInit
     * again.
     */
    @Volatile
    private var initStarted = AtomicBoolean(false)
    /**
     * Stays true until LoadLocalConfigTask finishes loading templates without an exception. While
     * it is true, the lookup methods return empty values and getTemplateInner queues or fails
     * requests.
     */
    @Volatile
    private var notInitialized = AtomicBoolean(true)
    /**
     * Set when channel configs have been read, which is before templates load; getAllChannels
     * returns null until then.
     */
    @Volatile
    private var channelsLoaded = AtomicBoolean(false)
    // 存放所有的项目动态 Channel
    private var channelTemplates: ConcurrentHashMap<String, ChannelTemplate> = ConcurrentHashMap()

    /**
     * Requests that arrive before init with needWaitInit set. LoadLocalConfigTask clears the set
     * and replays them, or fails them with code 1 if loading failed.
     */
    private var waitingInitRequests = HashSet<WaitingInitRequest>()

    private var waitingChannelRequests = ConcurrentHashMap<String, HashSet<PendingChannelRequest>>()

    // 等待更新 Gecko 资源的请求列表
    private var waitingActivateRequests = ConcurrentHashMap<String, HashSet<WaitingActivateRequest>>()

    // channel and version mapping
    private var channelVersions: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    /**
     * Maps channel name to ChannelConfig, filled from project annotations and then from settings,
     * so a settings entry replaces a project entry of the same name. A request for a channel
     * missing here fails with code 5.
     */
    private var channelConfigs: ConcurrentHashMap<String, ChannelConfig> = ConcurrentHashMap()
    /**
     * Default byteCache capacity in entries. doInit replaces it with the Gecko dependency's value,
     * and the preload loops also use it as their stop point.
     */
    private var maxCacheSize = 64

    // key: template path, value: template byte data.
    private var byteCache: LruCache<String?, ByteArray?> = LruCache(maxCacheSize)

    /**
     * Results of bullet-resource requests keyed by request url. ResourceRequestCallback.onSuccess
     * fills it for non-builtin sources, it is read when useMemoryCache is set, and
     * evictCachedTemplate removes one entry.
     */
    private var templateCache: LruCache<String, TemplateSuccessInfo?> = LruCache(32)

    /**
     * Files under the fallback channels' Gecko directories, keyed by path relative to the Gecko
     * root. updateChannelFiles fills it and loadBulletResourcesForChannel removes an entry when it
     * matches.
     */
    private var bulletResourceCache: LruCache<String, TemplateSuccessInfo?> = LruCache(32)

    /**
     * JSON of channel name to template version, rebuilt by updateCurrentVersionJson after init and
     * after each channel update.
     */
    private var versionJsonString: String = ""

    // 按顺序执行渠道动态模版更新
    private var pendingChannelUpdates: ConcurrentLinkedQueue<String> = ConcurrentLinkedQueue()
    /**
     * True while an UpdateTemplateConfigTask is running, which keeps channel reloads one at a
     * time.
     */
    private var updatingChannel: Boolean = false

    /**
     * Starts true and doInit sets it from the client bridge. Nothing here sets it back, so once it
     * is false both doInit and isLynxTemplateEnabled return false from then on.
     */
    private var lynxInitEnable: Boolean = true

    // 项目动态 Channel 配置，包含了 ChannelTemplate 的具体实现
    private var channelTemplateClasses: ConcurrentHashMap<String, ChannelTemplate> =
        ConcurrentHashMap()

    // 动态 Channel 配置，需要远程更新
    private var channelConfigInfos: ConcurrentHashMap<String, ChannelInfo> = ConcurrentHashMap()

    private var pendingChannels: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    private var channelNames: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    // 所有 channel 列表
    private var allChannels: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    /**
     * Bullet channel names from the client bridge. Their Gecko files are scanned into
     * bulletResourceCache, and the names are appended to getAllChannels.
     */
    private var fallbackChannels: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    /**
     * A single listener instance, handed to the Gecko dependency at the end of
     * LoadLocalConfigTask; it feeds pendingChannelUpdates.
     */
    private var projectConfigListener: ChannelUpdateListener = ChannelUpdateListener()

    // 模版初始化过程
    fun initialize() {
        if (initStarted.get()) {
            return
        }
        // doInit returns true once it has started LoadLocalConfigTask, not once templates are
        // loaded; notInitialized tracks the latter.
        val success = doInit()
        initStarted.set(success)
    }

    // 获取模版
    fun getTemplate(option: TemplateOption, callback: TemplateLoadCallback) {
        // TemplateRequest takes the channel/templateKey path, ResourceLoaderOption takes the
        // loader path, and ResourceTemplateOption takes the resource-service path. Any other type
        // throws.
        if (option is TemplateRequest) {
            getTemplateInner(
                option, TemplateRequestCallback(option, option.channel, option.templateKey, callback)
            )
        } else if (option is ResourceLoaderOption) {
            loadBulletResourcesForChannel(option.bid, option, ResourceRequestCallback(option, callback))
        } else if (option is ResourceTemplateOption) {
            getTemplateByResource(option, ConfigRequestCallback(option, callback))
        } else {
            throw IllegalArgumentException("did not support other option")
        }
    }

    /** Drops the template cached under this url, so the next load fetches it again. */
    fun evictCachedTemplate(url: String) {
        templateCache.remove(url)
    }

    // 获取容器模版字符串
    fun getTemplateString(channel: String, templateKey: String): String {
        // Before LoadLocalConfigTask finishes, not even the debug path is returned.
        if (notInitialized.get()) {
            return ""
        }
        // With the debug template switch on, every channel and key resolve to the same debug path,
        // which getTemplateInner then treats as found.
        if (TtLynxServices.debugSettings().useDebugTemplate()) {
            return TtLynxServices.debugSettings().debugTemplatePath()
        }
        //先从动态directory下的channel中取对应的template
        val channelTemplate: ChannelTemplate? = channelTemplates[channel]
        // Returns the path a loaded ChannelTemplate maps templateKey to. An unknown channel or key
        // yields the empty string, which getTemplateInner turns into code 2 outside debug mode.
        val templateString = channelTemplate?.templatePaths()?.get(templateKey)
        if (templateString != null) {
            return templateString
        }

        return ""
    }

    // 获取所有 channel 列表
    fun getAllChannels(): MutableList<String>? {
        if (!channelsLoaded.get()) {
            return null
        }
        // Built once from the channelConfigs keys plus fallbackChannels without duplicates, and
        // later calls return the same live list. Channels added after the first build are left
        // out, and if both sources are empty the list is rebuilt on each call and stays empty.
        if (CollectionUtils.isEmpty(allChannels)) {
            allChannels = CopyOnWriteArrayList()
            for ((channel) in channelConfigs) {
                allChannels.add(channel)
            }
            allChannels.addAllAbsent(fallbackChannels)
        }
        return allChannels
    }

    // 获取本地离线包最小支持版本
    fun getChannelMinVersion(channel: String): Long {
        if (notInitialized.get()) {
            return -1L
        }
        val config = channelConfigs[channel]
        // Returns -1 both before init and for a channel without config. Versions are compared as
        // minimum <= version, so -1 lets any version through.
        return config?.minVersion() ?: -1L
    }

    // 获取项目配置模版回调
    fun getChannelTemplate(channel: String): ChannelTemplate? {
        // Non-null only for channels whose config passed validation in a load step; a registered
        // but rejected channel gives null.
        if (notInitialized.get()) {
            return null
        }
        return channelTemplates[channel]
    }

    /**
     * All three must hold: lynxInitEnable is on, the bridge is non-null and reports templates
     * enabled, and the global Lynx switch is on. Otherwise getTemplateInner fails with code 7.
     */
    fun isLynxTemplateEnabled(): Boolean {
        if (this.lynxInitEnable) {
            val bridge = TtLynxServices.clientBridge()
            if (bridge != null && bridge.isLynxTemplateEnable() && LynxSwitchHelper.isLynxEnabled()) {
                return true
            }
        }
        return false
    }

    /**
     * Counts entries, not bytes, because the LruCache uses the default sizeOf of one per entry.
     */
    val cacheSize: Int
        get() = byteCache.size()

    /**
     * Each holder pairs a TemplateRequest with its wrapped callback so the request can be replayed
     * through getTemplateInner later. They are plain classes with identity equality, so every add
     * keeps its own entry in a HashSet.
     */
    private class WaitingInitRequest(val callback: TemplateRequestCallback, val option: TemplateRequest)
    private class WaitingActivateRequest(val callback: TemplateRequestCallback, val option: TemplateRequest)
    private class PendingChannelRequest(val callback: TemplateRequestCallback, val option: TemplateRequest)

    // Gecko 渠道更新后排队更新对应的模版配置
    private class ChannelUpdateListener : GeckoUpdateListener {
        // A channel that is already waiting is not queued twice, but a channel being reloaded
        // right now can be queued again and will then reload a second time.
        override fun onChannelUpdated(channel: String) {
            if (!pendingChannelUpdates.contains(channel)) {
                pendingChannelUpdates.add(channel)
            }
            // Starts processing only when no reload is in flight; otherwise the running task's
            // result method calls updateNextChannel and picks this channel up.
            if (!updatingChannel) {
                updateNextChannel()
            }
        }
    }

    /**
     * Checks the prerequisites in order, sizes byteCache and then starts LoadLocalConfigTask. The
     * first unmet prerequisite is reported as an init message and makes it return false.
     */
    private fun doInit(): Boolean {
        if (!TTLynxEnvironment.hasInitializedLynxEnv()) {
            LynxMetricsReporter.reportInitMessage("doInit TTLynx.hasInitializedLynxEnv() is false")
            return false
        }

        val context: Application? = TtLynxServices.getContext()
        if (context == null) {
            LynxMetricsReporter.reportInitMessage("doInit context is null")
            return false
        }
        if (TtLynxServices.clientBridge() == null) {
            LynxMetricsReporter.reportInitMessage("doInit clientBridge is null")
            return false
        }

        val resourceLoader = TtLynxServices.geckoDepend()
        // byteCache is recreated right after this, so anything it held is dropped; for example, a
        // Gecko maxCacheSize of 128 gives a 128-entry cache and a 128-entry preload cap.
        maxCacheSize = resourceLoader?.maxCacheSize() ?: 64

        byteCache = LruCache(maxCacheSize)

        if (!lynxInitEnable) {
            LynxMetricsReporter.reportInitMessage("doInit lynxInitEnable is false")
            return false
        }
        val bridge = TtLynxServices.clientBridge()
        lynxInitEnable = (bridge == null
                || bridge.isLynxTemplateEnable())
        if (!lynxInitEnable) {
            LynxMetricsReporter.reportInitMessage("doInit lynxInitEnable is false after isLynxTemplateEnable()")
            return false
        }

        // Kept true until the load task finishes, so requests that arrive in between are queued or
        // failed with code 1.
        notInitialized.set(true)
        TtLynxServices.logger().info("TemplateManager", "doInit")

        OnlineTemplateProvider.initialize()
        // Registered before the local load starts; each later settings update re-reads only the
        // common channel config.
        registerProjectCallback(context)

        // The task's work method reads configs and loads templates; its result method replays
        // queued requests and attaches the Gecko listener.
        LoadLocalConfigTask().c(context)
        return true
    }

    /**
     * Each settings update from the bridge starts a new UpdateDynamicChannelConfigTask with the
     * context given here.
     */
    private fun registerProjectCallback(context: Context) {
        val bridge = TtLynxServices.clientBridge()
        bridge?.registerSettingsUpdateCallback {
            UpdateDynamicChannelConfigTask().c(context)
        }
    }

    /**
     * Collects ChannelTemplate instances from the bridge and reads each one's TemplateChannel
     * annotation. Any exception is logged, and the entries not yet handled are skipped.
     */
    private fun readProjectChannelConfig(context: Context) {
        try {
            val configList: CopyOnWriteArrayList<ChannelTemplate> = CopyOnWriteArrayList()

            TtLynxServices.clientBridge()?.collectChannelTemplates(configList)
            TtLynxServices.logger().info(
                "TemplateManager",
                "[LoadLocalTemplateConfigTask] readProjectChannelConfig configListSize: " + configList.size + "configList: " + configList.toString()
            )

            configList.forEach {
                // An instance without the annotation gets an empty channel name and is skipped
                // below.
                val anno: TemplateChannel? =
                    it.javaClass.getAnnotation(TemplateChannel::class.java)
                val channelName: String = anno?.channel ?: ""
                val description: String = anno?.description ?: ""
                val minTemplateVersionLong: Long = anno?.minTemplateVersion ?: -1L
                val lazyLoad: Boolean = anno?.lazyLoad ?: true

                // Registers both the config (minimum version and lazy flag) and the implementation
                // that later parses the channel's config file.
                if (!StringUtils.isEmpty(channelName)) {
                    channelConfigs[channelName] =
                        ChannelConfig(channelName, minTemplateVersionLong, description, lazyLoad)
                    channelTemplateClasses[channelName] = it
                } else {
                    TtLynxServices.logger().info(
                        "TemplateManager",
                        "[LoadLocalTemplateConfigTask] readProjectChannelConfig channel is empty"
                    )
                }
            }
        } catch (e: Exception) {
            TtLynxServices.logger().info(
                "TemplateManager", "readProjectChannelConfig : " + e.message
            )
        }
    }

    /**
     * Reads settings-based channel configs. It returns false only when the settings string equals
     * the last one seen, and true otherwise, including after a logged exception.
     */
    private fun readCommonChannelConfig(context: Context): Boolean {
        try {
            val commonConfigList: CopyOnWriteArrayList<CommonChannelConfig> = CopyOnWriteArrayList()

            val encodedSettings: String? = TtLynxServices.clientBridge()?.lynxSettings()
            // Added before the unchanged check, so bullet channels from the bridge are picked up
            // even when the settings did not change.
            TtLynxServices.clientBridge()?.bulletChannels()?.let { fallbackChannels.addAllAbsent(it) }
            // 配置无变化，不走下面的逻辑处理
            if (StringUtils.equal(encodedSettings, lastSettingsConfig)) {
                return false
            }
            // Recorded before parsing; later calls compare against this value.
            lastSettingsConfig = encodedSettings

            parseChannelConfig(TTLynxConfig.fromJson(encodedSettings), commonConfigList)
            TtLynxServices.logger().info(
                "TemplateManager",
                "[LoadLocalTemplateConfigTask] readCommonChannelConfig configListSize: " + commonConfigList.size + "configList: " + commonConfigList.toString()
            )

            var channel: String
            var description: String?
            var minTemplateVersionInt: Long
            var lazyLoad: Boolean
            commonConfigList.forEach {
                channel = it.channelName
                description = it.description
                minTemplateVersionInt = it.minTemplateVersion
                // Any positive lazyLoad number counts as true: 1 gives true, while 0 or -1 give
                // false.
                lazyLoad = it.lazyLoad > 0

                if (!StringUtils.isEmpty(channel)) {
                    channelConfigs[channel] =
                        ChannelConfig(channel, minTemplateVersionInt, description, lazyLoad)

                    // A parseConfigWay of 0 or below installs DefaultChannelTemplate. A positive
                    // value leaves in place any implementation that readProjectChannelConfig
                    // registered for the channel.
                    if (it.parseConfigWay <= 0) {
                        channelTemplateClasses[channel] = DefaultChannelTemplate()
                    }

                    // The raw settings entry is kept per channel so getTemplateFailed can pass it
                    // to FetchTemplateManager.applyConfig.
                    val info = ChannelInfo()
                    info.setConfig(it)
                    channelConfigInfos[channel] = info
                } else {
                    TtLynxServices.logger().info(
                        "TemplateManager",
                        "[LoadLocalTemplateConfigTask] readCommonChannelConfig channel is empty"
                    )
                }
            }
        } catch (e: Exception) {
            TtLynxServices.logger().info(
                "TemplateManager",
                "readSettingsChannelConfig : " + e.message
            )
        }
        return true
    }

    /**
     * Copies each settings channel entry field by field into a new CommonChannelConfig; a null
     * config or a null channel list adds nothing.
     */
    private fun parseChannelConfig(ttLynxConfig: TTLynxConfig?, commonConfigList: CopyOnWriteArrayList<CommonChannelConfig>) {
        if (ttLynxConfig != null) {
            val channelList = ttLynxConfig.channelList
            if (channelList != null) {
                for (custom in channelList) {
                    val commonChannelConfig = CommonChannelConfig()
                    commonChannelConfig.channelName = custom.channelName
                    commonChannelConfig.description = custom.description
                    commonChannelConfig.minTemplateVersion = custom.minTemplateVersion
                    commonChannelConfig.lazyLoad = custom.lazyLoad
                    commonChannelConfig.parseConfigWay = custom.parseConfigWay
                    commonChannelConfig.lynxGoofyDomain = custom.lynxGoofyDomain
                    commonChannelConfig.defaultTemplateFetchWay = custom.defaultTemplateFetchWay
                    commonChannelConfig.defaultLocalTemplateName = custom.defaultLocalTemplateName
                    commonChannelConfig.templatesFetchWayList = custom.templatesFetchWayList
                    commonConfigList.add(commonChannelConfig)
                }
            }
        }
    }

    // 加载本地缓存的 config 文件
    private fun readJsonFile(filePath: String): JSONObject? {
        // Any failure, such as a missing file or text that is not a JSON object, gives null, and
        // isConfigValid then receives that null.
        try {
            val jsonText: String? = ResourceDataUtils.readText(BufferedReader(InputStreamReader(FileInputStream(File(filePath)))))
            return JSONObject(jsonText)
        } catch (e1: Exception) {
        }
        return null
    }

    // 通过资源接口加载 config 文件
    private fun readTemplateFromLynx(channel: String, name: String?): JSONObject? {
        var inputStream: InputStream? = null
        try {
            // Opens the resource through the Gecko dependency at the path ResourceDataUtils builds
            // from channel and file name. A null stream or any throwable yields null, and the
            // finally block closes the stream.
            inputStream = TtLynxServices.geckoDepend()?.openStream(ResourceDataUtils.getLynxResourcePath(channel, name))

            if (inputStream != null) {
                return parseJsonStream(inputStream)
            }
        } catch (t: Throwable) {
            TtLynxServices.logger().info("TemplateManager", t.toString())
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close()
                }
            } catch (e: Exception) {
                TtLynxServices.logger().error("TemplateManager", "", e)
            }
        }
        return null
    }

    /**
     * Reads the whole stream as text and parses it, giving null on any read or parse error;
     * closing the stream is left to the caller.
     */
    private fun parseJsonStream(inputStream: InputStream?): JSONObject? {
        try {
            val reader = BufferedReader(InputStreamReader(inputStream))
            val jsonText: String? = ResourceDataUtils.readText(reader)
            return JSONObject(jsonText)
        } catch (e1: Exception) {
        }
        return null
    }

    /**
     * Rebuilds the version JSON from channelTemplates; for example, channel a at version 3 and
     * channel b at version 7 give {"a":3,"b":7}.
     */
    private fun updateCurrentVersionJson() {
        val versionJsonObject = JSONObject()

        for ((key, value) in channelTemplates) {
            versionJsonObject.put(key, value.version())
        }
        versionJsonString = versionJsonObject.toString()
        TtLynxServices.logger().info(
            "TemplateManager",
            "[updateCurrentVersionJsonString]jsonString:" + versionJsonString
        )
    }

    /**
     * Serves ResourceTemplateOption requests: byteCache is tried first under the resource
     * service's cache key, then the service itself loads the resource, async or sync as the option
     * asks.
     */
    private fun getTemplateByResource(option: ResourceTemplateOption, callback: ConfigRequestCallback) {
        val cacheKey: String = TtLynxServices.resourceLoadDepend()?.getCacheKey(option) ?: ""
        val startTime = System.currentTimeMillis()
        // An empty cache key skips the cache, and an empty cached array falls through to a fresh
        // load.
        if (!TextUtils.isEmpty(cacheKey) && byteCache.snapshot().containsKey(cacheKey)) {
            val data = byteCache.get(cacheKey)
            if (data != null && data.isNotEmpty()) {
                callback.onGetTemplateSuccess(
                    TemplateSuccessInfo(data, cacheKey, -1L, "gecko", "gecko_cache", "", option, hybridStaticFrom = "gecko")
                )
                return
            }
        }
        if (option.asyncLoad) {
            TtLynxServices.resourceLoadDepend()?.loadAsync(option, object : ResourceLoadCallback {
                override fun onSuccess(result: ResourceSuccessResult) {
                    onResourceLoaded(result, startTime, callback, option)
                }
            })
        } else {
            // A sync load can answer with a success, which is handled at once, or with an async
            // result, in which case the load is issued again through loadAsync.
            val result = TtLynxServices.resourceLoadDepend()?.loadSync(option)
            if (result is ResourceSuccessResult) {
                onResourceLoaded(result, startTime, callback, option)
            } else if (result is ResourceAsyncResult) {
                TtLynxServices.resourceLoadDepend()?.loadAsync(option, object : ResourceLoadCallback {
                    override fun onSuccess(result: ResourceSuccessResult) {
                        onResourceLoaded(result, startTime, callback, option)
                    }
                })
            }
        }
    }

    /**
     * Reads the bytes of the resolved resource, labels where they came from, then caches them and
     * reports them.
     */
    private fun onResourceLoaded(
        result: ResourceSuccessResult,
        startTime: Long,
        callback: ConfigRequestCallback,
        option: ResourceTemplateOption
    ) {
        // BUILTIN results are read with readBuiltinBytes and every other type as a plain file; a
        // null path is read as the empty string.
        val data: ByteArray = if (result.type == "BUILTIN") {
            ResourceDataUtils.readBuiltinBytes(result.path ?: "")
        } else {
            ResourceDataUtils.readFileBytes(result.path ?: "")
        }
        // For example, type GECKO gives source resource_gecko and hybridStaticFrom gecko, and an
        // unrecognised type gives unknown for both.
        val source = when (result.type) {
            "CDN" -> "resource_cdn"
            "GECKO" -> "resource_gecko"
            "BUILTIN" -> "resource_asset"
            else -> "unknown"
        }
        val hybridStaticFrom = when (result.type) {
            "CDN" -> "cdn"
            "GECKO" -> "gecko"
            "BUILTIN" -> "buildIn"
            else -> "unknown"
        }
        if (data.isNotEmpty()) {
            // Cached under the resolved path with the resource's fallback reason carried into the
            // result.
            byteCache.put(result.path, data)
            val info = TemplateSuccessInfo(
                data, result.path ?: "", -1L, source, "", result.fallbackReason,
                option, hybridStaticFrom = hybridStaticFrom
            )
            callback.onGetTemplateSuccess(info)
        } else {
            // An empty byte array fails with code 29 and the loader's fallback reason.
            callback.onGetTemplateFailed(TemplateFailInfo(29, result.fallbackReason))
        }
    }

    /**
     * File-based init path: it reads each channel's config from the local config file, preloads
     * template bytes, then scans the fallback channels into bulletResourceCache.
     */
    private fun loadAllChannelTemplates() {
        //加载存在directory中的template
        for ((key, config) in channelConfigs) {
            val dataUsingDirectory: ChannelTemplate? = channelTemplateClasses[key]
            var dataObject: JSONObject? = null
            val context: Application? = TtLynxServices.getContext()
            if (context != null) {
                // A channel without a registered implementation still reads a path built with an
                // empty file name, and is then skipped because dataUsingDirectory is null.
                dataObject = readJsonFile(
                    ResourceDataUtils.getConfigFilePath(context, key, dataUsingDirectory?.configFileName() ?: "")
                )
            }
            // A channel is accepted only if its implementation exists, validates the parsed config
            // and reports a version at least the configured minimum. For example, minimum 5 with
            // version 4 leaves the channel out, and requests to it then fail with code 6.
            if (dataUsingDirectory != null && dataUsingDirectory.isConfigValid(dataObject, key) && config.minVersion() <= dataUsingDirectory.version()) {
                channelTemplates[key] = dataUsingDirectory
                dataUsingDirectory.parseConfig(dataObject, key)
            }
        }

        // 预加载模版数据到缓存，缓存满后停止
        loop@ for ((_, channelTemplate) in channelTemplates) {
            // Preloads files until byteCache holds maxCacheSize entries. With 64 and two channels
            // of 40 distinct non-empty files each, all 40 of the first channel and 24 of the
            // second are read; empty files are not cached but still cost a read.
            val channelFileNameEntry = channelTemplate.templatePaths().entries.iterator()
            while (channelFileNameEntry.hasNext()) {
                val name: String = channelFileNameEntry.next().value
                val data: ByteArray = ResourceDataUtils.readFileBytes(name)
                if (data.isNotEmpty()) {
                    byteCache.put(name, data)
                }
                if (byteCache.size() >= maxCacheSize) {
                    break@loop
                }
            }
        }

        //加载channel下的bullet模版
        for (channel in this.fallbackChannels) {
            // Runs after preloading; these files go to bulletResourceCache, which the byteCache
            // cap does not limit.
            updateChannelFiles(channel)
        }
    }

    /**
     * Stream-based counterpart of loadAllChannelTemplates, used when the Gecko dependency serves
     * resources as streams. Configs are opened at channel/configFileName, preloading reads
     * assetTemplatePaths with readLynxResourceBytes, and fallback channels are not scanned.
     */
    private fun loadLynxTemplates() {
        for ((key, config) in channelConfigs) {
            val dataUsingDirectory: ChannelTemplate? = channelTemplateClasses[key]
            var dataObject: JSONObject? = null
            var inputStream: InputStream? = null
            try {
                inputStream = TtLynxServices.geckoDepend()?.openStream(
                    StringBuilder().append(key).append("/").append(dataUsingDirectory?.configFileName()).toString()
                )
                if (inputStream != null) {
                    dataObject = parseJsonStream(inputStream)
                }
            } catch (tr: Throwable) {
                TtLynxServices.logger().error("TemplateManager", "", tr)
            } finally {
                try {
                    inputStream?.close()
                } catch (e: Exception) {
                    TtLynxServices.logger().error("TemplateManager", "", e)
                }
            }
            // Uses the same acceptance rule as the file-based path; rejected channels stay out of
            // channelTemplates.
            if (dataUsingDirectory != null && dataUsingDirectory.isConfigValid(dataObject, key) && config.minVersion() <= dataUsingDirectory.version()) {
                channelTemplates[key] = dataUsingDirectory
                dataUsingDirectory.parseConfig(dataObject, key)
            }
        }

        // 预加载模版数据到缓存，缓存满后停止
        loop@ for ((_, channelTemplate) in channelTemplates) {
            val bundleFileNameEntry = channelTemplate.assetTemplatePaths().entries.iterator()
            while (bundleFileNameEntry.hasNext()) {
                val name: String = bundleFileNameEntry.next().value
                val data: ByteArray = ResourceDataUtils.readLynxResourceBytes(name)
                if (data.isNotEmpty()) {
                    byteCache.put(name, data)
                }
                if (byteCache.size() >= maxCacheSize) {
                    break@loop
                }
            }
        }
    }

    /**
     * Resolves a channel/templateKey request in a fixed order: the global switch (code 7), bridge
     * interception (code 21), init state, the config checks, byteCache, and finally the local
     * file.
     */
    private fun getTemplateInner(option: TemplateRequest, callback: TemplateRequestCallback) {
        if (!isLynxTemplateEnabled()) {
            callback.onGetTemplateFailed(TemplateFailInfo(7, option.fallbackReason))
            return
        }
        val bridge = TtLynxServices.clientBridge()
        if (bridge != null && bridge.interceptTemplate(option)) {
            callback.onGetTemplateFailed(TemplateFailInfo(21, option.fallbackReason))
            return
        }
        // Before init finishes, requests with needWaitInit are held for LoadLocalConfigTask to
        // replay. All other requests fail at once with code 1 and skip getTemplateFailed's
        // fallbacks.
        if (notInitialized.get()) {
            if (option.needWaitInit) {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[getTemplateInner] waitInit url:" + option.channel + "/" + option.templateKey
                )
                option.fallbackReason = option.fallbackReason + "_waitingInit"
                waitingInitRequests.add(WaitingInitRequest(callback, option))
            } else {
                callback.onGetTemplateFailed(TemplateFailInfo(1, option.fallbackReason))
            }
            return
        }
        // The debug template switch skips every channel check below as well as the empty-path
        // check.
        val useDebugTemplate = TtLynxServices.debugSettings().useDebugTemplate()
        if (!useDebugTemplate) {
            // With no channel or key there is nothing to look up locally, so the request goes
            // straight to RemoteTemplateProvider.
            if (TextUtils.isEmpty(option.channel) || TextUtils.isEmpty(option.templateKey)) {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[getTemplateInner] requestFromUrl:" + option.channel + "/" + option.templateKey
                )
                requestFromUrl(option, callback)
                return
            }
            if (TtLynxServices.debugSettings().banGeckoTemplate()) {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[getTemplateInner] banGeckoTemplate url:" + option.channel + "/" + option.templateKey
                )
                getTemplateFailed(option, callback, 18)
                return
            }
            // Code 5 is the one failure for which getTemplateFailed does not call Gecko's
            // checkUpdate.
            if (channelConfigs[option.channel] == null) {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[getTemplateInner] PROJECT_WITHOUT_CONFIG url:" + option.channel + "/" + option.templateKey
                )
                getTemplateFailed(option, callback, 5)
                return
            }
            if (channelTemplates[option.channel] == null) {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[getTemplateInner] LYNX_WITHOUT_CONFIG url:" + option.channel + "/" + option.templateKey
                )
                getTemplateFailed(option, callback, 6)
                return
            }
            // For example, minimum 5 and loaded version 3 give 5 > 3 and code 4, while a minimum
            // of -1 passes any version.
            val minVersion = getChannelMinVersion(option.channel)
            val channelTemplate = channelTemplates[option.channel]
            if (minVersion > (channelTemplate?.version() ?: -1L)) {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[getTemplateInner] VERSION_NOT_SUPPORT url:" + option.channel + "/" + option.templateKey
                )
                getTemplateFailed(option, callback, 4)
                return
            }
        }
        val templatePath = getTemplateString(option.channel, option.templateKey)
        if (!useDebugTemplate && StringUtils.isEmpty(templatePath)) {
            TtLynxServices.logger().info(
                "TemplateManager",
                "[getTemplateInner] PATH_NOT_EXIST url:" + option.channel + "/" + option.templateKey
            )
            getTemplateFailed(option, callback, 2)
            return
        }
        // A cache hit reports source gecko, subWay gecko_cache and the channel's current template
        // version.
        if (byteCache.snapshot().containsKey(templatePath)) {
            val data = byteCache.get(templatePath)
            if (data != null && data.isNotEmpty()) {
                callback.onGetTemplateSuccess(
                    TemplateSuccessInfo(
                        data, templatePath, getChannelTemplate(option.channel)?.version() ?: -1L,
                        "gecko", "gecko_cache", option.fallbackReason, hybridStaticFrom = "gecko"
                    )
                )
                return
            }
        }
        // Appended before the file checks, so every later outcome carries it; for example, an
        // empty reason ends as _noCache_errorCode3 when the file does not exist.
        option.fallbackReason = option.fallbackReason + "_noCache"
        if (ResourceDataUtils.fileExists(templatePath)) {
            val resourceLoader = TtLynxServices.geckoDepend()
            // The file exists but is read only once Gecko reports the channel activated; otherwise
            // the request waits or fails through checkWaitingActivate.
            if (resourceLoader != null && resourceLoader.isChannelActivated(option.channel)) {
                loadLocalTemplate(option, templatePath, callback, option.asyncLoad)
                return
            }
            TtLynxServices.logger().info(
                "TemplateManager",
                "[getTemplateInner] waitActivate url:" + option.channel + "/" + option.templateKey
            )
            checkWaitingActivate(option, callback)
            val params = JSONObject()
            params.put("url", option.channel + "/" + option.templateKey)
            try {
                TtLynxServices.monitor().monitorEvent("lynx_get_template_waitActivate", params, params)
            } catch (e: Throwable) {
            }
            return
        }
        TtLynxServices.logger().info(
            "TemplateManager",
            "[getTemplateInner] TEMPLATE_NOT_EXIST url:" + option.channel + "/" + option.templateKey
        )
        getTemplateFailed(option, callback, 3)
    }

    /**
     * Queues the request per channel until UpdateTemplateConfigTask finishes for that channel or a
     * 2000 ms main-thread timer fires, whichever comes first. Without needWaitActivate the request
     * fails with code 10.
     */
    private fun checkWaitingActivate(option: TemplateRequest, callback: TemplateRequestCallback) {
        if (option.needWaitActivate) {
            TtLynxServices.logger().info(
                "TemplateManager",
                "[checkWaitingActivate] url:" + option.channel + "/" + option.templateKey
            )
            option.fallbackReason = option.fallbackReason + "_waitingActivate"
            // Requests for the same channel share one set, so the first timer or update that
            // drains it takes all of them, and later timers for that channel find nothing to
            // remove.
            if (waitingActivateRequests.containsKey(option.channel)) {
                waitingActivateRequests[option.channel]?.let {
                    it.add(WaitingActivateRequest(callback, option))
                    waitingActivateRequests[option.channel] = it
                }
            } else {
                val pendingRequests = HashSet<WaitingActivateRequest>()
                pendingRequests.add(WaitingActivateRequest(callback, option))
                waitingActivateRequests[option.channel] = pendingRequests
            }
            // 超时后不再等待 Gecko 激活，直接重新请求
            Handler(Looper.getMainLooper()).postDelayed({
                // Each drained request is replayed on the main thread through getTemplateInner
                // after withWaitActivate(false) is applied to its option.
                waitingActivateRequests.remove(option.channel)?.forEach {
                    getTemplateInner(it.option.withWaitActivate(false), it.callback)
                }
            }, 2000L)
        } else {
            // Code 10 still goes through getTemplateFailed, so fetch ways or a url can still serve
            // the request.
            getTemplateFailed(option, callback, 10)
        }
    }

    /**
     * Synchronized on the manager object, as are updateNextChannel and both channel load methods,
     * so a rescan does not interleave with them; runCatching swallows any exception.
     */
    @Synchronized
    private fun updateChannelFiles(channel: String) {
        runCatching {
            TtLynxServices.geckoDepend()?.geckoRootDir()?.let { rootFile ->
                //bullet resource updating
                val channelFile = File(rootFile, channel)
                // Walks the channel directory recursively. For example, root /g, channel c and
                // file /g/c/x/a.js give the cache key c/x/a.js and pathInChannel x/a.js.
                channelFile.walk()
                    .filter { it.isFile }
                    .filter { !it.name.isEmpty() }
                    .forEach {
                        val bytes = ResourceDataUtils.readFileBytes(it.absolutePath)
                        val relativePath = it.toRelativeString(File(rootFile))

                        if (relativePath.isNotEmpty() && bytes.isNotEmpty()) {
                            val absolutePath = it.absolutePath
                            val pathInChannel = it.toRelativeString(channelFile)
                            // Built from the channel, the path inside it and true, then stored as
                            // the entry's resource info and handed back on a cache hit.
                            val params = com.bytedance.ies.bullet.kit.resourceloader.model.a(channel, pathInChannel, true)
                            bulletResourceCache.put(
                                relativePath,
                                TemplateSuccessInfo(bytes, absolutePath, -1L, "bullet_resource_gecko", "cache", "", null, params)
                            )
                        }
                    }
            }
        }
    }

    /**
     * Serves ResourceLoaderOption requests: templateCache by url first, then bulletResourceCache
     * by url substring, then the bullet resource loader registered for bid, after any debug
     * switches have removed loader types.
     */
    private fun loadBulletResourcesForChannel(bid: String?, option: ResourceLoaderOption, callback: ResourceRequestCallback) {
        var matchedKey = ""
        // An empty url fails with code 33 before any cache is consulted.
        if (TextUtils.isEmpty(option.url)) {
            callback.onFail(33, "")
            return
        }
        if (option.useMemoryCache) {
            if (templateCache.snapshot().containsKey(option.url)) {
                val cache = templateCache.get(option.url)
                // Only entries produced for ResourceLoaderOption requests are reused; they are
                // reported with subWay cache and with the cached option rather than the new one.
                if (cache != null && cache.template.isNotEmpty() && cache.option is ResourceLoaderOption) {
                    callback.onSuccess(
                        cache.template, cache.path, cache.version, cache.source, "cache", cache.fallbackReason,
                        cache.option, cache.resourceInfo, hybridStaticFrom = cache.hybridStaticFrom
                    )
                    return
                }
            }
            // Picks a key that the url contains, and if several match, the last one in snapshot
            // order, which is the most recently used, wins. Keys are never empty because
            // updateChannelFiles skips empty relative paths, so with no match the remove below
            // finds nothing.
            bulletResourceCache.snapshot()?.keys?.forEach {
                if (option.url.contains(it)) {
                    matchedKey = it
                }
            }
            // A hit is removed from bulletResourceCache. ResourceRequestCallback.onSuccess then
            // caches the result under the url, so a repeat request with useMemoryCache is served
            // from templateCache.
            val resource = bulletResourceCache.remove(matchedKey)
            if (resource != null && resource.template.isNotEmpty()) {
                callback.onSuccess(
                    resource.template, resource.path, resource.version, resource.source, resource.subWay,
                    resource.fallbackReason, option, resource.resourceInfo, hybridStaticFrom = resource.hybridStaticFrom
                )
                return
            }
        }
        // An empty bid uses the loader found under ttlynx. A non-empty bid falls back to that
        // loader when its own lookup gives null, and if both are null the request fails with code
        // 31.
        val loader: com.bytedance.ies.bullet.kit.resourceloader.j?
        if (TextUtils.isEmpty(bid)) {
            loader = com.bytedance.ies.bullet.kit.resourceloader.i.a("ttlynx")
        } else {
            loader = com.bytedance.ies.bullet.kit.resourceloader.i.a(bid!!)
                ?: com.bytedance.ies.bullet.kit.resourceloader.i.a("ttlynx")
        }
        if (loader == null) {
            callback.onFail(31, "bid " + bid + " hasn't register resourceLoader")
            return
        }
        // A missing TaskConfig fails with code 32.
        val config: TaskConfig? = option.taskConfig
        if (config == null) {
            callback.onFail(32, "bid " + bid + " without TaskConfig")
            return
        }
        // Each debug ban removes its LoaderType from the collection reached through the task
        // config's loaderConfig before the load starts; a null loaderConfig skips the removal.
        if (TtLynxServices.debugSettings().banGeckoTemplate()) {
            config.loaderConfig?.a()?.remove(LoaderType.GECKO)
        }
        if (TtLynxServices.debugSettings().banCdnTemplate()) {
            config.loaderConfig?.a()?.remove(LoaderType.CDN)
        }
        if (TtLynxServices.debugSettings().banBuiltinTemplate()) {
            config.loaderConfig?.a()?.remove(LoaderType.BUILTIN)
        }
        // On success the resource goes to handleLoadedResource; on error the request fails with
        // code 34 and the throwable's message, or an empty string.
        loader.a(
            option.url, config,
            { resource: com.bytedance.ies.bullet.service.base.t -> handleLoadedResource(resource, config, option, callback) },
            { error: Throwable -> callback.onFail(34, error.message ?: "") }
        )
    }

    /**
     * Reads the resource bytes inside a runnable submitted through the frameworks thread package.
     * Non-empty data succeeds as bullet_resource with the task config attached, and empty data
     * fails with code 30.
     */
    private fun handleLoadedResource(
        resource: com.bytedance.ies.bullet.service.base.t,
        config: TaskConfig,
        option: ResourceLoaderOption,
        callback: ResourceRequestCallback
    ) {
        // 在子线程读取资源内容
        com.bytedance.frameworks.core.thread.a.a().b(object : com.bytedance.frameworks.core.thread.c() {
            override fun run() {
                val data = ResourceDataUtils.readBulletResourceBytes(resource)
                if (data.isNotEmpty()) {
                    callback.onSuccess(data, option.url, -1L, "bullet_resource", "", "", option, taskConfig = config)
                } else {
                    callback.onFail(30, "bid " + option.bid + " read resource failed")
                }
            }
        })
    }

    // from local . 耗时 I/O 操作
    private fun loadLocalTemplate(option: TemplateRequest, filePath: String, callback: TemplateRequestCallback, async: Boolean) {
        // A sync read happens on the calling thread. Success caches the bytes under the file path
        // and reports gecko_file with the channel's version; empty data goes to getTemplateFailed
        // with code 23.
        if (!async) {
            val data: ByteArray = ResourceDataUtils.readFileBytes(filePath)
            if (data.isNotEmpty()) {
                byteCache.put(filePath, data)
                val info = TemplateSuccessInfo(
                    data, filePath, getChannelTemplate(option.channel)?.version() ?: -1L,
                    "gecko", "gecko_file", option.fallbackReason, hybridStaticFrom = "gecko"
                )
                callback.onGetTemplateSuccess(info)
            } else {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[loadTemplateFromLocal] TEMPLATE_READ_FAIL !async url:" + option.channel + "/" + option.templateKey
                )
                getTemplateFailed(option, callback, 23)
            }
        } else {
            // An async read uses LocalTemplateLoadTask, whose result method applies the same
            // success and failure handling.
            val task =
                LocalTemplateLoadTask(option, filePath, callback)
            task.c(filePath)
        }
    }

    /**
     * Fallback chain for a failed channel request, in order: FetchTemplateManager when the option
     * has fetch ways, then RemoteTemplateProvider when it has a url, otherwise a plain failure
     * with the code.
     */
    private fun getTemplateFailed(option: TemplateRequest, callback: TemplateRequestCallback, errorCode: Int) {
        // For example, code 3 on reason _noCache gives _noCache_errorCode3, which is what the
        // final failure reports.
        option.fallbackReason = option.fallbackReason + "_errorCode" + errorCode
        // Runs before the fetchWays check, with the channel's settings entry or null when the
        // channel has none.
        FetchTemplateManager.applyConfig(option, channelConfigInfos[option.channel])
        // Code 5 means the channel is missing from channelConfigs, and it is the only code that
        // skips the checkUpdate call.
        if (errorCode != 5) {
            TtLynxServices.geckoDepend()?.checkUpdate(option.channel, false)
        }
        if (!option.fetchWays.isEmpty()) {
            TtLynxServices.logger().info(
                "TemplateManager",
                "[checkRequestTemplate] toGetTemplateManager errorCode: " + errorCode + " url:" + option.channel + "/" + option.templateKey
            )
            FetchTemplateManager.fetchTemplate(option, callback, errorCode)
            return
        }
        if (!StringUtils.isEmpty(option.url)) {
            TtLynxServices.logger().info(
                "TemplateManager",
                "[checkRequestTemplate] toURL errorCode: " + errorCode + " url:" + option.url
            )
            requestFromUrl(option, callback)
            return
        }
        callback.onGetTemplateFailed(TemplateFailInfo(errorCode, option.fallbackReason))
    }

    /**
     * Forwards RemoteTemplateProvider's result unchanged to the wrapper, which handles failure
     * monitoring and delivery on the main thread.
     */
    private fun requestFromUrl(option: TemplateRequest, callback: TemplateRequestCallback) {
        RemoteTemplateProvider.getTemplate(option, object : TemplateProviderCallback {
            override fun onSuccess(info: TemplateSuccessInfo) {
                callback.onGetTemplateSuccess(info)
            }

            override fun onFail(info: TemplateFailInfo) {
                callback.onGetTemplateFailed(info)
            }
        })
    }

    /**
     * Starts the next queued channel reload unless one is already running. The running task calls
     * this again when it is done, so the queue drains one channel at a time.
     */
    @Synchronized
    private fun updateNextChannel() {
        if (pendingChannelUpdates.isEmpty()) {
            return
        }
        if (updatingChannel) {
            return
        }
        val nextChannel: String? = pendingChannelUpdates.poll()
        if (nextChannel == null) {
            return
        }
        updatingChannel = true

        TtLynxServices.logger().info(
            "TemplateManager",
            "[UpdateTemplateConfigTask start]channel:" + nextChannel
        )
        // Passes the application context from TtLynxServices, which may be null; the task's work
        // method forwards it to the loaders as given.
        UpdateTemplateConfigTask(nextChannel).c(TtLynxServices.getContext())
    }

    /**
     * Reloads one channel from its local config file. It returns true unless an exception is
     * thrown, including when the config is rejected and the previous template stays in place.
     */
    @Synchronized
    private fun loadChannelTemplateFromFile(context: Context?, channel: String): Boolean {
        try {
            val channelTemplate: ChannelTemplate? = channelTemplateClasses[channel]
            val configFileName: String = channelTemplate?.configFileName() ?: ""
            val dataObject = readJsonFile(ResourceDataUtils.getConfigFilePath(context, channel, configFileName))
            if (channelTemplate != null && channelTemplate.isConfigValid(dataObject, channel) && getChannelMinVersion(channel) <= channelTemplate.version()) {
                channelTemplates[channel] = channelTemplate
                // Rereads every template path into byteCache without the preload cap; past
                // maxCacheSize the LruCache evicts its least recently used entries.
                for ((_, path) in channelTemplate.templatePaths()) {
                    val data: ByteArray = ResourceDataUtils.readFileBytes(path)
                    if (data.isNotEmpty()) {
                        byteCache.put(path, data)
                    }
                }
                channelTemplate.parseConfig(dataObject, channel)
            }
            // Fallback channels also have their files rescanned into bulletResourceCache.
            if (fallbackChannels.contains(channel)) {
                updateChannelFiles(channel)
            }
            return true
        } catch (e: Exception) {
            TtLynxServices.logger().error("TemplateManager", "", e)
            return false
        }
    }

    /**
     * Stream counterpart of loadChannelTemplateFromFile: the config comes from
     * readTemplateFromLynx, assetTemplatePaths are cached via readLynxResourceBytes, and fallback
     * channels are not rescanned.
     */
    @Synchronized
    private fun loadChannelTemplateFromStream(context: Context?, channel: String): Boolean {
        try {
            val channelTemplate: ChannelTemplate? = channelTemplateClasses[channel]
            val dataObject = readTemplateFromLynx(channel, channelTemplate?.configFileName())
            if (channelTemplate != null && channelTemplate.isConfigValid(dataObject, channel) && getChannelMinVersion(channel) <= channelTemplate.version()) {
                channelTemplates[channel] = channelTemplate
                for ((_, path) in channelTemplate.assetTemplatePaths()) {
                    val data: ByteArray = ResourceDataUtils.readLynxResourceBytes(path)
                    if (data.isNotEmpty()) {
                        byteCache.put(path, data)
                    }
                }
                channelTemplate.parseConfig(dataObject, channel)
            }
            return true
        } catch (e: Exception) {
            TtLynxServices.logger().error("TemplateManager", "", e)
            return false
        }
    }

    /**
     * Init task started by doInit: the work method loads everything and clears notInitialized, and
     * the result method replays queued requests and connects Gecko updates.
     */
    private class LoadLocalConfigTask : AsyncTask<Context, Int, Boolean>() {
        override fun a(vararg params: Context): Boolean {
            if (params.isEmpty()) {
                return false
            }
            try {
                TtLynxServices.logger().info("TemplateManager", "[LoadLocalTemplateConfigTask] start")
                // Project configs are read first, so settings entries for the same channel replace
                // them.
                readProjectChannelConfig(params[0])
                readCommonChannelConfig(params[0])
                TtLynxServices.logger().info("TemplateManager", "[LoadLocalTemplateConfigTask] finishChannelCollect")
                // Set before templates load, so getAllChannels answers while notInitialized is
                // still true.
                channelsLoaded.set(true)
                val resourceLoader = TtLynxServices.geckoDepend()
                // useStreamResource chooses the stream loaders here and again in
                // UpdateTemplateConfigTask.
                if (resourceLoader != null && resourceLoader.useStreamResource()) {
                    loadLynxTemplates()
                } else {
                    loadAllChannelTemplates()
                }
                // Reached only when nothing above threw; after an exception notInitialized stays
                // true, and the queued requests fail with code 1.
                notInitialized.set(false)
            } catch (e: Exception) {
                TtLynxServices.logger().warn("TemplateManager", "[LoadLocalTemplateConfigTask] exception", e)
                return false
            }
            return true
        }

        /**
         * Queued init requests are replayed when loading succeeded and failed with code 1
         * otherwise. Gecko's update listener is attached only after this point.
         */
        override fun a(result: Boolean) {
            try {
                TtLynxServices.logger().info(
                    "TemplateManager",
                    "[LoadLocalTemplateConfigTask]success:" + result + ",config:" + channelTemplates.toString() + ",channel:" +
                            channelConfigs.toString() + ",waitingInitSet:" + waitingInitRequests.toString()
                )
                // Copied and cleared before replaying. By now notInitialized is settled, so no
                // replayed request is queued again.
                val queuedRequests = waitingInitRequests.toList()
                waitingInitRequests.clear()
                for (request in queuedRequests) {
                    if (notInitialized.get()) {
                        request.callback.onGetTemplateFailed(TemplateFailInfo(1, request.option.fallbackReason))
                    } else {
                        getTemplateInner(request.option, request.callback)
                    }
                }

                // 刷新缓存版本
                updateCurrentVersionJson()

                // The Gecko update listener is set only here, after the replay and the version
                // refresh, so channel updates feed pendingChannelUpdates only from this point.
                // With enableAsyncRegister the three calls run in a submitted runnable instead of
                // inline.
                val bridge = TtLynxServices.clientBridge()
                if (bridge != null && bridge.enableAsyncRegister()) {
                    com.bytedance.frameworks.core.thread.a.a().b(object : com.bytedance.frameworks.core.thread.c() {
                        override fun run() {
                            TtLynxServices.geckoDepend()?.setUpdateListener(projectConfigListener)
                            TtLynxServices.geckoDepend()?.setInitialized(true)
                            TtLynxServices.clientBridge()?.onTemplateManagerInit(true)
                        }
                    })
                } else {
                    TtLynxServices.geckoDepend()?.setUpdateListener(projectConfigListener)
                    TtLynxServices.geckoDepend()?.setInitialized(true)
                    TtLynxServices.clientBridge()?.onTemplateManagerInit(true)
                }
            } catch (e: Throwable) {
                TtLynxServices.logger().error("TemplateManager", "[LoadLocalTemplateConfigTask]", e)
            }
        }
    }

    /**
     * Reloads one queued channel; its result method clears updatingChannel, replays requests
     * waiting on the channel and starts the next queued reload.
     */
    private class UpdateTemplateConfigTask(private val channel: String) : AsyncTask<Context?, Int, Boolean>() {
        override fun a(vararg params: Context?): Boolean {
            // A missing context argument or an empty channel gives false without loading anything.
            if (params.isNotEmpty() && !StringUtils.isEmpty(channel)) {
                val resourceLoader = TtLynxServices.geckoDepend()
                if (resourceLoader != null && resourceLoader.useStreamResource()) {
                    return loadChannelTemplateFromStream(params[0], channel)
                }
                return loadChannelTemplateFromFile(params[0], channel)
            }
            return false
        }

        override fun a(success: Boolean) {
            TtLynxServices.logger().info(
                "TemplateManager",
                "[UpdateTemplateConfigTask]channel:" + channel + ",success:" + success + ",config:" + channelTemplates +
                        ",channelMap:" + channelConfigs
            )
            updateCurrentVersionJson()
            // Cleared before the replays, so the updateNextChannel call at the end can start the
            // next reload.
            updatingChannel = false
            if (waitingChannelRequests.containsKey(channel)) {
                waitingChannelRequests.remove(channel)?.forEach { request ->
                    getTemplateInner(request.option, request.callback)
                }
            }
            // Requests waiting for activation are replayed here, before their 2000 ms timer fires;
            // the timer then finds no entry for the channel.
            if (waitingActivateRequests.containsKey(channel)) {
                waitingActivateRequests.remove(channel)?.forEach { request ->
                    getTemplateInner(request.option.withWaitActivate(false), request.callback)
                }
            }
            updateNextChannel()
        }
    }

    /**
     * Reruns readCommonChannelConfig after a settings update. This updates channel configs and
     * implementations but loads no templates; only the init task or an UpdateTemplateConfigTask
     * does that.
     */
    private class UpdateDynamicChannelConfigTask : AsyncTask<Context, Int, Boolean>() {
        override fun a(vararg params: Context): Boolean {
            if (params.isEmpty()) {
                return false
            }
            try {
                TtLynxServices.logger().info("TemplateManager", "[UpdateDynamicChannelConfigTask] start")
                readCommonChannelConfig(params[0])
                TtLynxServices.logger().info("TemplateManager", "[UpdateDynamicChannelConfigTask] end")
            } catch (e: Exception) {
                TtLynxServices.logger().warn("TemplateManager", "[UpdateDynamicChannelConfigTask] exception", e)
                return false
            }
            return true
        }
    }

    /**
     * Stores channel config info.
     *
     * @param channel channel name
     * @param minGeckoVersion min support version
     */
    private class ChannelConfig(
        val channel: String,
        private val minGeckoVersion: Long,
        val description: String?,
        val lazyLoad: Boolean
    ) {
        /**
         * Read by getChannelMinVersion and by the acceptance checks in both loaders and both
         * channel reload methods.
         */
        fun minVersion(): Long {
            return minGeckoVersion
        }
    }

    /**
     * Wraps a TemplateLoadCallback for channel requests. Failures are reported to monitoring and
     * then posted to the main thread; successes run inline on the main thread or are posted there,
     * with the request option put into the result.
     */
    class TemplateRequestCallback(
        val option: TemplateRequest,
        val channel: String,
        val templateKey: String,
        val delegate: TemplateLoadCallback
    ) {
        fun onGetTemplateFailed(templateFailInfo: TemplateFailInfo) {
            val params = JSONObject()
            val errorCode = templateFailInfo.errorCode
            val fallbackReason = templateFailInfo.fallbackReason
            params.put("url", channel + "/" + templateKey)
            params.put("status", errorCode)
            params.put("fallback_reason", fallbackReason)
            try {
                TtLynxServices.monitor().monitorEvent("lynx_get_template_failed", params, params)
            } catch (e: Throwable) {
            }
            // Posted even when already on the main thread, so onFailure runs after the current
            // main-thread message instead of inside the caller's stack.
            Handler(Looper.getMainLooper()).post {
                delegate.onFailure(TemplateFailInfo(errorCode, fallbackReason))
                // Code 1, the not-initialized failure, does not show the debug toast.
                if (TtLynxServices.debugSettings().showFailToast() && errorCode != 1) {
                    Toast.makeText(
                        TtLynxServices.getContext(),
                        "\u6a21\u677f:" + channel + "/" + templateKey + "  onGetTemplateFailed, \u9519\u8bef\u7801\uff1a" +
                                errorCode + ", fallbackReason: " + fallbackReason,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        fun onGetTemplateSuccess(templateSuccessInfo: TemplateSuccessInfo) {
            if (ThreadUtils.isMainThread()) {
                // copy puts this callback's option into the result, so results from caches and
                // providers carry the original request.
                delegate.onSuccess(templateSuccessInfo.copy(option = option))
            } else {
                Handler(Looper.getMainLooper()).post {
                    delegate.onSuccess(templateSuccessInfo.copy(option = option))
                }
            }
        }
    }

    /**
     * Same delivery rules as TemplateRequestCallback, but for ResourceTemplateOption requests, keyed
     * by url.
     */
    class ConfigRequestCallback(private val option: ResourceTemplateOption, private val delegate: TemplateLoadCallback) {
        fun onGetTemplateFailed(templateFailInfo: TemplateFailInfo) {
            val params = JSONObject()
            val errorCode = templateFailInfo.errorCode
            val fallbackReason = templateFailInfo.fallbackReason
            params.put("url", option.url)
            params.put("status", errorCode)
            params.put("fallback_reason", fallbackReason)
            try {
                TtLynxServices.monitor().monitorEvent("lynx_get_template_failed", params, params)
            } catch (e: Throwable) {
            }
            Handler(Looper.getMainLooper()).post {
                delegate.onFailure(TemplateFailInfo(errorCode, fallbackReason))
                if (TtLynxServices.debugSettings().showFailToast() && errorCode != 1) {
                    Toast.makeText(
                        TtLynxServices.getContext(),
                        "\u6a21\u677f: " + option.url + "onGetTemplateFailed, \u9519\u8bef\u7801\uff1a" + errorCode +
                                ", fallbackReason: " + fallbackReason,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        fun onGetTemplateSuccess(templateSuccessInfo: TemplateSuccessInfo) {
            if (ThreadUtils.isMainThread()) {
                delegate.onSuccess(templateSuccessInfo.copy(option = option))
            } else {
                Handler(Looper.getMainLooper()).post {
                    delegate.onSuccess(templateSuccessInfo.copy(option = option))
                }
            }
        }
    }

    /**
     * Callback for bullet-resource requests. Unlike the other two wrappers it also fills
     * templateCache, and it posts successes at the front of the main queue.
     */
    class ResourceRequestCallback(private val option: ResourceLoaderOption, private val delegate: TemplateLoadCallback) {
        /**
         * Failure codes 30 to 34 come from loadBulletResourcesForChannel and handleLoadedResource;
         * reporting and the toast rule match TemplateRequestCallback.
         */
        fun onFail(errorCode: Int, fallbackReason: String) {
            val params = JSONObject()
            params.put("url", option.url)
            params.put("status", errorCode)
            params.put("fallback_reason", fallbackReason)
            try {
                TtLynxServices.monitor().monitorEvent("lynx_get_template_failed", params, params)
            } catch (e: Throwable) {
            }
            Handler(Looper.getMainLooper()).post {
                delegate.onFailure(TemplateFailInfo(errorCode, fallbackReason))
                if (TtLynxServices.debugSettings().showFailToast() && errorCode != 1) {
                    Toast.makeText(
                        TtLynxServices.getContext(),
                        "\u6a21\u677f: " + option.url + "onGetTemplateFailed, \u9519\u8bef\u7801\uff1a" + errorCode +
                                ", fallbackReason: " + fallbackReason,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        /**
         * The option parameter shadows the constructor's, so the templateCache key and the
         * delivered result both use the option the caller passes in.
         */
        fun onSuccess(
            template: ByteArray,
            path: String,
            version: Long,
            source: String,
            subWay: String,
            fallbackReason: String,
            option: ResourceLoaderOption,
            resourceInfo: com.bytedance.ies.bullet.kit.resourceloader.model.a? = null,
            taskConfig: TaskConfig? = null,
            hybridStaticFrom: String = ""
        ) {
            if (ThreadUtils.isMainThread()) {
                // Results with source bullet_resource_builtin are delivered but not kept in
                // templateCache.
                if (source != "bullet_resource_builtin") {
                    templateCache.put(
                        option.url,
                        TemplateSuccessInfo(template, path, version, source, subWay, fallbackReason, option, resourceInfo, taskConfig, hybridStaticFrom)
                    )
                }
                delegate.onSuccess(
                    TemplateSuccessInfo(template, path, version, source, subWay, fallbackReason, option, resourceInfo, taskConfig, hybridStaticFrom)
                )
            } else {
                // postAtFrontOfQueue runs the delivery ahead of messages already queued on the
                // main thread.
                Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                    if (source != "bullet_resource_builtin") {
                        templateCache.put(
                            option.url,
                            TemplateSuccessInfo(template, path, version, source, subWay, fallbackReason, option, resourceInfo, taskConfig, hybridStaticFrom)
                        )
                    }
                    delegate.onSuccess(
                        TemplateSuccessInfo(template, path, version, source, subWay, fallbackReason, option, resourceInfo, taskConfig, hybridStaticFrom)
                    )
                }
            }
        }
    }

    /**
     * Async file read for loadLocalTemplate; with a null callback an empty read is neither
     * reported nor retried.
     */
    private class LocalTemplateLoadTask(
        private val option: TemplateRequest,
        private val filePath: String,
        private val callback: TemplateRequestCallback?
    ) : AsyncTask<String, Int, ByteArray>() {

        /**
         * Reads the path given at construction; the task arguments are ignored.
         */
        override fun a(vararg params: String): ByteArray {
            return ResourceDataUtils.readFileBytes(filePath)
        }

        /**
         * Same handling as the sync branch of loadLocalTemplate: non-empty data is cached and
         * reported as gecko_file, and empty data goes to getTemplateFailed with code 23.
         */
        override fun a(result: ByteArray) {
            if (result.isNotEmpty()) {
                byteCache.put(filePath, result)
                callback?.onGetTemplateSuccess(
                    TemplateSuccessInfo(
                        result, filePath, getChannelTemplate(option.channel)?.version() ?: -1L,
                        "gecko", "gecko_file", option.fallbackReason, hybridStaticFrom = "gecko"
                    )
                )
            } else {
                if (callback != null) {
                    TtLynxServices.logger().info(
                        "TemplateManager",
                        "[LoadLocalTemplateTask] TEMPLATE_READ_FAIL url:" + option.channel + "/" + option.templateKey
                    )
                    getTemplateFailed(option, callback, 23)
                }
            }
        }
    }
}
