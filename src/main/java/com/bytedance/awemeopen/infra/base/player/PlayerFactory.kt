/*
 * Creates players and passes start-up settings to the AoPlayerService looked up through
 * ServiceUtils. initialize copies PlayerConfig fields into a ServicePlayerConfig as assigned below
 * and also hands over the whole PlayerConfig inside an InitConfigListener. createPlayer returns a
 * new ServicePlayerAdapter on each call, and that adapter looks up the service on its own.
 */
package com.bytedance.awemeopen.infra.base.player

import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.player.AoPlayerService
import com.bytedance.awemeopen.servicesapi.player.PlayerHandle
import com.bytedance.awemeopen.servicesapi.player.ServicePlayerConfig

object PlayerFactory {

    fun createPlayer(): Player {
        return ServicePlayerAdapter()
    }

    fun initialize(aoPlayerInitConfig: PlayerConfig) {

        val ttsdkPath = aoPlayerInitConfig.ttSDKLicensePath
        val config = ServicePlayerConfig().apply {
            isPaused = aoPlayerInitConfig.debug
            sceneId = aoPlayerInitConfig.appChannel
            scene = aoPlayerInitConfig.appName
            token = aoPlayerInitConfig.appVersion
            startTime = aoPlayerInitConfig.startTimeMillis
            tag = ttsdkPath
            handle = InitConfigListener(aoPlayerInitConfig)
        }
        ServiceUtils.getService(AoPlayerService::class.java).initPlayer(config)
    }

    /**
     * Only stores the config; it declares no members of its own.
     */
    class InitConfigListener(private val config: PlayerConfig?): PlayerHandle
}
