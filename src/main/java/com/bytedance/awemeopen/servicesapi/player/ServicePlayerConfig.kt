package com.bytedance.awemeopen.servicesapi.player

/** Set-up values for the host player (see PlayerFactory and ServicePlayerAdapter.createConfig). */
class ServicePlayerConfig {
    var isPaused: Boolean = false
    var sceneId: String? = null
    var scene: String? = null
    var token: String? = null
    var startTime: Long = 0
    var tag: String? = null
    var handle: PlayerHandle? = null
}
