/*
 * Single callback for reporting a statistics event with optional CommentMobParameters.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters

interface CommentMobListener {
    fun onMobEvent(params: CommentMobParameters?)
}
