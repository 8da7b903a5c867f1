/*
 * Callback that CommentInputContentViewModel.notifyListeners invokes after drafts are reset or
 * removed.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

interface CommentChangeListener {
    fun onChanged()
}
