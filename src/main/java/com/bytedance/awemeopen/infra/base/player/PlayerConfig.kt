/*
 * Holds player start-up settings. Each default is read from DebugMode or AoEnvironment when an
 * instance is constructed, so later changes to those values do not reach existing configs.
 */
package com.bytedance.awemeopen.infra.base.player

import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.base.env.AoEnvironment

class PlayerConfig(
    val debug: Boolean = DebugMode.isDebug,
    val appChannel: String = AoEnvironment.hostAid,
    val appName: String = AoEnvironment.hostChannelName,
    val appVersion: String = AoEnvironment.hostVersion,
    val startTimeMillis: Long = 0,
    val ttSDKLicensePath: String = "",
    val listener: PlayerTag? = null,
)
