/*
 * Mutable per-key draft of text, sticker and reply target, stored in
 * CommentInputContentViewModel's history cache.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import android.text.Editable
import com.bytedance.awemeopen.bizmodels.comment.Comment2 as Comment
import com.bytedance.awemeopen.bizmodels.sticker.Sticker

data class CommentHistory(
    var content: Editable? = null,
    var emoji: Sticker? = null,
    var replyToComment: Comment? = null
)
