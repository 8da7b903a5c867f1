/*
 * Smallest contract every comment input manager keeps: it reports a name string.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.input

interface CommentInputManager {
    fun getManagerName(): String
}
