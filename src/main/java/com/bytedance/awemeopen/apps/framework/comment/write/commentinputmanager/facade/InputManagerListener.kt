package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.api.input.CommentInputManager

/**
 * Callbacks from the comment input manager. onItemClick receives the clicked view's tag, never
 * null: bindTagView drops a null tag; the view may be null.
 */
interface InputManagerListener {
    fun onResult(manager: CommentInputManager?)

    fun onItemClick(tag: String, v: View?)

    fun onVisibilityChanged(visible: Boolean)

    fun onShow()

    fun onHide()
}
