/*
 * Singleton EmojiCallback that keeps the interface's empty dismissal default.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

object NoOpEmojiCallback : EmojiCallback
