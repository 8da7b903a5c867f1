/*
 * Keeps a process-wide map from Long ids to Long times, plus a settable show index and key. The
 * map is filled once, when the object is first used, from a JSON string in SharedPreferences.
 */
package com.evsaria.android.mi.feed.repo.utils

import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import org.json.JSONObject

object FakeGodShowTimeStore {

    private val lastShowTimes = HashMap<Long, Long>()

    private var showIndex = 0

    private var fakeGodKey: String? = null

    fun setShowIndex(showIndex: Int) {
        this.showIndex = showIndex
    }

    fun setFakeGodKey(fakeGodKey: String?) {
        this.fakeGodKey = fakeGodKey
    }

    init {
        val str = SharedPreferencesUtil.getString("fake_god_show_last_time", "fake_god_show_last_time", null)
        if (!str.isNullOrEmpty()) {
            val jsonObject = JSONObject(str)
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.opt(key)
                try {
                    if (!key.isNullOrEmpty()) {
                        // Keys that are not numeric throw in toLong and are skipped by the catch.
                        // Values that are not Long are stored as 0.
                        lastShowTimes[key.toLong()] = (value as? Long) ?: 0
                    }
                } catch (e: Exception) {

                }
            }
        }
    }
}
