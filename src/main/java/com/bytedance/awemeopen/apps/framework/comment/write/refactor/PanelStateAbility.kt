/*
 * Live ability type that carries the panel's write params, null included, from bindPanelData.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbstractLiveAbility

class PanelStateAbility : AbstractLiveAbility<CommentWriteParams?>()
