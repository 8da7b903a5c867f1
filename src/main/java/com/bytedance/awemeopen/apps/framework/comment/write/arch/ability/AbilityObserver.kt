/*
 * Declares a capability that lets callers subscribe to values of type T, tied to a lifecycle
 * owner.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

interface AbilityObserver<T> : Ability {
    /**
     * The owner decides how long the observer stays subscribed.
     */
    fun observe(owner: LifecycleOwner, observer: Observer<T>)
}
