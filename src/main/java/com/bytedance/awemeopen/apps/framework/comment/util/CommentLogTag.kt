package com.bytedance.awemeopen.apps.framework.comment.util

import android.view.View
import android.util.Log

/** The log tag of the comment panel and its helpers. */
object CommentLogTag {

    const val TAG = "AosComment"

    @get:JvmName("tagValue")
    val tag: String
        get() = TAG

    @JvmStatic
    fun tag(): String = TAG

    @JvmStatic
    fun getTag(): String = TAG

    /** Logs the height a panel view is given. */
    @JvmStatic
    fun logHeight(view: View?, height: Int) {
        Log.d(TAG, "height of ${view?.javaClass?.simpleName}: $height")
    }

    /** Sets [view]'s layout height to [height] pixels. */
    @JvmStatic
    fun setHeight(view: View?, height: Int) {
        val v = view ?: return
        val lp = v.layoutParams ?: return
        lp.height = height
        v.layoutParams = lp
    }
}
