/*
 * Persists the pendant's x and y offsets in SharedPreferences. Each getter converts its dp default
 * with the system display metrics on every read when no value is saved. Setters write with apply,
 * which returns before the write reaches disk, and keep a cached copy. clear2 wipes the whole
 * preferences file, so both getters return their defaults afterwards.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.pendant

import android.content.SharedPreferences
import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.infra.base.b.SharedPrefs.getPreferences

object PendantPositionStore {
    private val preferences: SharedPreferences = getPreferences(name = "")

    private var cachedX: Float = 0f
    private var cachedY: Float = 0f

    var locationX: Float
        get() {
            // The default is converted on every read, e.g. 18dp at density 2.0 returns 36f.
            return preferences.getFloat(
                "locationX", TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    18f,
                    Resources.getSystem().displayMetrics
                )
            )
        }
        set(value) {
            preferences.edit().putFloat("locationX", value).apply()
            cachedX = value
        }

    var locationY: Float
        get() {
            return preferences.getFloat(
                "locationY", TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    214f,
                    Resources.getSystem().displayMetrics
                )
            )
        }
        set(value) {
            preferences.edit().putFloat("locationY", value).apply()
            cachedY = value
        }

    /**
     * Removes every key in this preferences file, not only the two positions.
     */
    fun clear2() {
        preferences.edit().clear().apply()
    }
}
