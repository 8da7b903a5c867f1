/*
 * Declares the emoji-panel ability that other comment components look up through AbilityFacade,
 * keyed by the page's lifecycle owner.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade

interface EmojiPanel : Ability {

    fun setVisible(visible: Boolean)

    fun getEmojiPanel(): com.bytedance.awemeopen.apps.framework.comment.api.panel.EmojiPanel?

    fun showRecEmojis()

    companion object {
        fun get(commentContext: CommentContext?): EmojiPanel? {
            // The !! throws when the context or its page owner is null, so callers must pass a
            // context already attached to a page.
            return AbilityFacade.getAbility(EmojiPanel::class.java, commentContext?.pageOwner?.lifecycleOwner!!)
        }
    }
}
