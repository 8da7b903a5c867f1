/*
 * Estimates true time from server responses and keeps it as an offset from
 * SystemClock.elapsedRealtime, stored through SettingService so it survives restarts. calibrate
 * derives and saves the offset after each usable response, and getCalibratedTime adds it to the
 * current elapsed time. Both methods read and write the two shared values under lock.
 */
package com.evsaria.android.utils

import android.annotation.SuppressLint
import android.os.SystemClock
import com.ss.android.socialbase.basenetwork.HttpRequest
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.log.Logger

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object CalibrationTimeManager {
    private const val tag = "CalibrationTimeManager"
    private val lock = Any()
    private var calibratedBootTime =
        SettingService.getInstance().getValue("bds_calibrated_boot_time", 0L)
    private var calibratedServerTime =
        SettingService.getInstance().getValue("bds_calibrated_server_time", 0L)

    fun calibrate(httpRequest: HttpRequest, serverTime: Long) {
        val currentTime = SystemClock.elapsedRealtime()
        val elapsed = currentTime - httpRequest.requestElapsedTime
        // Discards a response that took over 10 s, or one whose elapsed time is negative because
        // it came back before the request was stamped.
        if (elapsed < 0 || elapsed > 10 * 1000L) {
            return
        }
        if (serverTime < currentTime) {
            return
        }
        if (serverTime < 1583150325000L) {
            return
        }
        // Assumes the server stamped its time midway through the request. For a request sent at
        // 1000 ms and received at 1400 ms, serverTime S gives an offset of S - 1200.
        val estimateBootTime = serverTime - (httpRequest.requestElapsedTime + currentTime) / 2

        synchronized(lock) {
            if (calibratedBootTime > 0) {
                // An estimate within 10 s of the stored one is kept as is, so small jitter does
                // not rewrite the settings.
                if (Math.abs(estimateBootTime - calibratedBootTime) < 10 * 1000) {
                    return
                }
                Logger.i(tag, "calibrate BASE_TIME for more than 10s")
                calibratedBootTime = estimateBootTime
                calibratedServerTime = serverTime
                SettingService.getInstance().setValue("bds_calibrated_server_time", serverTime)
                SettingService.getInstance().setValue("bds_calibrated_boot_time", calibratedBootTime)
            } else {
                Logger.i(tag, "no calibrate before")
                calibratedBootTime = estimateBootTime
                calibratedServerTime = serverTime
                SettingService.getInstance().setValue("bds_calibrated_server_time", serverTime)
                SettingService.getInstance().setValue("bds_calibrated_boot_time", calibratedBootTime)
            }
        }
    }

    fun getCalibratedTime(userCurrentTimeIfAvailable: Boolean = false): Long {
        var calibrated = false
        var calibratedTime: Long
        synchronized(lock) {
            // The offset is used only if it yields a time no earlier than the last server time
            // seen. Otherwise the result is 0 or, when asked, the device clock.
            if (calibratedBootTime > 0 && SystemClock.elapsedRealtime() + calibratedBootTime >= calibratedServerTime) {
                calibrated = true
                calibratedTime = SystemClock.elapsedRealtime() + calibratedBootTime
            } else {
                calibratedTime = 0
            }
        }
        return if (calibrated) {
            calibratedTime
        } else {
            if (userCurrentTimeIfAvailable) System.currentTimeMillis() else 0
        }
    }

}
