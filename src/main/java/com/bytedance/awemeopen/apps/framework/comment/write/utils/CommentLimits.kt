package com.bytedance.awemeopen.apps.framework.comment.write.utils

object CommentLimits {
    /**
     * Every call returns 100.
     */
    fun getMaxLength(): Int = 100

    /** The panel opens on the keyboard (0), not on the emoji board. */
    fun defaultInputMode(): Int = 0
}
