/*
 * Declares the extension service a host implements so the SDK can read its feature flags,
 * per-component configs, lifecycle hooks and schema handling. Members with bodies (onInit,
 * onRelease, getLastShowEnterToastTime, isHostAppInstalled, and the light, collect, page,
 * player-settings and feed-settings getters) work without an override, while every other member
 * must be supplied. Change listeners are passed in through registerValueCallback and
 * registerConfigCallback. DefaultConfigs repeats several default bodies as helpers that take the
 * service.
 */
package com.bytedance.awemeopen.export.api

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.export.api.collect.AosCollectConfig
import com.bytedance.awemeopen.export.api.comment.AosCommentConfig
import com.bytedance.awemeopen.export.api.snapshot.ConfigSnapshot as ConfigData
import com.bytedance.awemeopen.export.api.duplicate.DuplicateRemovalConfig
import com.bytedance.awemeopen.export.api.follow.AosFollowConfig
import com.bytedance.awemeopen.export.api.followfeed.AosFollowFeedConfig
import com.bytedance.awemeopen.export.api.followfeed.FollowFeedOptions
import com.bytedance.awemeopen.export.api.host.IHandleBySdkCallback
import com.bytedance.awemeopen.export.api.impression.EmptyImpressionCallback
import com.bytedance.awemeopen.export.api.impression.ImpressionCallback
import com.bytedance.awemeopen.export.api.page.PageStateListener
import com.bytedance.awemeopen.export.api.pagetransition.AosPageTransition
import com.bytedance.awemeopen.export.api.photo.AosPhotoConfig
import com.bytedance.awemeopen.export.api.preload.config.AosExportFeedListPreloadConfig
import com.bytedance.awemeopen.export.api.settings.IntegerSettings
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

@BdpService(category = "配置", owner = "zhangsan", title = "宿主扩展配置接口", desc = "标准版宿主可定制的扩展", since = "1.0.0")
interface AosConfigService : IBdpService {

    interface KeyValueCallback {
        fun onValueChanged(key: String, value: Boolean)
    }

    interface ConfigCallback {
        /**
         * The argument is a ConfigSnapshot, imported under the alias ConfigData.
         */
        fun onConfigChanged(config: ConfigData)
    }

    /** The interface's default bodies, for implementations that hand back the defaults explicitly. */
    object DefaultConfigs {
        fun createDefaultLightConfig(service: AosConfigService): ImpressionCallback = EmptyImpressionCallback()
        fun createDefaultCollectConfig(service: AosConfigService) = AosCollectConfig()
        fun createDefaultPageConfig(service: AosConfigService) = AosPhotoConfig()
        /**
         * Mirrors the default of getPlayerSettings, not of getPlayerConfig, which has no body and
         * returns IntegerSettings?.
         */
        fun createDefaultPlayerConfig(service: AosConfigService) = AosExportFeedListPreloadConfig()
        /**
         * Mirrors the default of getFeedSettings; getFeedConfig returns AosFollowConfig and has no
         * body.
         */
        fun createDefaultFeedConfig(service: AosConfigService) = DuplicateRemovalConfig()
        /**
         * onStart and onStop are abstract on the interface, so these empty helpers give an
         * implementation something to delegate to.
         */
        fun onStart(service: AosConfigService) {}
        fun onStop(service: AosConfigService) {}
        fun getLastShowEnterToastTime(service: AosConfigService, openId: String): Long = -1L
    }

    /**
     * AosSeriesConfigService declares the same signature, so a class implementing both services
     * writes one body that answers both.
     */
    fun isSeriesEnabled(): Boolean

    fun isLightEnabled(): Boolean

    fun isDebugEnabled(): Boolean

    /**
     * Whether the Douyin app (the SDK's host app, package com.ss.android.ugc.aweme) is installed:
     * without it the profile page offers "go to Douyin" instead of follow.
     */
    val isHostAppInstalled: Boolean
        get() = com.bytedance.awemeopen.infra.base.application.ApplicationHolder.getApplication()
            .packageManager.getLaunchIntentForPackage("com.ss.android.ugc.aweme") != null

    fun registerValueCallback(key: Int, callback: KeyValueCallback)

    fun registerConfigCallback(callback: ConfigCallback)

    fun onInit() {
    }

    /**
     * Abstract, unlike onInit and onRelease, so every implementation must write it, even if empty.
     */
    fun onStop()

    fun onStart()

    fun onRelease() {
    }

    /**
     * Returns -1 for every openId unless overridden, the same value that
     * DefaultConfigs.getLastShowEnterToastTime gives.
     */
    fun getLastShowEnterToastTime(openId: String): Long {
        return -1L
    }

    /**
     * 获取评论组件配置
     */
    fun getCommentConfig(): AosCommentConfig

    fun getPageStateListener(): PageStateListener

    /**
     * 获取轻互动配置
     */
    fun getLightConfig(): ImpressionCallback {
        return EmptyImpressionCallback()
    }

    /**
     * 获取收藏组件配置
     */
    fun getCollectConfig(): AosCollectConfig {
        // Each call builds a new AosCollectConfig with isEnableCollect = true, so collecting stays
        // on unless the host overrides this.
        return AosCollectConfig()
    }

    /**
     * 获取转场组件配置
     */
    fun getPageTransition(): AosPageTransition

    fun getPageConfig(): AosPhotoConfig {
        return AosPhotoConfig()
    }

    /**
     * Nullable and abstract, separate from getPlayerSettings, which has a non-null default.
     */
    fun getPlayerConfig(): IntegerSettings?

    fun getPlayerSettings(): AosExportFeedListPreloadConfig {
        return AosExportFeedListPreloadConfig()
    }

    fun getSeriesConfig(): AosFollowFeedConfig

    fun getFeedConfig(): AosFollowConfig

    fun getFeedSettings(): DuplicateRemovalConfig {
        return DuplicateRemovalConfig()
    }

    fun getPreloadConfig(): FollowFeedOptions

    fun createSchemaView(context: Context, schema: String, url: String, ext: IHandleBySdkCallback): View?

    /**
     * 判断当前schema能否被处理
     */
    fun isSchemaEnabled(context: Context, schema: String): Boolean

    fun isHostSchemaEnabled(context: Context, schema: String): Boolean

    /**
     * Kotlin callers get horizon = false and callback = null by default. An override may not
     * restate these defaults, so implementations inherit them. Java callers must pass all four
     * arguments.
     */
    fun openBookCard(context: Context, bookId: String, horizon: Boolean = false,callback :((Float,Float)->Unit)?= null) : Boolean
}
