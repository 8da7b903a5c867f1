/*
 * Acts as the single access point for AosConfigService. Its one instance, created in the
 * companion, looks up a registered implementation through BdpManager at construction and falls
 * back to AosConfigServiceDefaultImpl when the lookup yields null. Every interface method forwards
 * to that resolved service, so behaviour depends entirely on which implementation was picked. The
 * companion adds shorthand properties and functions that route through the instance, plus two
 * helpers: one fires onStart, the other sends a non-empty link to SchemaRouter.
 * isRecentlySeeEnabled alone bypasses the service and reads a settings group directly.
 */
package com.bytedance.awemeopen.apps.framework

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.awemeopen.apps.framework.schema.SchemaRouter
import com.bytedance.awemeopen.export.api.AosConfigService
import com.bytedance.awemeopen.export.api.collect.AosCollectConfig
import com.bytedance.awemeopen.export.api.comment.AosCommentConfig
import com.bytedance.awemeopen.export.api.settings.IntegerSettings
import com.bytedance.awemeopen.export.api.duplicate.DuplicateRemovalConfig
import com.bytedance.awemeopen.export.api.followfeed.AosFollowFeedConfig
import com.bytedance.awemeopen.export.api.followfeed.FollowFeedOptions
import com.bytedance.awemeopen.export.api.follow.AosFollowConfig
import com.bytedance.awemeopen.export.api.page.PageStateListener
import com.bytedance.awemeopen.export.api.host.IHandleBySdkCallback
import com.bytedance.awemeopen.export.api.impression.ImpressionCallback
import com.bytedance.awemeopen.export.api.photo.AosPhotoConfig
import com.bytedance.awemeopen.export.api.preload.config.AosExportFeedListPreloadConfig
import com.bytedance.awemeopen.export.api.pagetransition.AosPageTransition
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * The private constructor leaves the companion's instance as the only object, so the service
 * lookup below runs once.
 */
class AosExtConfig private constructor() : AosConfigService {

    override fun getLastShowEnterToastTime(openId: String): Long {
        return service.getLastShowEnterToastTime(openId)
    }

    companion object {
        @JvmField
        val instance = AosExtConfig()

        /**
         * These are computed getters: each access goes through instance to the service again.
         * Nothing is cached, so every read returns whatever the service hands back at that moment.
         */
        val service: AosConfigService
            get() = instance.service

        val playerConfig: IntegerSettings?
            get() = instance.getPlayerConfig()

        val isLightEnabled: Boolean
            get() = instance.isLightEnabled()

        val feedSettings: DuplicateRemovalConfig
            get() = instance.getFeedSettings()

        /**
         * These functions map one-to-one onto interface getters under other names, e.g.
         * autoPlayConfig() returns getPreloadConfig() and impressionCallback() returns
         * getLightConfig().
         */
        fun commentConfig(): AosCommentConfig = instance.getCommentConfig()

        fun autoPlayConfig(): FollowFeedOptions = instance.getPreloadConfig()

        fun followFeedConfig(): AosFollowFeedConfig = instance.getSeriesConfig()

        fun feedListPreloadConfig(): AosExportFeedListPreloadConfig = instance.getPlayerSettings()

        fun impressionCallback(): ImpressionCallback = instance.getLightConfig()

        fun photoConfig(): AosPhotoConfig = instance.getPageConfig()

        /**
         * The host is told an SDK page is about to open (its onStart).
         */
        fun onHostStartOpen() {
            instance.onStart()
        }

        /**
         * A link from a feed bar goes through the SDK's schema router; an empty one is ignored.
         */
        fun openLink(context: Context, link: String) {
            if (link.isEmpty()) {
                return
            }
            // Uri.parse does not validate its input, so any non-empty string reaches the router as
            // a Uri. How an unknown link is handled is decided by SchemaRouter.
            SchemaRouter.route(context, Uri.parse(link))
        }
    }

    /**
     * Resolved once, when the instance is built. A null from getService selects
     * AosConfigServiceDefaultImpl, and that choice is not revisited afterwards.
     */
    val service = BdpManager.getInst().getService(AosConfigService::class.java)
        ?: AosConfigServiceDefaultImpl()

    override fun createSchemaView(
        context: Context,
        versionCode: String,
        params: String,
        handleBySdkCallback: IHandleBySdkCallback
    ): View? {
        // This override and every one below pass arguments and results through unchanged, adding
        // no checks, caching or threading of their own.
        return service.createSchemaView(context, versionCode, params, handleBySdkCallback)
    }

    override fun onInit() {
        service.onInit()
    }

    override fun registerValueCallback(type: Int, callback: AosConfigService.KeyValueCallback) {
        service.registerValueCallback(type, callback)
    }


    override fun isSchemaEnabled(context: Context, packageName: String): Boolean {
        return service.isSchemaEnabled(context, packageName)
    }

    override fun openBookCard(
        context: Context,
        bookId: String,
        isFree: Boolean,
        onProgress: ((current: Float, total: Float) -> Unit)?
    ): Boolean {
        return service.openBookCard(context, bookId, isFree, onProgress)
    }

    override fun onRelease() {
        service.onRelease()
    }

    override fun registerConfigCallback(callback: AosConfigService.ConfigCallback) {
        service.registerConfigCallback(callback)
    }

    override fun isHostSchemaEnabled(context: Context, scheme: String): Boolean {
        return service.isHostSchemaEnabled(context, scheme)
    }

    override fun getPageTransition(): AosPageTransition {
        return service.getPageTransition()
    }

    override fun getPlayerConfig(): IntegerSettings? {
        return service.getPlayerConfig()
    }

    override fun getPageStateListener(): PageStateListener {
        return service.getPageStateListener()
    }

    override fun getFeedConfig(): AosFollowConfig {
        return service.getFeedConfig()
    }

    override fun getCommentConfig(): AosCommentConfig {
        return service.getCommentConfig()
    }

    override fun getSeriesConfig(): AosFollowFeedConfig {
        return service.getSeriesConfig()
    }


    override fun isDebugEnabled(): Boolean {
        return service.isDebugEnabled()
    }

    override fun getPreloadConfig(): FollowFeedOptions {
        return service.getPreloadConfig()
    }

    override fun isSeriesEnabled(): Boolean {
        return service.isSeriesEnabled()
    }

    override fun isLightEnabled(): Boolean {
        return service.isLightEnabled()
    }


    override fun getLightConfig(): ImpressionCallback {
        return service.getLightConfig()
    }

    override fun getCollectConfig(): AosCollectConfig {
        return service.getCollectConfig()
    }

    override fun getPageConfig(): AosPhotoConfig {
        return service.getPageConfig()
    }

    override fun getPlayerSettings(): AosExportFeedListPreloadConfig {
        return service.getPlayerSettings()
    }

    override fun getFeedSettings(): DuplicateRemovalConfig {
        return service.getFeedSettings()
    }


    /**
     * Whether the profile's works list offers the "recently seen" locate button: the flag
     * show_recently_see of the "ao_user_config" settings group (where RecentlySeeHelper also reads
     * its locate count); off when the group or key is missing.
     */
    fun isRecentlySeeEnabled(): Boolean =
        SettingsManager.getSettings2("ao_user_config")?.optBoolean("show_recently_see", false) ?: false

    /**
     * Also reached through the companion's onHostStartOpen. onStop has no companion shortcut and
     * must be called on instance.
     */
    override fun onStart() {
        service.onStart()
    }

    override fun onStop() {
        service.onStop()
    }
}
