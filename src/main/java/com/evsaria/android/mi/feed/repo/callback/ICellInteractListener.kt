/*
 * Declares a listener that reports an interaction on a cell by type, position, id and JSON extras,
 * and returns a Boolean to its caller.
 */
package com.evsaria.android.mi.feed.repo.callback

import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

interface ICellInteractListener {

    companion object {}

    enum class Priority {
        HIGH, MID, LOW;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    fun onCellInteract(type: Int, position: Int, isDigg: Boolean, isVideoCover: Boolean, id: Long, extra: JSONObject): Boolean
}
