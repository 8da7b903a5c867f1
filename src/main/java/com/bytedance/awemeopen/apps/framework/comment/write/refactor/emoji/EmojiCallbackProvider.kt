/*
 * Always returns the shared no-op callback, so dismissal triggers nothing.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

object EmojiCallbackProvider {

    @JvmStatic
    fun get(): EmojiCallback {
        return NoOpEmojiCallback
    }
}
