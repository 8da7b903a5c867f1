/*
 * Builds the emoji panel component by pairing an EmojiPresenter for lifecycle handling with a
 * PanelViewImpl for the UI. The same PanelState given to the parent CommentComponent is passed to
 * both, so the presenter and the view work on shared panel state.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.component.CommentComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.BaseViewComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelState
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelViewImpl

class EmojiComponentFactory(private val inputContext: PanelState) :
    CommentComponent(inputContext) {
    override fun createLifecycle(cmtContext: CommentContext): BasePresenter<out ViewFinder> = EmojiPresenter(inputContext)
    override fun createUi(cmtContext: CommentContext): BaseViewComponent<out ViewFinder> = PanelViewImpl(inputContext)
}
