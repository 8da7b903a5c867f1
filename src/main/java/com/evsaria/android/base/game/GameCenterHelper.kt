/*
 * Keeps one shared GameCenterHelper whose constructor builds a config object a single time. The
 * config combines AppConfig and device-id values, a GameCenterCallback and the
 * game_center_settings JSON. init(context) passes that prebuilt config with the context into the
 * game center call and sets a flag on success. Later calls do nothing after a success, while a
 * failed call can be retried. GameCenterCallback opens URIs through SmartRouter and builds Intents
 * that target GameCenterActivity.
 */
package com.evsaria.android.base.game

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.settings.SettingService
import org.json.JSONObject

/**
 * 游戏中心 Helper
 */
class GameCenterHelper private constructor() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Read from the holder when the companion is initialized, so getInstance returns this same
         * object unless PatchProxy supplies a result.
         */
        private val instance = InstanceHolder.instance

        fun getInstance(): GameCenterHelper {
            val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9974)
            if (patch.isSupported) {
                return patch.result as GameCenterHelper
            }
            return instance
        }
    }

    /**
     * Nested object that creates the single instance; the private constructor means no other
     * instance can be made outside this class.
     */
    private object InstanceHolder {
        val instance: GameCenterHelper = GameCenterHelper()
    }

    /**
     * Becomes true only after the call in init completes without throwing; nothing resets it.
     */
    private var initialized = false

    /**
     * Fixed in the constructor, so settings that change afterwards are not seen by init.
     */
    private val gameCenterConfig: com.bytedance.gamecenter.b.a

    init {
        // Each chained call takes one AppConfig value. The device id becomes an empty string when
        // AppLogService.get() or its getDeviceId() is null.
        val dependInfo = com.bytedance.bytewebview.d.a.a_2()
                .a(AppConfig.getAppName())
                .b(AppConfig.getAID().toString())
                .d(AppLogService.get()?.getDeviceId() ?: "")
                .e(AppConfig.getSSVersionName())
                .c(AppConfig.getChannel())
                .a(AppConfig.getSSVersionCode())
                .b(AppConfig.getUpdateVersionCode()).a()
        val gameCenterCallback = GameCenterCallback()
        // getGameCenterSettings runs here during construction, so the settings JSON is captured
        // once per process.
        gameCenterConfig = com.bytedance.gamecenter.b.a.a_2()
                .a(dependInfo)
                .a(gameCenterCallback)
                .a(getGameCenterSettings())
                .a()
    }

    /**
     * 游戏中心配置项
     */
    private fun getGameCenterSettings(): JSONObject {
        var patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9977)
        if (patch.isSupported) {
            return patch.result as JSONObject
        }

        // Each level falls back to an empty object, so the result is never null. For example,
        // game_config {"other":1} has no game_center_settings object and yields {}.
        val globalConfig = SettingService.getInstance().getValue("game_config", JSONObject()) ?: JSONObject()
        return globalConfig.optJSONObject("game_center_settings") ?: JSONObject()
    }

    fun init(context: Context) {
        var patch = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 9978)
        if (patch.isSupported) {
            return
        }
        // Returning here after a success keeps the config from being handed over twice.
        if (initialized) {
            return
        }
        // An exception is reported to ExceptionMonitor and leaves initialized false, so a later
        // init call tries again.
        try {
            com.bytedance.gamecenter.a.a.a().a(context, gameCenterConfig)
            initialized = true
        } catch (e: Exception) {
            ExceptionMonitor.ensureNotReachHere(e, "CustomGameCenterHelper.init() error")
        }
    }

    fun isInitialized(): Boolean {
        return initialized
    }
    private class GameCenterCallback : com.bytedance.gamecenter.a.b {
        /**
         * Routes the URI's string through SmartRouter. The bundle is not read, and true is
         * returned whenever PatchProxy does not intercept.
         */
        override fun a(context: Context?, uri: Uri?, bundle: Bundle?): Boolean {
            var patch = PatchProxy.proxy(arrayOf(context, uri, bundle), this, changeQuickRedirect, false, 9975)
            if (patch.isSupported) {
                return patch.result as Boolean
            }
            SmartRouter.buildRoute(context, uri?.toString()).open()
            return true
        }

        /**
         * Builds an explicit Intent for GameCenterActivity from whatever context is given,
         * including null.
         */
        override fun a(context: Context?): Intent {
            var patch = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 9976)
            if (patch.isSupported) {
                return patch.result as Intent
            }
            return Intent(context, GameCenterActivity::class.java)
        }
    }

}
