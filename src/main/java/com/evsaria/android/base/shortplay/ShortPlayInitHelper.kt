/*
 * Starts the short-play SDK at launch and again once the device id is acquired, each time with
 * freshly built host adapters and a new result callback. The two runs share startTime, so only the
 * first result to arrive reports the cold-launch init duration. On success the web layer is given
 * access to the SDK's local watch history.
 */
package com.evsaria.android.base.shortplay

import android.os.SystemClock
import android.util.Log
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.coldlaunch.ColdLaunchMonitor
import com.evsaria.android.i_web.IWebService
import com.evsaria.android.i_web.drama.DramaDepend
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.config.DidAcquiredListener
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.sp_module.shortplay.depend.Depends
import com.evsaria.android.utils.ContextSupplier

object ShortPlayInitHelper {
    // Elapsed realtime when init started; -1 once the init duration has been reported
    var startTime = -1L

    // Initializes the SDK again once the device id has been acquired
    object AppLogAcquiredListener : DidAcquiredListener {
        override fun onAcquired() {
            initShortPlayService()
        }
    }

    fun init() {
        // Set before the first init so the duration covers the asynchronous SDK startup.
        startTime = SystemClock.elapsedRealtime()
        initShortPlayService()
        // Registered after the first init, so the SDK may be initialized twice; each call builds
        // new adapter instances.
        AppLogService.get().registerDidAcquiredListener(AppLogAcquiredListener)
    }

    private fun initShortPlayService() {
        val service = ServiceManager.getService(IShortPlayService::class.java)
        service.init(ContextSupplier.application, buildCallbacks(), ShortPlayInitCallback())
    }

    /**
     * Bundles one adapter per SDK dependency; the SDK reaches host features such as settings, ads,
     * preloading and rewards only through these.
     */
    private fun buildCallbacks(): Depends {
        return Depends(
            uiConfig = ShortPlayToastHandler(),
            settingsConfig = AutoPlaySwitchProvider(),
            videoConfig = VideoConfigProvider(),
            hostDepend = ShortPlayHostDepend(),
            adService = ShortPlayAdAdapter(),
            videoPreloadService = VideoPreloadProvider(),
            rewardService = MoneyRewardShortPlayCallback(),
        )
    }



    private class ShortPlayInitCallback : SimpleCallback {
        override fun onSuccess() {
            // startTime is -1 before init and after a report, so a second init's result does not
            // report again; for example a later success after the device id arrives logs but skips
            // the report.
            if (startTime > 0) {
                ColdLaunchMonitor.reportLaunchTask("initDSDK_async", SystemClock.elapsedRealtime() - startTime)
                startTime = -1L
            }
            Log.d("ShortplayInitHelper", "initDSDK - success")
            // Installed on every success, so a repeated init replaces the provider with a new one.
            ServiceManager.getService(IWebService::class.java).setDramaDepend(LocalHistoryProvider())
        }

        override fun onFailure(message: String) {
            Log.d("ShortplayInitHelper", "initDSDK - fail")
            if (startTime > 0) {
                // Failure reports the same task name with an extra 0 argument, which separates it
                // from the success report.
                ColdLaunchMonitor.reportLaunchTask("initDSDK_async", SystemClock.elapsedRealtime() - startTime, 0)
                startTime = -1L
            }
        }

        private class LocalHistoryProvider : DramaDepend {
            override fun getLocalHistory(): Pair<Long, Int>? {
                val record = ServiceManager.getService(IShortPlayService::class.java).queryLocalHistory()
                // Returns null when no local record exists; otherwise the drama id and episode
                // index, e.g. drama 42 at episode 3 gives (42, 3).
                return record?.let { it.dramaId to it.episodeIndex }
            }
        }
    }
}
