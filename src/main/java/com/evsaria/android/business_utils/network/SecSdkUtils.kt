/*
 * Wraps one-time setup of the MSManagerUtils security client, and later calls into it, keyed by
 * the app AID as a string. init builds the client under a lock and sets the initialized flag.
 * Until that flag is set, updateDeviceIdAndIid parks its request and init replays it at the end,
 * while applyCollectMode drops its request. Every client call catches all Throwables. An
 * UnsatisfiedLinkError is stored as the sec_so_load_error flag in app_config preferences, and a
 * later successful device update clears it.
 */
package com.evsaria.android.business_utils.network

import android.content.Context
import com.bytedance.mobsec.metasec.ml.MSConfig
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.bytedance.services.apm.api.EnsureManager
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.service.IAppLogService
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

object SecSdkUtils {
    /**
     * Read outside the lock as a fast path in init and updateDeviceIdAndIid, hence volatile; the
     * code only ever changes it from false to true.
     */
    @Volatile
    @JvmStatic
    private var initialized = false

    // 当 init 还没执行前调用了 updateDeviceIdAndIid，标记后在 init 完成后补报一次
    private var pendingDeviceUpdate = false

    /**
     * Last mode sent to the client. Starting at Int.MIN_VALUE means the first real mode differs
     * from it, so applyCollectMode sends that mode instead of skipping it as unchanged.
     */
    @JvmStatic
    private var collectMode = Int.MIN_VALUE

