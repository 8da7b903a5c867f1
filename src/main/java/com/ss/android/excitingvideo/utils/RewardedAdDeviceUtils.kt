/*
 * Each getter reads device state on demand and keeps nothing. The battery and brightness readers
 * turn a null context or a failure into -1 or false rather than throwing.
 */
package com.ss.android.excitingvideo.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.provider.Settings
import java.io.File

/** Device state sent with rewarded-ad requests for anti-cheating: root, battery, charging, brightness. */
object RewardedAdDeviceUtils {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su")

    @JvmStatic
    fun isRoot(): Boolean = suPaths.any { File(it).exists() }

    /**
     * Registering a null receiver just returns the last sticky ACTION_BATTERY_CHANGED intent, so
     * nothing needs unregistering; an exception gives null.
     */
    private fun batteryIntent(context: Context?): Intent? = try {
        context?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun isCharging(context: Context?): Boolean {
        val status = batteryIntent(context)?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // A full battery counts as charging too.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /** Battery level in percent, -1 when unknown. */
    @JvmStatic
    fun getBatteryLevel(context: Context?): Int {
        val intent = batteryIntent(context) ?: return -1
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Example: level 45 on scale 50 gives 90; a missing or zero scale gives -1 instead of
        // dividing by zero.
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    /** Screen brightness in percent of the system maximum (255), -1 when unknown. */
    @JvmStatic
    fun getScreenBrightnessPercent(context: Context?): Int {
        context ?: return -1
        return try {
            // Integer math truncates, so a raw value of 128 gives 50.
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS) * 100 / 255
        } catch (e: Exception) {
            -1
        }
    }
}
