/*
 * Describes when splash ad requests may run, parsed from JSON. A bitmask scene turns request kinds
 * on, and optional Schedule and HotFetch objects carry the cold-start and hot-start intervals.
 * Each check needs both its bit set and its matching object present.
 */
package com.ss.android.ad.splash.core.model

import org.json.JSONObject

/**
 * 开屏广告请求场景控制
 * @property scene 决策
 * @property schedule 冷启请求时间间隔
 * @property hotFetch 热启请求时间间隔
 */
class SplashRequestScene(
    val scene: Int,
    val schedule: Schedule?,
    val hotFetch: HotFetch?
) {
    /**
     * 当前场景是否可以使用定时请求
     */
    fun isScheduleValid(): Boolean {
        // Kotlin binds the infix and tighter than ==, so this tests the SPLASH_SCENE_TIMING bit.
        // For example, scene 3 passes and scene 2 fails.
        return scene and SPLASH_SCENE_TIMING == SPLASH_SCENE_TIMING && schedule != null
    }

    /**
     * 当前场景是否允许可以使用定时请求
     */
    fun isHotFetchValid(): Boolean {
        // Tests only bit 0x2, so scene 2 or scene 3 passes if hotFetch was parsed.
        return scene and SPLASH_SCENE_ENABLE_SHOWING_TIMING == SPLASH_SCENE_ENABLE_SHOWING_TIMING && hotFetch != null
    }

    /**
     * 冷启请求时间间隔
     * @property interval 间隔时间
     */
    class Schedule(val interval: Long) {
        companion object {
            /**
             * Any non-null object gives a Schedule, and a missing interval becomes 0 through
             * optLong.
             */
            fun fromJson(jsonObject: JSONObject?): Schedule? {
                jsonObject?.let { json ->
                    val interval = json.optLong("interval")
                    return Schedule(interval)
                }
                return null
            }
        }
    }

    /**
     * 热启请求时间间隔
     * @property interval 间隔时间
     */
    class HotFetch(val interval: Long) {
        companion object {
            fun fromJson(jsonObject: JSONObject?): HotFetch? {
                jsonObject?.let { json ->
                    val interval = json.optLong("interval")
                    return HotFetch(interval)
                }
                return null
            }
        }
    }

    companion object {
        /**
         * 冷启刷新
         */
        const val SPLASH_SCENE_TIMING: Int = 0x1

        /**
         * 是否允许热启刷新
         */
        const val SPLASH_SCENE_ENABLE_SHOWING_TIMING: Int = 0x2

        /**
         * 默认，无
         */
        const val SPLASH_SCENE_NONE: Int = 0x0

        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): SplashRequestScene? {
            jsonObject?.let { json ->
                val scene = json.optInt("scene")
                // A missing scene reads as 0, which is SPLASH_SCENE_NONE. A missing or non-object
                // schedule or hot_fetch gives null, which makes the matching check return false.
                val schedule = Schedule.fromJson(json.optJSONObject("schedule"))
                val hotFetch = HotFetch.fromJson(json.optJSONObject("hot_fetch"))
                return SplashRequestScene(scene, schedule, hotFetch)
            }
            return null
        }
    }
}
