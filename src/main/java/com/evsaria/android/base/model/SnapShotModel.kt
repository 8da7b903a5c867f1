/*
 * Holds a snapshot's file path, time stamp, edit flag, width, height and cell id, all set from the
 * constructor and mutable afterwards.
 */
package com.evsaria.android.base.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.io.Serializable

class SnapShotModel(filePath: String, timeStamp: Long, isEdited: Boolean, width: Int, height: Int, cellId: Long) : Serializable {

    /**
     * The initializer stores the constructor value directly; only later assignments go through the
     * setter and its PatchProxy check.
     */
    var filePath: String = filePath
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10179).isSupported) {
                return
            }
            field = value
        }
    var timeStamp: Long = timeStamp
    var isEdited: Boolean = isEdited
    var width: Int = width
    var height: Int = height
    var cellId: Long = cellId

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
