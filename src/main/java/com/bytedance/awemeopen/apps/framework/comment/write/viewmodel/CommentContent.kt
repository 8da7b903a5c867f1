/*
 * Immutable pairing of comment text and an optional sticker; both are nullable.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import com.bytedance.awemeopen.bizmodels.sticker.Sticker

data class CommentContent(
    val content: CharSequence?,
    val emoji: Sticker?
)
