/*
 * Reads the current screen brightness as a 0..1 fraction and can override or restore it for one
 * activity's window. getScreenBrightness uses the auto-brightness adjustment when auto mode is on
 * and otherwise falls back to the manual level, and both paths go through toBrightnessFraction.
 * Setting and resetting change only the window attributes, never the system setting.
 */
package com.evsaria.android.utils

import android.app.Activity
import android.provider.Settings
import android.view.WindowManager

object BrightnessHelper {

    /**
     * Divides a 0..255 level by 255, so 128 gives about 0.502. Levels above 255 are divided by
     * 4090 when the DeviceInfoUtil flag is set, and clamp to 1 otherwise.
     */
    private fun toBrightnessFraction(brightnessLevel: Int): Float {
        if (brightnessLevel > 255) {
            // hack for 255+
            if (DeviceInfoUtil.isXiaomi) {
                return brightnessLevel / 4090f
            }
            return 1f;
        }
        return brightnessLevel / 255f
    }

    fun isAutoBrightnessMode(activity: Activity?): Boolean {
        if(activity == null) {
            return false
        }
        return try {
            Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }

    }

    // Maps the auto-brightness adjustment (-1..1) to a 0..255 level
    private fun getAutoBrightnessLevel(activity: Activity): Int {
        return try {
            ((Settings.System.getFloat(activity.contentResolver, "screen_auto_brightness_adj") + 1f) / 2f * 255f).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }

    }

    /**
     * Returns 0 if the setting can't be read, which maps to a fraction of 0.
     */
    private fun getBrightnessLevel(activity: Activity): Int {
        var brightness = 0
        try {
            brightness = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return brightness
    }

    fun getScreenBrightness(activity: Activity): Float {
        if (isAutoBrightnessMode(activity)) {
            // An adjustment of 0 gives (0 + 1) / 2 * 255 = 127, about 0.498. A result of -1 means
            // the read failed, so the manual level is used instead.
            val autoBrightnessLevel = getAutoBrightnessLevel(activity)
            if (autoBrightnessLevel != -1) {
                return toBrightnessFraction(autoBrightnessLevel)
            }
        }
        return toBrightnessFraction(getBrightnessLevel(activity))
    }

    fun setScreenBrightness(activity: Activity?, brightness: Float) {
        if (activity != null) {
            try {
                val params = activity.window.attributes
                params.screenBrightness = brightness
                // Assigning the attributes back is what makes the window apply the new value, and
                // any failure is ignored.
                activity.window.attributes = params
            } catch (e: Exception) {
            }
        }
    }

    fun resetScreenBrightness(activity: Activity?) {
        if (activity != null) {
            try {
                val params = activity.window.attributes
                // BRIGHTNESS_OVERRIDE_NONE drops the override, so the window follows the system
                // brightness again.
                params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                activity.window.attributes = params
            } catch (e: Exception) {
            }
        }
    }
}
