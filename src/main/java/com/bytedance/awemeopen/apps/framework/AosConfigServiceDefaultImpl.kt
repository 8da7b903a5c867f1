package com.bytedance.awemeopen.apps.framework

import android.content.Context
import android.view.View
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
import com.bytedance.awemeopen.export.api.config.AosConfig
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl

/**
 * Fallback implementation, constructed directly by AosExtConfig when BdpManager has no
 * AosConfigService registered. Most members return fresh defaults or fixed values and keep no
 * state of their own.
 */
@BdpServiceImpl(title = "aosconfig", desc = "", owner = "config.maintainer", priority = -10, services = [AosConfigService::class])
class AosConfigServiceDefaultImpl : AosConfigService {
    override fun isDebugEnabled(): Boolean {
        return true
    }

    override fun getPageTransition(): AosPageTransition {
        return AosPageTransition()
    }

    override fun getPlayerConfig(): IntegerSettings {
        return NoPlayerMargins
    }

    /**
     * Returns a new no-op listener on every call, so page events reported through it are dropped.
     */
    override fun getPageStateListener(): PageStateListener {
        return NoOpLogger()
    }

    override fun getFeedConfig(): AosFollowConfig {
        return AosFollowConfig()
    }

    override fun getCommentConfig(): AosCommentConfig {
        return AosCommentConfig()
    }

    override fun getSeriesConfig(): AosFollowFeedConfig {
        return AosFollowFeedConfig()
    }

    override fun getPreloadConfig(): FollowFeedOptions {
        // Returns a new instance per call. The auto-play flag lives in shared preferences, so
        // every instance reads and writes the same value.
        return RecommendFeedAutoPlayConfig()
    }
    /**
     * Fires the callback once, right away, with a null value, whatever the type. The callback is
     * not kept, so no later changes are delivered.
     */
    override fun registerValueCallback(type: Int, callback: AosConfigService.KeyValueCallback) {
        callback.onValueChanged(type.toString(), true)
    }

    override fun createSchemaView(
        context: Context,
        versionCode: String,
        params: String,
        handleBySdkCallback: IHandleBySdkCallback
    ): View? {
        return null
    }

    override fun onInit() {
    }

    override fun isSchemaEnabled(context: Context, packageName: String): Boolean {
        return false
    }

    override fun openBookCard(
        context: Context,
        bookId: String,
        isFree: Boolean,
        onProgress: ((current: Float, total: Float) -> Unit)?
    ): Boolean {
        return false
    }

    override fun onRelease() {
    }

    override fun isHostSchemaEnabled(context: Context, scheme: String): Boolean {
        return false
    }

    override fun getLightConfig(): ImpressionCallback {
        return super.getLightConfig()
    }

    override fun getCollectConfig(): AosCollectConfig {
        return super.getCollectConfig()
    }

    override fun getPageConfig(): AosPhotoConfig {
        return super.getPageConfig()
    }

    override fun getPlayerSettings(): AosExportFeedListPreloadConfig {
        return super.getPlayerSettings()
    }

    override fun getFeedSettings(): DuplicateRemovalConfig {
        return super.getFeedSettings()
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun registerConfigCallback(callback: AosConfigService.ConfigCallback) {
        // Same pattern as registerValueCallback: one immediate call with a fresh snapshot, then
        // the callback is dropped.
        callback.onConfigChanged(AosConfig())
    }

    override fun getLastShowEnterToastTime(openId: String): Long {
        return super.getLastShowEnterToastTime(openId)
    }

    override fun isSeriesEnabled(): Boolean {
        // This flag is independent of AosSeriesConfigServiceDefaultImpl.isSeriesEnabled, which
        // returns false.
        return true
    }

    override fun isLightEnabled(): Boolean {
        return true
    }

    /**
     * Without a host config the feed bar keeps its own margins (both values unset).
     */
    private object NoPlayerMargins : IntegerSettings {
        override fun getFirstValue(): Int? = null
        override fun getSecondValue(): Int? = null
    }
}
