/*
 * Builds resource-loader and Gecko configs from an IResourceLoadDepend, swapping each value equal
 * to the "placeholder" marker for a fallback from DomainConfig, RifleDependencies, the BaseRuntime
 * host context or a local default. createLoaderConfig wraps a GeckoConfig in a
 * ResourceLoaderConfig and, as a side effect, queues a ChannelPreloadTask when settings list
 * channels. createGeckoConfig builds only the GeckoConfig and, with forceUse, ignores the host's
 * directory and key. Both fall back to an offline directory under filesDir, which getOfflineDir
 * creates on demand, and both use defaultDepender when the strategy supplies none.
 */
package com.bytedance.ies.android.rifle.utils

import android.content.Context
import android.net.Uri
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.thread.Schedulers
import com.bytedance.ies.android.rifle.initializer.depend.RifleDependencies
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.IResourceLoadStrategy
import com.bytedance.ies.android.rifle.initializer.depend.global.ResourceLoadType
import com.bytedance.ies.android.rifle.initializer.domain.DomainConfig
import com.bytedance.ies.android.rifle.settings.RifleSettingManager
import com.bytedance.ies.bullet.kit.resourceloader.DefaultResourceLoaderDepender
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoDepender
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoUpdateListener
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import java.io.File
import java.util.LinkedHashMap

object GeckoConfigHelper {

    /**
     * Evaluated on every read: one key when the host reports itself debuggable, the other key
     * otherwise, including when no host context is set.
     */
    @JvmStatic val defaultAccessKey: String
        get() = (if (BaseRuntime.hostContextDepend?.isDebuggable == true) "YOUR_DEBUG_GECKO_ACCESS_KEY" else "YOUR_RELEASE_GECKO_ACCESS_KEY")

    /**
     * Read from the monitor settings on every access; missing settings or a missing list give an
     * empty list.
     */
    @JvmStatic val channelList: List<String>
        get() = (RifleSettingManager.instance.getMonitorSettings()?.channelList ?: emptyList())

    /**
     * The directory name depends only on the strategy's type: "offlineX" for GECKOX, "offline" for
     * anything else including a null strategy; for filesDir "/data/x/files" with GECKOX the result
     * is "/data/x/files/offlineX".
     */
    @JvmStatic
    fun getOfflineDir(context: Context, strategy: IResourceLoadStrategy?): String {
        val type = strategy?.geckoType
        val name = if (type == ResourceLoadType.GECKOX) "offlineX" else "offline"
        val file = File(context.filesDir, name)
        ensureDirectory(file)
        return file.path
    }

