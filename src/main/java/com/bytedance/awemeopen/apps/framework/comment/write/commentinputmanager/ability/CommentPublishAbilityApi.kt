/*
 * Marker ability type under which the publish ability is attached.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

interface CommentPublishAbilityApi : Ability{
}
