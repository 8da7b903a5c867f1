/*
 * Decides at activity start whether to divert into safe mode, and otherwise configures
 * MainLooperOpt. checkSafeMode starts SafeModeActivity and returns true when CrashHandlerHolder
 * says to enter safe mode, leaving MainLooperOpt untouched in that case. Otherwise it sets looper
 * monitoring, the optimization flag and the watch state, then returns false.
 */
package com.evsaria.android.safemode

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.ISafeModeService
import com.evsaria.android.business_utils.launch.MainLooperOpt
import com.evsaria.android.business_utils.monitor.MonitorMetrics
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier

class SafeModeService : ISafeModeService {
    override fun checkSafeMode(activity: Activity): Boolean {
        // When the proxy reports isSupported, its result is cast to Boolean and used as the
        // answer.
        val result = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 20085)
        if (result.isSupported) return result.result as Boolean

        if (CrashHandlerHolder.shouldEnterSafeMode(true)) {
            activity.startActivity(Intent(activity, SafeModeActivity::class.java))
            return true
        }

        var launchTrace = ChannelUtil.getChannel(ContextSupplier.getApplicationContext()) == "launch_trace"
        MainLooperOpt.getInstance().setLooperMonitorEnabled(!MonitorMetrics.isLooperMonitorDisabled())

        var optSettings = SettingService.getInstance().getValue(
            "bds_main_looper_opt",
            false, SettingKeyValues.KEY_BDS_SETTINGS)

        // The optimization turns on only when the bds_main_looper_opt setting is true (default
        // false), the SDK is below 29 and the channel is not launch_trace. For example, setting
        // true on SDK 28 in another channel enables it, while SDK 29 or the launch_trace channel
        // disables it.
        var shouldEnable = optSettings && Build.VERSION.SDK_INT < 29
        MainLooperOpt.getInstance().setOptEnabled(if (launchTrace) false else shouldEnable)
        MainLooperOpt.getInstance().setWatchState(MainLooperOpt.WatchState.WATCH_ACTIVITY)
        return false
    }

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