    /**
     * mkdirs also creates missing parent directories; an existing directory is left alone.
     */
    private fun ensureDirectory(file: File) {
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Fills each unset depend value from shared defaults, so a null depend still gives a complete
     * config built entirely from those defaults.
     */
    @JvmStatic
    fun createLoaderConfig(context: Context, depend: IResourceLoadDepend?): ResourceLoaderConfig {
        // "placeholder" marks a value the host did not configure
        val geckoHost = if (depend?.geckoHost == "placeholder") null else depend?.geckoHost
        // The prefix list counts as unset when it equals AbsResourceLoadDepend.placeholderList,
        // compared by list equality.
        val prefixes = if (depend?.offlineHostPrefix == AbsResourceLoadDepend.placeholderList) null else depend?.offlineHostPrefix
        val accessKey = if (depend?.geckoAccessKey == "placeholder") null else depend?.geckoAccessKey
        val rootDir = if (depend?.offlineRootDir == "placeholder") null else depend?.offlineRootDir

        val hostString = (geckoHost ?: DomainConfig.geckoHost)
        val region = BaseRuntime.hostContextDepend?.region ?: ""
        val prefixList = prefixes ?: (RifleDependencies.instance.offlineDepend?.offlineHostPrefix ?: emptyList())
        // Host identity fields become "" when no host context is set instead of failing.
        val appId = BaseRuntime.hostContextDepend?.appId?.toString() ?: ""
        val versionName = BaseRuntime.hostContextDepend?.versionName ?: ""
        val deviceId = BaseRuntime.hostContextDepend?.deviceId ?: ""

        val customAccessKey = accessKey ?: defaultAccessKey
        val offlineDir = rootDir ?: getOfflineDir(context, depend?.resourceLoadStrategy)
        val depender = depend?.resourceLoadStrategy?.depender ?: defaultDepender

        // True when no root directory was configured; false when the configured path contains the
        // app's files path or external files path, so "/data/x/files/web" with filesDir
        // "/data/x/files" gives false.
        val isParametersNecessary = rootDir?.let {
            !it.contains(context.filesDir.absolutePath) && !it.contains(FileUtils2.externalFilesDir(context)?.absolutePath ?: "")
        } ?: true

        val geckoConfig = GeckoConfig(
            customAccessKey,
            offlineDir,
            depender,
            isParametersNecessary
        ).apply {
            // Without offlineDepend or network settings the defaults are app log monitoring off,
            // server monitoring on, GeckoX V4 on and update on init on.
            appLogMonitor = RifleDependencies.instance.offlineDepend?.geckoNeedAppLog() ?: false
            serverMonitor = RifleDependencies.instance.offlineDepend?.geckoNeedServerMonitor() ?: true
            // Passing false means a non-GECKOX config takes the host's own geckoLocalInfo rather
            // than "rifle_cn".
            localInfo = getLocalInfo(depend, false)
            useGeckoXV4 = RifleSettingManager.instance.getNetworkSettings()?.useGeckoXV4 ?: true
            updateWhenInit = RifleSettingManager.instance.getNetworkSettings()?.updateWhenInit ?: true
        }
        val loader = ResourceLoaderConfig(
            hostString,
            region = region,
            hostPrefix = prefixList,
            appId = appId,
            appVersion = versionName,
            did = deviceId,
            geckoConfig = geckoConfig,
            loaderDepender = DefaultResourceLoaderDepender()
        ).apply {
            setCacheEnabled(true)
            setSyncEnabled(true)
            // The strategy's network implementation goes to the setter matching its type; any
            // other or missing type sets neither.
            when (depend?.resourceLoadStrategy?.geckoType) {
                ResourceLoadType.GECKO -> setGeckoNetworkImpl(depend?.resourceLoadStrategy?.networkImpl)
                ResourceLoadType.GECKOX -> setGeckoXNetworkImpl(depend?.resourceLoadStrategy?.networkImpl)
                else -> null
            }
        }

        // The preload task runs on the short-IO executor, so it may still be running after the
        // config is returned, and it is queued again on each call while channels are configured.
        channelList.takeIf { it.isNotEmpty() }?.let {
            Schedulers.shortIO().execute(ChannelPreloadTask(
                channels = it,
                resourceLoadDepend = depend
            ))
        }

        return loader
    }

    /**
     * GECKOX always gets ""; other types get "rifle_cn" when useRifleLocalInfo is true, otherwise
     * the host's value or "" when it is null.
     */
    private fun getLocalInfo(
        depend: IResourceLoadDepend?,
        useRifleLocalInfo: Boolean
    ): String = when (depend?.resourceLoadStrategy?.geckoType) {
        ResourceLoadType.GECKOX -> ""
        else -> if (useRifleLocalInfo) "rifle_cn" else (depend?.geckoLocalInfo.orEmpty())
    }

    /**
     * Returns null for a null depend; forceUse replaces both the host's root directory and access
     * key with the local defaults even when they were set.
     */
    @JvmStatic
    fun createGeckoConfig(context: Context, depend: IResourceLoadDepend?, forceUse: Boolean): GeckoConfig? {
        depend ?: return null

        val localDir = if (forceUse || depend.offlineRootDir == "placeholder") getOfflineDir(context, depend.resourceLoadStrategy) else depend.offlineRootDir
        val accessKey = if (forceUse || depend.geckoAccessKey == "placeholder") defaultAccessKey else depend.geckoAccessKey
        val depender: GeckoDepender = depend.resourceLoadStrategy?.depender ?: defaultDepender
        // Unlike in createLoaderConfig, this flag is always computed from the chosen directory, so
        // a forced or default directory inside filesDir gives false.
        val isParametersNecessary = !localDir.contains(context.filesDir.absolutePath) && !localDir.contains(FileUtils2.externalFilesDir(context)?.path ?: "")

        val config = GeckoConfig(accessKey, localDir, depender, isParametersNecessary).apply {
            appLogMonitor = RifleDependencies.instance.offlineDepend?.geckoNeedAppLog() ?: false
            serverMonitor = RifleDependencies.instance.offlineDepend?.geckoNeedServerMonitor() ?: true
            localInfo = getLocalInfo(depend, forceUse)
            useGeckoXV4 = RifleSettingManager.instance.getNetworkSettings()?.useGeckoXV4 ?: true
            updateWhenInit = RifleSettingManager.instance.getNetworkSettings()?.updateWhenInit ?: true
        }

        return config
    }

    /**
     * Fallback depender that reports no channel versions, treats every channel as unavailable,
     * answers every resource path with "offlineX", returns task configs unchanged and does nothing
     * on update checks or init.
     */
    private val defaultDepender = object : GeckoDepender {
        // Reading resourceLoader before it is assigned throws
        // UninitializedPropertyAccessException.
        override lateinit var resourceLoader: ResourceLoader

        override fun getName(): String = super.getName()

        override fun getChannelVersionMap(offlineDir: String, accessKey: String): Map<String, String> = LinkedHashMap()

        override fun resolveTaskConfig(uri: Uri, config: TaskConfig): TaskConfig = config

        override fun getResourcePath(offlineDir: String, accessKey: String, relativePath: String): String = "offlineX"

        override fun isChannelAvailable(rootDir: String, accessKey: String, channel: String): Boolean = false

        override fun getChannelVersion(rootDir: String, accessKey: String, channel: String): Long = super.getChannelVersion(rootDir, accessKey, channel)

        override fun checkUpdate(config: TaskConfig, channelList: List<String>, listener: GeckoUpdateListener?) = Unit

        override fun initTask(config: TaskConfig) = Unit
    }
}
