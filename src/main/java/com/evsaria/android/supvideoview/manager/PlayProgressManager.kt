package com.evsaria.android.supvideoview.manager

import android.content.Context
import com.evsaria.android.utils.ContextSupplier

/**
 * Where each video stopped, kept across starts: key -> position in ms, in the preferences file
 * "video_play_progress", with an in-memory copy that callers may update without writing. Keys are
 * the video id's hash as text.
 */
object PlayProgressManager {
    private const val PREFS = "video_play_progress"
    private val cache = HashMap<String, Long>()

    private fun prefs() = ContextSupplier.getApplicationContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Synchronized
    fun getProgress(key: String): Long = cache[key] ?: prefs()?.getLong(key, 0L) ?: 0L

    @Synchronized
    fun saveProgress(key: String, progress: Long) {
        prefs()?.edit()?.putLong(key, progress)?.apply()
    }

    @Synchronized
    fun removeProgress(key: String) {
        cache.remove(key)
        prefs()?.edit()?.remove(key)?.apply()
    }

    @Synchronized
    fun updateCachedProgress(key: String, progress: Long) {
        cache[key] = progress
    }

    /** Every stored position by its key (the id's hash); cached values win over stored ones. */
    @Synchronized
    fun getAllProgress(): Map<Int?, Long?> {
        val all = HashMap<Int?, Long?>()
        prefs()?.all?.forEach { (key, value) ->
            val id = key.toIntOrNull()
            if (id != null && value is Long) all[id] = value
        }
        cache.forEach { (key, value) -> key.toIntOrNull()?.let { all[it] = value } }
        return all
    }
}
