package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder

/**
 * Maps a tag string to its view, or null when the tag has no view.
 */
interface CommentInputTagViewProvider : ViewFinder {
    /**
     * Returns the [View] for the given [tag].
     */
    fun getTagView(tag: String?): View?
}
