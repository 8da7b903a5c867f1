package com.evsaria.android.i_web.drama

/**
 * The short-drama history the web part asks for: (drama id, episode index) of the last local
 * record, or null when there is none.
 */
interface DramaDepend {
    fun getLocalHistory(): Pair<Long, Int>?
}
