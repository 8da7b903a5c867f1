package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

/**
 * Ability of a GIF-emoji picker registered for a comment page. None is registered in this app, so
 * create() finds nothing and the comment panel shows small emojis only.
 */
interface IEmojiGifAbility : Ability {

    companion object {
        fun create(cmtContext: CommentContext?): IEmojiGifAbility? {
            val owner = cmtContext?.pageOwner?.lifecycleOwner ?: return null
            return AbilityFacade.getAbility(IEmojiGifAbility::class.java, owner)
        }
    }
}
