/*
 * Reads full-screen adaptation values from the "ao_full_screen_adapt" settings object on every
 * call, falling back to defaults when the object or key is absent.
 */
package com.bytedance.awemeopen.apps.framework.player.config

import com.bytedance.awemeopen.infra.base.settings.SettingsManager

object FullScreenAdaptConfig {

    var result: Int? = null

    // ############## settings中长视频适配参数 Start ##############

    // 使用静态模糊，而不使用Blur view
    fun useStaticGaussian():Boolean {
        val setting = SettingsManager.getSettings2("ao_full_screen_adapt")
        return setting?.optBoolean("adaptation_use_static_gaussian", false) ?: false
    }

    fun getWidthToHeightRatio():Double {
        val setting = SettingsManager.getSettings2("ao_full_screen_adapt")
        // The default is 3.0 / 4 = 0.75, used whether the key or the whole settings object is
        // missing.
        return setting?.optDouble("adaptation_ratio_of_width_to_height", 3.0 / 4) ?: (3.0 / 4)
    }

    // ############## settings中长视频适配参数 End ##############
}
