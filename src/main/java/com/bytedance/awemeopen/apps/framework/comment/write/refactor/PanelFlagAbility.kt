/*
 * Live ability type that boolAbility sets true after each view refresh.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbstractLiveAbility

class PanelFlagAbility : AbstractLiveAbility<Boolean?>()
