/*
 * Holds a capability change: the new and previous capability, both held weakly, plus an integer
 * event kind, with value-style equality, hashing and text output.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event

import java.lang.ref.WeakReference

/**
 * Holding both capabilities weakly means the event does not keep them alive.
 */
class AbilityChangeEvent<T : Ability>(
    private val ability: WeakReference<T>,
    private val oldAbility: WeakReference<T>,
    private val eventType: Int
) {

    /**
     * WeakReference does not override equals, so two events are equal only when they hold the very
     * same reference objects, not merely the same referents.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is AbilityChangeEvent<*> &&
                ability == other.ability &&
                oldAbility == other.oldAbility &&
                eventType == other.eventType
    }

    /**
     * Combines the same three fields as equals with the usual multiply-by-31 scheme, so equal
     * events get equal hashes.
     */
    override fun hashCode(): Int {
        var result = ability.hashCode()
        result = 31 * result + oldAbility.hashCode()
        result = 31 * result + eventType.hashCode()
        return result
    }

    override fun toString(): String {
        return "AbilityChangeEvent(ability=$ability, oldAbility=$oldAbility, eventType=$eventType)"
    }
}
