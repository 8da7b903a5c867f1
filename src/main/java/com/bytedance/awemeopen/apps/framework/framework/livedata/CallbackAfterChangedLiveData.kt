package com.bytedance.awemeopen.apps.framework.framework.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData that notifies its observers only when the value really changes: setting the value it
 * already holds does nothing.
 */
class CallbackAfterChangedLiveData<T>(initial: T) : MutableLiveData<T>(initial) {

    override fun setValue(value: T?) {
        if (value == getValue()) return
        super.setValue(value)
    }

    private var silent = false
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    /** Stores the value without telling the observers (later reads and new observers see it). */
    fun setValueSilently(value: T) {
        silent = true
        try {
            super.setValue(value)
        } finally {
            silent = false
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> =
        wrappers.getOrPut(observer) { Observer<T> { if (!silent) observer.onChanged(it) } }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself removes the wrapper when the owner is destroyed
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        wrappers.entries.removeAll { it.value === observer }
        super.removeObserver(wrapper)
    }
}
