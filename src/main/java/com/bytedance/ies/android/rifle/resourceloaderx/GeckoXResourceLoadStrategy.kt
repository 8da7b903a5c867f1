/*
 * Resource-load strategy backed by one GeckoXDepender held in the companion object, created on
 * first use and shared by all instances. Update requests turn the resource-load dependency into a
 * task config through TaskConfigFactory and pass it, with the channel list, to that depender;
 * checkUpdate also wraps the caller's listener in UpdateListenerAdapter. loadPrefetchConfig reads
 * a prefetch file from the offline cache directly, without going through the depender.
 */
package com.bytedance.ies.android.rifle.resourceloaderx

import android.text.TextUtils
import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.IResourceLoadStrategy
import com.bytedance.ies.android.rifle.initializer.depend.global.OnUpdateListener
import com.bytedance.ies.android.rifle.initializer.depend.global.ResourceLoadType
import com.bytedance.ies.android.rifle.offline.GeckoNetworkImpl
import com.bytedance.ies.android.rifle.offline.OfflineCacheUtils
import com.bytedance.ies.android.rifle.taskconfig.TaskConfigFactory
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.kit.resourceloader.GeckoXDepender
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoDepender
import java.io.File
import java.io.FileInputStream

class GeckoXResourceLoadStrategy : IResourceLoadStrategy {
    private val depender: GeckoDepender = instance

    override fun getDepender(): GeckoDepender {
        return depender
    }

    /**
     * Builds a new GeckoNetworkImpl on each call rather than caching one.
     */
    override fun getNetworkImpl(): Any {
        return GeckoNetworkImpl()
    }

    override fun checkUpdate(resourceLoadDepend: IResourceLoadDepend, channelList: List<String>, listener: OnUpdateListener?) {
        getDepender().checkUpdate(
            TaskConfigFactory.instance.createTaskConfig(resourceLoadDepend), channelList, UpdateListenerAdapter(listener))
    }

    /**
     * The cast holds because depender is always the companion's GeckoXDepender.
     */
    override fun updateHighPriority(resourceLoadDepend: IResourceLoadDepend, channelList: List<String>) {
        (getDepender() as GeckoXDepender).updateHighPriority(TaskConfigFactory.instance.createTaskConfig(resourceLoadDepend), channelList)
    }

    override fun loadPrefetchConfig(resourceLoadDepend: IResourceLoadDepend): String? {
        val path = OfflineCacheUtils.queryAvailableCachePath(resourceLoadDepend.offlineRootDir,
            resourceLoadDepend.geckoAccessKey, "gecko_hybrid_prefetch_config")
        RifleLogger.d(TAG, "loadPrefetchConfig path:$path")
        // Covers both a null path and an empty path from the cache lookup.
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val dir = File(path)
        if (dir.exists() && dir.listFiles() != null && dir.listFiles().isNotEmpty()) {
            for (file in dir.listFiles()) {
                // Matched ignoring case, so PREFETCH.json counts; the first readable match returns
                // its whole text.
                if ("prefetch.json".equals(file.name, ignoreCase = true)) {
                    try {
                        return FileInputStream(file.absolutePath).bufferedReader().use { it.readText() }
                    } catch (throwable: Throwable) {
                        // A read failure is logged and the loop moves on to any later files; with
                        // no readable match the method ends at return null.
                        RifleLogger.e(TAG, "loadPrefetchConfig failed", throwable)
                    }
                }
            }
        }
        return null
    }

    override fun getGeckoType(): ResourceLoadType {
        return ResourceLoadType.GECKOX
    }

    companion object {
        private var TAG = GeckoXResourceLoadStrategy::class.java.simpleName

        /**
         * Process-wide lazy value: the first strategy instance creates the depender, and later
         * instances reuse it.
         */
        private val dependerLazy = lazy { GeckoXDepender() }

        private val instance: GeckoXDepender
            get() = dependerLazy.value
    }
}
