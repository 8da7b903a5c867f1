/*
 * Gives the comment panel an ability that other code can call with keyboard visibility changes.
 * Callers find it through the page's lifecycle owner.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade

interface KeyboardVisibilityListener: Ability {
    fun onKeyboardVisibleStateChanged(visible: Boolean, isFloating: Boolean = false)

    fun onKeyboardVisibleStateChangedWithDelay(visible: Boolean, delayToExpand: Long)

    companion object {
        // Throws NullPointerException when the context, its pageOwner or its lifecycleOwner is
        // null. A null return can only come from AbilityFacade, when no listener is registered for
        // that owner.
        operator fun get(context: PanelState?): KeyboardVisibilityListener? {
            val activity = context?.pageOwner?.lifecycleOwner
            if(activity == null) {
                throw NullPointerException()
            }
            return AbilityFacade.getAbility(KeyboardVisibilityListener::class.java, activity)
        }
    }
}
