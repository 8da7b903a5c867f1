/*
 * Builds both halves of a comment input component from one PanelState. createUi returns a
 * PanelViewImpl as the view, and createLifecycle returns a CommentEditorController as the
 * presenter. Both ignore the CommentContext they receive and share the constructor's state, and
 * each call creates a new instance.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.editor

import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.component.CommentComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.BaseViewComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelState
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelViewImpl

class PanelFactory(private val inputContext: PanelState) : CommentComponent(inputContext) {

    override fun createUi(cmtContext: CommentContext): BaseViewComponent<out ViewFinder> {
        return PanelViewImpl(inputContext)
    }

    override fun createLifecycle(cmtContext: CommentContext): BasePresenter<out ViewFinder> {
        return CommentEditorController(inputContext)
    }
}
