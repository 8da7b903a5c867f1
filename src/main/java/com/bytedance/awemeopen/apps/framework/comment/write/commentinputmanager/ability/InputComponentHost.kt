/*
 * Ability of the publish component: presenters push CommentWriteParams into it and register
 * KeyboardInputManager callbacks, as EditTextPresenter does for sticker picks.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import com.bytedance.awemeopen.apps.framework.comment.api.input.KeyboardInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

interface InputComponentHost : Ability {
    fun setCommentParams(param: CommentWriteParams)
    /**
     * Pairs with removeCallback; EditTextPresenter removes its old callback before each add.
     */
    fun addCallback(callback: KeyboardInputManager)
    fun removeCallback(callback: KeyboardInputManager)
    fun setMobParameters(parameters: CommentMobParameters?)
    fun getInputState(): CommentWriter?
}
