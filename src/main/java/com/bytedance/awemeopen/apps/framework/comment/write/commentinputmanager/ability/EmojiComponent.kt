/*
 * Marker ability with no members; EmojiButtonPresenter registers itself under it.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

interface EmojiComponent : Ability