    @JvmStatic
    fun init(context: Context, isDomestic: Boolean, collectMode: Int) {
        // Double-checked: the unlocked test skips the lock once set, and the test inside stops a
        // thread that waited on the lock from building the client twice. Returning here also skips
        // the pending replay and the collect mode step below.
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            try {
                val aid = AppConfig.getAID().toString()
                val appLogService: IAppLogService = AppLogService.get()
                // A null session key is passed on as an empty string.
                val secsdkSessionID = appLogService.getSessionKey() ?: ""

                // Picks one of two fixed configuration strings by isDomestic and hands it
                // unchanged to MSConfig.Builder.
                val configString = if (isDomestic) {
                    "dnQH4APxFKVnixsZ/dgbw1kLIJT0WqZC9PleI10D53aYTUfPwm0AnGzPv8o6ADIkyRkTWiGDCEOCRAXY/jnC4h+7iaJKDCFGiB3oARHE87rVpqTTYx0OWkxP/qFcK/wTX3gzM0EnRlueI5+m7TOugvpXnfFWbE3RqJoDY7TmDPxcHsjCLIJZ7PRKokWsPdWDhwnjKDFb3wCbs/9WcL0FxIjRCQ4KCHgaJE+MKI8fWeX2ph0mGSzCEd1GmOsukNNgox7ZjE9cc3W7CRYsyt4n6uUS2FsCM7JXxknTGc4dNrS/sglV5u5s/4xMWXCgnkRGwdy7Nw=="
                } else {
                    "Dbcc9MthMFxB97cMT+r3PW7P9HC794pwmmCWkBSFBLI4JZyl0VHVJTx/IKp5sUAgWivlKEdyamGAvtifaB890kbW4xwFficRz/66CvdB7f19i93DTNAXcyRiy58oikN7P267WugaHsVMi59fZAI/Yq/f8EPvyc9UubGiUAgXLDkwWadwizEcTTxf8F68kV6ys46KTFf928qhR8S8X6I6m6KvpRHhuz5mZcr1BXruUtOoKVh+c2W7+gNDuwhHIGp13M+BisEY0vVT0w9Er5oylyUnxzI1SAe+ImSwbOVZvT4B23cb1uN0zLtKBPTp5k6G7l6BKA=="
                }

                val builder = MSConfig.Builder(aid, configString)
                builder.setClientType(0)
                builder.setSecssionID(secsdkSessionID)
                builder.setChannel(AppConfig.getChannel())
                MSManagerUtils.init(context, builder.build())
            } catch (error: Throwable) {
                // Link failures are recorded before the assertion; any other error only reaches
                // ensureNotReachHere.
                markSoLoadError(error)
                EnsureManager.ensureNotReachHere(error, "Sec Sdk init error")
            }
            // Set after the SDK is built, even if it failed, so a failed init is never retried and
            // later calls still see initialized as true.
            initialized = true
        }
        // init 未完成前若已调用 updateDeviceIdAndIid，在 init 完成后补报一次
        if (pendingDeviceUpdate) {
            // Cleared before the call, so the replay runs once; updateDeviceIdAndIid now sees
            // initialized as true and goes straight to the client.
            pendingDeviceUpdate = false
            updateDeviceIdAndIid()
        }
        // Uses the collectMode argument, not the field. forceSetNative true lets the first mode
        // reach the client without a mode_change report.
        applyCollectMode(collectMode, true)
    }

    @JvmStatic
    fun reportKey(key: String) {
        // If MSManagerUtils.get returns null, nothing is reported, but the log line still runs.
        try {
            val client =
                MSManagerUtils.get("" + AppConfig.getAID());
            client?.report(key);
            AppUtils.localTestLog("SecSdkUtils", "report, key = $key")
        } catch (error: Throwable) {
            markSoLoadError(error)
            EnsureManager.ensureNotReachHere(error, "Sec Sdk SpamClient.report() error")
        }
    }

    @JvmStatic
    fun updateDeviceIdAndIid() {
        // Same double-check as init: if the flag is still false under the lock, the request is
        // parked and nothing is sent to the client.
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    // init 尚未完成，标记 pending，等 init 完成后会自动补报
                    pendingDeviceUpdate = true
                    return
                }
            }
        }
        // A missing service or id becomes an empty string, which is still sent to the client.
        val did = AppLogService.get()?.getDeviceId() ?: ""
        val iid = AppLogService.get()?.getInstallId() ?: ""
        try {
            val client = MSManagerUtils.get("" + AppConfig.getAID())
            if (client == null) return
            client.setDeviceID(did)
            client.setInstallID(iid)
            AppUtils.localTestLog("SecSdkUtils", "Sec SDK updateDeviceIdAndIID did = $did")
            // 调用成功，清除 SO 加载失败标记
            SharedPreferencesUtil.putBoolean(
                "app_config",
                "sec_so_load_error",
                false
            )
            // sec_has_register_did_iid persists in preferences, so did-iid-update is reported only
            // on the first successful update while that flag stays true.
            if (!SharedPreferencesUtil.getBoolean(
                    "app_config", "sec_has_register_did_iid", false
                )
            ) {
                SharedPreferencesUtil.putBoolean(
                    "app_config", "sec_has_register_did_iid", true
                )
                reportKey("did-iid-update")
            }
        } catch (error: Throwable) {
            markSoLoadError(error)
            EnsureManager.ensureNotReachHere(error, "Sec Sdk SpamClient.updateDeviceId() error")
        }
    }

    @JvmStatic
    fun changeCollectMode(collectMode: Int) {
        applyCollectMode(collectMode, false)
    }

    @JvmStatic
    fun applyCollectMode(collectModeDelta: Int, forceSetNative: Boolean) {
        // Before init the request is logged and dropped, not queued; init later applies its own
        // collectMode argument.
        if (!initialized) {
            AppUtils.localTestLog(
                "SecSdkUtils",
                "collectModeChange collectMode = $collectModeDelta, hasInit = false"
            )
            return
        }
        // A delta of -2147483647 is ignored completely and leaves the stored mode unchanged.
        if (-2147483647 == collectModeDelta) return

        // Repeating the stored mode does nothing, so no duplicate mode_change report is sent.
        if (collectMode == collectModeDelta) {
            return
        }

        // Stored before the client call, so a setCollectMode that throws still counts as applied
        // and the same value is not sent again.
        collectMode = collectModeDelta
        try {
            MSManagerUtils.get("" + AppConfig.getAID())?.setCollectMode(collectModeDelta)
        } catch (error: Throwable) {
            // 忽略 setCollectMode 的异常
        }
        // Only calls from changeCollectMode report mode_change; the forced call from init stays
        // silent.
        if (!forceSetNative) {
            reportKey("mode_change")
            AppUtils.localTestLog(
                "SecSdkUtils", "collectModeChange collectMode = $collectModeDelta"
            )
        }
    }

    private fun markSoLoadError(error: Throwable) {
        try {
            // Only UnsatisfiedLinkError sets the flag. The write is wrapped so that a preferences
            // failure cannot escape from callers' catch blocks.
            if (error !is UnsatisfiedLinkError) return
            SharedPreferencesUtil.putBoolean(
                "app_config",
                "sec_so_load_error",
                true
            )
        } catch (ignored: Throwable) {
        }
    }
}
