/*
 * Groups the comment input's child components under one PanelState. It does this without adding a
 * view or lifecycle of its own. The framework calls createChildren and gets a panel factory and an
 * emoji factory, and all of them share the state given to this provider.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.component.CommentComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.component.CommentGroupComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.BaseViewComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.editor.PanelFactory
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji.EmojiComponentFactory

class CommentPluginProvider(private val inputContext: PanelState) :
    CommentGroupComponent(inputContext)
{
    /**
     * Empty on purpose. The children come from createChildren, not from here.
     */
    override fun initChildren() {

    }

    /**
     * Returns null, so this group adds no view of its own. Only its children supply UI.
     */
    override fun createUi(cmtContext: CommentContext): BaseViewComponent<out ViewFinder>? {

        return null
    }


    /**
     * Returns null, so no presenter is attached to the group itself.
     */
    override fun createLifecycle(cmtContext: CommentContext): BasePresenter<out ViewFinder>? {

        return null
    }

    /**
     * Builds a new list on each call. The list holds a PanelFactory followed by an
     * EmojiComponentFactory, and both get this provider's PanelState, so they see the same input
     * state. The order is the order in which they are added.
     */
    override fun createChildren(cmtContext: CommentContext): MutableList<CommentComponent> {
        val componentGroup = mutableListOf<CommentComponent>()
        if(cmtContext.isCommentEnabled())
        {
            componentGroup.add(PanelFactory(this.inputContext))
            componentGroup.add(EmojiComponentFactory(this.inputContext))
        }else
        {
            componentGroup.add(PanelFactory(this.inputContext))
            componentGroup.add(EmojiComponentFactory(this.inputContext))
        }
        return componentGroup

    }
}
