/*
 * Live ability type that visibilityAbility sets true on each panel hide.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbstractLiveAbility

class PanelBooleanAbility : AbstractLiveAbility<Boolean?>()
