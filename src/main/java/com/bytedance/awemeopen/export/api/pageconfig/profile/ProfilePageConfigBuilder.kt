/*
 * Collects profile page settings through chained with- calls, each of which stores one value and
 * returns the same builder, then copies them all into a new ProfilePageConfig in build. Fields
 * that are never set keep their defaults: null for the strings and objects, false for the flags,
 * and an empty JSONObject. The companion adds a factory and two string keys that Java sees as
 * static fields.
 */
package com.bytedance.awemeopen.export.api.pageconfig.profile

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra

import org.json.JSONObject

@Keep
class ProfilePageConfigBuilder {
  /**
   * Defaults to false and is always copied to isLive, so a built config never has isLive null,
   * unlike one made with the no-argument constructor.
   */
  private var isLiveType: Boolean = false
  private var profileFollowExtra: ProfileFollowExtra? = null
  private var openId: String? = null
  private var aid: String? = null
  private var userProfile: String? = null
  private var sceneId: String? = null
  private var hideLongPressTab: Boolean = false
  private var uselessFollowChannel: Boolean = false
  private var hostEventParameters: HostEventParameters? = null
  /**
   * build hands this same JSONObject to the config without copying, so later edits through either
   * reference, or through a second build, are shared.
   */
  private var hostCommonParams = JSONObject()

  fun withProfileFollowExtra(followExtra: ProfileFollowExtra?): ProfilePageConfigBuilder {
    this.profileFollowExtra = followExtra
    return this
  }

  fun withHideLongPressTab(hideLongPressTab: Boolean): ProfilePageConfigBuilder {
    this.hideLongPressTab = hideLongPressTab
    return this
  }

  fun withUselessFollowChannel(uselessFollowChannel: Boolean): ProfilePageConfigBuilder {
    this.uselessFollowChannel = uselessFollowChannel
    return this
  }

  fun withOpenId(openId: String): ProfilePageConfigBuilder {
    this.openId = openId
    return this
  }

  fun withAid(aid: String): ProfilePageConfigBuilder {
    this.aid = aid
    return this
  }

  fun withUserProfile(userProfile: String): ProfilePageConfigBuilder {
    this.userProfile = userProfile
    return this
  }

  fun withIsLiveType(isLiveType: Boolean): ProfilePageConfigBuilder {
    this.isLiveType = isLiveType
    return this
  }

  fun withSceneId(sceneId: String): ProfilePageConfigBuilder {
    this.sceneId = sceneId
    return this
  }

  fun withHostEventParameters(hostEventParameters: HostEventParameters): ProfilePageConfigBuilder {
    this.hostEventParameters = hostEventParameters
    return this
  }

  fun withHostCommonParams(hostCommonParams: JSONObject): ProfilePageConfigBuilder {
    this.hostCommonParams = hostCommonParams
    return this
  }

  /**
   * Can be called more than once, and each call makes a new config from the builder's current
   * values.
   */
  fun build(): ProfilePageConfig {
    val config = ProfilePageConfig()
    config.profileFollowExtra = profileFollowExtra
    config.hideLongPressTab = hideLongPressTab
    config.uselessFollowChannel = uselessFollowChannel
    config.aid = aid
    config.openId = openId
    config.isLive = isLiveType
    config.sceneId = sceneId
    config.userProfile = userProfile
    config.hostEventParameters = hostEventParameters
    config.hostCommonParams = hostCommonParams
    return config
  }

  companion object {
    fun createBuilder() = ProfilePageConfigBuilder()

    @JvmField val CONFIG_KEY = "PROFILE_PAGE_CONFIG_CONFIG_KEY"
    @JvmField val CONFIG_KEY_BUNDLE = "PROFILE_PAGE_CONFIG_CONFIG_KEY_BUNDLE"
  }
}
