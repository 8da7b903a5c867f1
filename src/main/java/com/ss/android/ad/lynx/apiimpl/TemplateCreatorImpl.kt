/*
 * Finds ad template bytes by url in a fixed order: an LRU memory cache, then the Gecko store read
 * through the template service under the builder creator's channel, then the shared fetcher.
 * initGeckox must run before lookups can reach the Gecko store or report its readiness and
 * version; until then those paths give null, false or 0. Only bytes from the fetcher are put into
 * the memory cache, so a template found in the Gecko store is read from the store again on the
 * next lookup.
 */
package com.ss.android.ad.lynx.apiimpl

import android.net.Uri
import android.util.LruCache
import androidx.annotation.Keep
import com.bytedance.geckox.utils.ResLoadUtils
import com.ss.android.ad.lynx.api.ITemplateCreator
import com.ss.android.ad.lynx.api.model.TemplateDataInfo
import com.ss.android.ad.lynx.geckox.GeckoxAdapter
import com.ss.android.ad.lynx.geckox.GeckoxBuildAdapter
import com.ss.android.ad.lynx.template.TemplateManager
import com.ss.android.ad.lynx.template.gecko.IBaseGeckoBuilderCreator
import com.ss.android.ad.lynx.template.gecko.IGeckoTemplateService
import com.ss.android.ad.lynx.template.gecko.IGeckoxBuilderCreator
import com.ss.android.ad.lynx.template.url.ITemplateDataFetcher
import com.ss.android.excitingvideo.utils.RewardLogUtils
import java.io.File

/**
 * The implementation ITemplateCreator names (@ReflectImpl): ad templates by url from the memory
 * cache, then the Gecko template store, then the host's fetcher (TemplateManager's, shared with the
 * component loader); what the network gives is kept in memory.
 */
@Keep
class TemplateCreatorImpl : ITemplateCreator {
    /**
     * sizeOf is not overridden, so the limit counts entries, not bytes: up to eight templates
     * until setMemoryCacheSize changes it.
     */
    private var memoryCache = LruCache<String, ByteArray>(DEFAULT_MEMORY_CACHE_SIZE)
    private var geckoTemplateService: IGeckoTemplateService? = null
    private var geckoBuilderCreator: IGeckoxBuilderCreator? = null
    private var geckoxAdapter: GeckoxAdapter? = null

    /**
     * Example: a url fetched once before returns SOURCE_MEMORY; otherwise a Gecko hit returns
     * SOURCE_GECKO, else a successful fetch returns SOURCE_NETWORK, else null.
     */
    override fun getTemplateDataByUrl(url: String?): TemplateDataInfo? {
        if (url.isNullOrEmpty()) return null
        memoryCache.get(url)?.let { return TemplateDataInfo(it, url, TemplateDataInfo.SOURCE_MEMORY) }
        return fromGecko(geckoBuilderCreator?.channel, url) ?: fromNetwork(url)
    }

    /** A second try: the memory cache is skipped and the template fetched again. */
    override fun getTemplateDataByUrlReload(url: String?): TemplateDataInfo? {
        if (url.isNullOrEmpty()) return null
        // The Gecko store is skipped too; a successful fetch overwrites the url's cached entry.
        return fromNetwork(url)
    }

    /**
     * With tryGecko the given channel is tried first; the fallback through getTemplateDataByUrl
     * may try the store again under the creator's own channel.
     */
    override fun getTemplateDataByRealtimeData(channelName: String?, url: String?, tryGecko: Boolean): TemplateDataInfo? {
        if (url.isNullOrEmpty()) return null
        if (tryGecko) {
            fromGecko(channelName, url)?.let { return it }
        }
        return getTemplateDataByUrl(url)
    }

    /** No debug template is set in this app, so there is none. */
    override fun getDebugTemplateDataInfo(): TemplateDataInfo? = null

    override fun setTemplateDataFetcher(fetcher: ITemplateDataFetcher?) {
        TemplateManager.getInstance().templateDataFetcher = fetcher
    }

