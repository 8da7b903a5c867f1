/*
 * Fluent builder for CollectPageConfig: each with method stores one value in a private field and
 * returns the same builder, and build copies all stored values into a new config. The setters for
 * openId, aid, sceneId and hostEventParameters take non-null arguments, so those fields stay null
 * only if they are never set.
 */
package com.bytedance.awemeopen.export.api.pageconfig.collect

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra

@Keep
class CollectPageConfigBuilder {
    companion object {
        const val CONFIG_KEY = "COLLECT_PAGE_CONFIG_CONFIG_KEY"
    }

    private var profileFollowExtra: ProfileFollowExtra? = null
    private var hideLongPressTab: Boolean = false

    private var openId: String? = null
    private var aid: String? = null
    /**
     * Unlike CollectPageConfig.isLive, this field is non-null and defaults to false. A built
     * config therefore never has isLive null, even when withIsLiveType was never called.
     */
    private var isLiveType: Boolean = false
    private var sceneId: String? = null
    private var hostEventParameters: HostEventParameters? = null
    fun withProfileFollowExtra(followExtra: ProfileFollowExtra?): CollectPageConfigBuilder {
        profileFollowExtra = followExtra
        return this
    }

    fun withHideLongPressTab(hideLongPressTab: Boolean): CollectPageConfigBuilder {
        this.hideLongPressTab = hideLongPressTab
        return this
    }


    fun withOpenId(openId: String): CollectPageConfigBuilder {
        this.openId = openId
        return this
    }

    fun withAid(aid: String): CollectPageConfigBuilder {
        this.aid = aid
        return this
    }

    fun withIsLiveType(isLiveType: Boolean): CollectPageConfigBuilder {
        this.isLiveType = isLiveType
        return this
    }

    fun withSceneId(sceneId: String): CollectPageConfigBuilder {
        this.sceneId = sceneId
        return this
    }

    fun withHostEventParameters(hostEventParameters: HostEventParameters): CollectPageConfigBuilder {
        this.hostEventParameters = hostEventParameters
        return this
    }


    /**
     * Each call creates a fresh CollectPageConfig, so one builder can produce several configs. The
     * ProfileFollowExtra and HostEventParameters objects are assigned by reference, not copied, so
     * those configs share them.
     */
    fun build(): CollectPageConfig {
        val collectPageConfig = CollectPageConfig()
        collectPageConfig.profileFollowExtra = profileFollowExtra
        collectPageConfig.hideLongPressTab = hideLongPressTab


        collectPageConfig.aid = aid
        collectPageConfig.openId = openId
        collectPageConfig.isLive = isLiveType
        collectPageConfig.sceneId = sceneId
        collectPageConfig.hostEventParameters = hostEventParameters

        return collectPageConfig
    }
}
