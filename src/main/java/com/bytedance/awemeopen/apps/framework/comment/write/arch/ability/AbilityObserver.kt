package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * An ability that lets lifecycle-bound observers receive values of type T.
 */
interface AbilityObserver<T> : Ability {
    fun observe(owner: LifecycleOwner, observer: Observer<T>)
}
