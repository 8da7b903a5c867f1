/*
 * Base for abilities that carry a value. setValue pushes into a private MutableLiveData, and
 * observe subscribes lifecycle-aware, so observers get updates only while their owner is active.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

abstract class AbstractLiveAbility<T> : AbilityObserver<T> {

    private val liveData = MutableLiveData<T>()

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        liveData.observe(lifecycleOwner, observer)
    }

    open fun setValue(t: T) {
        liveData.value = t
    }
}
