/*
 * Keeps one resume point for a short play (an id, an index and a sub type) under three keys in the
 * preferences for ShortPlayConstants.tag. Saving overwrites all three keys, clearing removes them,
 * and reading returns them only as a complete positive triple.
 */
package com.evsaria.android.sp_module.shortplay.continueskit

import com.evsaria.android.sp_module.shortplay.ShortPlayConstants
import com.evsaria.android.sp_module.utils.storage.SharedPreferencesUtil2

object ContinueSkitCache {

    /**
     * All three values go through one editor, so a single apply() commits them together.
     */
    fun saveContinueSkit(id: Long, index: Int, type: Int) {
        SharedPreferencesUtil2.getPrefs(ShortPlayConstants.tag).edit()
            .putLong("continue_skit_id", id)
            .putInt("continue_skit_index", index)
            .putInt("continue_skit_sub_type", type)
            .apply()
    }

    fun clearContinueSkit() {
        SharedPreferencesUtil2.getPrefs(ShortPlayConstants.tag).edit()
            .remove("continue_skit_index")
            .remove("continue_skit_id")
            .remove("continue_skit_sub_type")
            .apply()
    }

    fun getContinueSkit(): Triple<Long, Int, Int>?{
        val id = SharedPreferencesUtil2.getPrefs(ShortPlayConstants.tag).getLong("continue_skit_id", -1)
        val index = SharedPreferencesUtil2.getPrefs(ShortPlayConstants.tag).getInt("continue_skit_index", -1)
        val type = SharedPreferencesUtil2.getPrefs(ShortPlayConstants.tag).getInt("continue_skit_sub_type", -1)
        // Missing keys read back as -1, so one absent, zero or negative value, such as index 0,
        // makes the whole result null.
        if (id <= 0 || index <= 0 || type <= 0) {
            return null
        }
        return Triple(id, index, type)
    }
}
