/*
 * Holds the mutable settings and references for one comment input, with no logic of its own. Every
 * field is nullable except source and keyboardVisible, so any code that reads the state must
 * handle null until something has set the field.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputCallback
import com.bytedance.awemeopen.apps.framework.comment.write.CommentMobListener
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanelCallback
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.bizmodels.sticker.Sticker

class CommentInputState {

    var commentData:CommentRoot<*>? = null
    var bizModel: Sticker? = null
    var viewModel: CommentContent? = null
    var presenter: CommentMobListener? = null
    var callback: CommentInputCallback? = null
    var toolbar: CommentPanelCallback? = null
    var inputText: String? = null
    /**
     * Starts as "unknown" instead of null, so readers never need a null check for the source.
     */
    var source: String = "unknown"
    /**
     * Starts false. Nothing in this class changes it, so whoever owns the instance must keep it
     * matched to the keyboard.
     */
    var keyboardVisible = false
    var inputManager: InputManagerView? = null
}
