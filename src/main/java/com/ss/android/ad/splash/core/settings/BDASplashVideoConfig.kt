/*
 * Holds the splash video settings for super-resolution and hardware decoding. Values can only be
 * set through fromJson, because every setter is private.
 */
package com.ss.android.ad.splash.core.settings

import org.json.JSONObject

/**
 * 开屏视频相关配置
 */
class BDASplashVideoConfig {

    /**
     * 是否开启 SR 超分
     */
    var enableSR: Boolean = false
        private set

    /**
     * SR 超分算法类型
     */
    var srAlgType: Int = -1
        private set

    /**
     * 是否开启硬解码
     */
    var enableHardDecode: Boolean = false
        private set

    /**
     * SR 优化：是否异步创建 SR 超分渲染器
     */
    var enableAsyncInitSR: Boolean = false
        private set

    /**
     * 使用 SR 超分渲染时，视频最大纹理尺寸 Height
     */
    var srMaxTextureHeight: Int = 1920
        private set

    /**
     * 使用 SR 超分渲染时，视频最大纹理尺寸 Width
     */
    var srMaxTextureWidth: Int = 1080
        private set

    companion object {

        @JvmStatic
        fun fromJson(json: JSONObject?): BDASplashVideoConfig {
            // A null json returns these field defaults unchanged, so the height stays 1920.
            val config = BDASplashVideoConfig()

            // When json is present, a missing key uses the optInt fallback, which is 2340 for the
            // height, not 1920. Each flag is true only when its value equals 1, so a value of 2
            // gives false.
            json?.let {
                config.enableSR = it.optInt("enable_sr", 0) == 1
                config.srAlgType =  it.optInt("sr_alg_type", -1)
                config.enableHardDecode = it.optInt("enable_hard_decode", 0) == 1
                config.enableAsyncInitSR = it.optInt("enable_async_init_sr", 0) == 1
                config.srMaxTextureHeight = it.optInt("sr_max_texture_height", 2340)
                config.srMaxTextureWidth = it.optInt("sr_max_texture_width", 1080)
            }

            return config
        }
    }
}
