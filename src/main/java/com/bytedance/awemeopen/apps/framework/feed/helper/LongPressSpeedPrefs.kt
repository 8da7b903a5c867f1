/*
 * Persists long-press speed hints in the key-value storage named long_press_speed, which is
 * fetched once when the object is first used. The highlight counter and the two guide flags are
 * independent. Callers check canShowHighlight or shouldShowLongPressGuide, then record the showing
 * with the matching increment or mark call.
 */
package com.bytedance.awemeopen.apps.framework.feed.helper

import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.servicesapi.storage.AoKVStorageService
import com.bytedance.bdp.bdpbase.manager.BdpManager

object LongPressSpeedPrefs {
    private val storageService = BdpManager.getInst().getService(AoKVStorageService::class.java)

    private val prefs = storageService.getKVStorage(
        ApplicationHolder.getApplication(),
        "long_press_speed"
    )

    fun canShowHighlight(): Boolean {
        // True for counts 0, 1 and 2, so after three increments the highlight stops.
        return prefs.getInt("long_press_highlight_show_times", 0) < 3
    }

    fun incrementHighlightShowTimes() {
        val currentTimes = prefs.getInt("long_press_highlight_show_times", 0)
        prefs.edit().putInt("long_press_highlight_show_times", currentTimes + 1).apply()
    }

    fun shouldShowLongPressGuide(): Boolean {
        val hasShownGuide = prefs.getBoolean("long_press_has_show_guide", false)
        val fastSpeedTriggered = prefs.getBoolean("trigger_long_press_fast_speed", false)
        // Once either flag is set the guide is not shown again, and nothing here clears them.
        return !hasShownGuide && !fastSpeedTriggered
    }

    fun markGuideShown() {
        prefs.edit().putBoolean("long_press_has_show_guide", true).apply()
    }

    fun markFastSpeedTriggered() {
        prefs.edit().putBoolean("trigger_long_press_fast_speed", true).apply()
    }
}
