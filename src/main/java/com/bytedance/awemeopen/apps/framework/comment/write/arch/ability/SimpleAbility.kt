package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

/**
 * Ability that is registered and looked up directly through AbilityFacade.
 */
interface SimpleAbility : Ability