    /**
     * Without an adapter initGeckox has not built one yet; an IllegalArgumentException from the
     * adapter counts as not ready.
     */
    override fun isGeckoDataReady(accessKey: String?): Boolean {
        val adapter = geckoxAdapter ?: return false
        return try {
            adapter.isPackageActivate(geckoBuilderCreator?.channel, accessKey)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * The template service is kept even when this returns early, so the store can still be read
     * when a channel is given, while readiness stays false and the version 0 without an adapter.
     */
    override fun initGeckox(gBuilderCreator: IBaseGeckoBuilderCreator?, geckoTemplateService: IGeckoTemplateService?) {
        this.geckoTemplateService = geckoTemplateService
        val creator = gBuilderCreator as? IGeckoxBuilderCreator ?: return
        geckoBuilderCreator = creator
        val context = creator.context ?: return
        val buildAdapter = GeckoxBuildAdapter()
            .context(context)
            .accessKey(*listOfNotNull(creator.accessKey).toTypedArray())
            .appVersion(creator.appVersion ?: "")
            .appId(creator.appId.toLong())
            .deviceId(creator.deviceId)
            .network(creator.netWork)
            .path(GeckoxAdapter.geckoxDirPath(context))
        // The optional listener and executors are set only when the creator supplies them;
        // otherwise they stay unset on the builder.
        creator.geckoUpdateListener?.let { buildAdapter.geckoxUpdateListener(it) }
        creator.updateExecutor?.let { buildAdapter.updateExecutor(it) }
        creator.checkUpdateExecutor?.let { buildAdapter.checkUpdateExecutor(it) }
        val adapter = GeckoxAdapter(buildAdapter)
        geckoxAdapter = adapter
        // The channel is checked for updates at init only when the creator asks for it.
        if (creator.checkUpdateOnline()) {
            adapter.checkUpdateChannel(creator.channel, creator.accessKey)
        }
    }

    /** The newest template package version on disk, 0 when none is there. */
    override fun getGeckoTemplateVersion(): Int {
        // Reads from the directory the adapter was built with, so both the adapter and the creator
        // from initGeckox are needed.
        val adapter = geckoxAdapter ?: return 0
        val creator = geckoBuilderCreator ?: return 0
        return ResLoadUtils.getLatestChannelVersion(File(adapter.buildAdapter.path), creator.accessKey, creator.channel)
            ?.toInt() ?: 0
    }

    /**
     * A size of zero or less is ignored; a smaller size evicts the least recently used entries at
     * once.
     */
    override fun setMemoryCacheSize(size: Int) {
        if (size > 0) {
            memoryCache.resize(size)
        }
    }

    /** The store holds a template under its channel by the url's path. */
    private fun fromGecko(channel: String?, url: String): TemplateDataInfo? {
        val service = geckoTemplateService ?: return null
        if (channel.isNullOrEmpty()) return null
        // Example: a url whose path is /a/b.js is looked up as a/b.js; a url with no path passes
        // null to the service.
        val path = Uri.parse(url).path?.trimStart('/')
        val data = service.getTemplateData(channel, path) ?: return null
        // Empty bytes count as a miss, so the caller falls through to the fetcher.
        return TemplateDataInfo(data, url, TemplateDataInfo.SOURCE_GECKO).takeIf { it.isValid }
    }

    private fun fromNetwork(url: String): TemplateDataInfo? {
        // With no fetcher set on the shared TemplateManager there is no network source.
        val fetcher = TemplateManager.getInstance().templateDataFetcher ?: return null
        // A throwing fetcher is logged and treated as a miss instead of reaching the caller.
        val data = try {
            fetcher.fetch(url)
        } catch (e: Exception) {
            RewardLogUtils.error("fetch template $url failed", e)
            null
        }
        // Null or empty results are not cached, so the next lookup tries again.
        if (data == null || data.isEmpty()) return null
        memoryCache.put(url, data)
        return TemplateDataInfo(data, url, TemplateDataInfo.SOURCE_NETWORK)
    }

    companion object {
        private const val DEFAULT_MEMORY_CACHE_SIZE = 8
    }
}
