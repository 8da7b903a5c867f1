/*
 * Operations used to fill and drive the comment input, such as the writer
 * CommentInputRegistry.open returns. Callers set text, hint, reply target, the request, statistics
 * and the callbacks through it. Only clearInput has a default body, and that body does nothing, so
 * implementers may leave it out.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent

interface CommentWriter {

    fun setText(inputText: String)

    fun setViewModel(viewModel: CommentContent?)

    fun bindRequest(request: CommentRoot<*>?)

    fun showWithHint(hint: String?)

    fun showKeyboard()

    fun setReplyTarget(target: String)

    fun setMobParams(mobParams: CommentMobParameters?)

    fun setInputState(inputState: InputManagerView?)

    fun clearInput() {
    }

    fun setMobListener(mobListener: CommentMobListener?)

    fun setInputCallback(inputCallback: CommentInputCallback?)

    fun setPanelCallback(panelCallback: CommentPanelCallback?)
}
