package com.bytedance.awemeopen.apps.framework.comment.write.utils

object CommentLimits {
    /**
     * Every call returns 100.
     */
    fun getMaxLength(): Int = 100
}
