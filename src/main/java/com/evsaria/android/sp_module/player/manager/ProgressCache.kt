package com.evsaria.android.sp_module.player.manager

/**
 * Play positions kept in memory per video key (VideoPlayerView uses VideoBean.progressKey()):
 * the saved progress a replayed video resumes from, the last position of each video, and the
 * latest progress while it plays. Positions are in ms; an unknown key gives 0.
 */
object ProgressCache {
    private const val MAX_ENTRIES = 200

    private val savedProgress = boundedMap()
    private val lastPositions = boundedMap()
    private val currentProgress = boundedMap()

    private fun boundedMap(): MutableMap<String, Long> =
        object : LinkedHashMap<String, Long>(16, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Long>?): Boolean =
                size > MAX_ENTRIES
        }

    @JvmStatic
    @Synchronized
    fun saveProgress(key: String?, position: Long) {
        if (key != null) savedProgress[key] = position
    }

    @JvmStatic
    @Synchronized
    fun getSavedProgress(key: String?): Long = key?.let { savedProgress[it] } ?: 0L

    @JvmStatic
    @Synchronized
    fun removeSavedProgress(key: String?) {
        if (key != null) savedProgress.remove(key)
    }

    @JvmStatic
    @Synchronized
    fun setLastPosition(key: String?, position: Long) {
        if (key != null) lastPositions[key] = position
    }

    @JvmStatic
    @Synchronized
    fun getLastPosition(key: String?): Long = key?.let { lastPositions[it] } ?: 0L

    @JvmStatic
    @Synchronized
    fun updateProgress(key: String?, position: Long) {
        if (key != null) currentProgress[key] = position
    }
}
