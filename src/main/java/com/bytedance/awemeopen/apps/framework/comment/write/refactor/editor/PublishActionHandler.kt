/*
 * Declares the page-level ability for publishing, refreshing the send state and reaching the input
 * field. BaseKeyboardPanel registers itself under it, and createCallback looks it up by the page's
 * lifecycle owner.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.editor

import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade

interface PublishActionHandler : Ability {
    fun publish(method: String)
    fun updateSendState()
    val inputEditText: CommentMentionEditText?

    companion object {
        fun createCallback(cmtContext: CommentContext?): PublishActionHandler? {
            // Throws NullPointerException if the context, pageOwner or lifecycleOwner is null.
            val pageOwner = cmtContext?.pageOwner?.lifecycleOwner!!
            return AbilityFacade.getAbility(PublishActionHandler::class.java, pageOwner)
        }
    }
}
