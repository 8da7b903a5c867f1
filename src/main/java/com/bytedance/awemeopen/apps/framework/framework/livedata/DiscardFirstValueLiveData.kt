/*
 * A MutableLiveData that keeps each observer from receiving any value set before that observer was
 * registered, so a late subscriber does not get the current value replayed on subscription. Every
 * observer is wrapped in an ObserverWrapper, which records the value version at its creation and
 * forwards onChanged only after a newer value has been set. Wrappers are cached per observer so
 * that observe, observeForever and removeObserver all hand LiveData the same instance.
 */
package com.bytedance.awemeopen.apps.framework.framework.livedata

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DiscardFirstValueLiveData<T> : MutableLiveData<T> {
    companion object {

        internal fun getValueVersion(data: DiscardFirstValueLiveData<*>): Int {
            return data.valueVersion;
        }
    }

    /**
     * Counts setValue calls: -1 means nothing has been set, so the first value gets version 0.
     */
    private var valueVersion = -1
    private val wrappers: MutableMap<Observer<in T>, ObserverWrapper<T>> = mutableMapOf()

    constructor() : super() {
        valueVersion = -1;
    }
    
    /**
     * setValue raises the version to 0, so an observer added afterwards has creationVersion 0 and
     * never sees this initial value.
     */
    constructor(value: T) : super() {
        setValue(value);
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Reusing the cached wrapper means LiveData sees the same observer instance when one
        // observer is registered more than once.
        var wrapper = wrappers[observer]
        if (wrapper == null) {
            wrapper = ObserverWrapper(observer, this)
            wrappers[observer] = wrapper
        }
        super.observe(owner, wrapper)
        Log.d("DFVLiveData", "observe() called with: owner = [${owner}], observer = [${observer}]")
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        var wrapper = wrappers[observer]
        if (wrapper == null) {
            wrapper = ObserverWrapper(observer, this)
            wrappers[observer] = wrapper
        }
        super.observeForever(wrapper)
        Log.d("DFVLiveData", "observeForever() called with: observer = [${observer}]")
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // If the argument is not a known observer, it may be a wrapper itself, so the argument is
        // removed directly.
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        // Drops any cache entry whose wrapper is the one being removed, so the map does not keep
        // it.
        if (wrapper === observer) wrappers.values.removeAll { it === observer }
        super.removeObserver(wrapper)
        Log.d("DFVLiveData", "removeObserver() called with: observer = [${observer}]")
    }

    override fun setValue(value: T?) {
        // The version is raised before dispatch so that wrappers compare against the new version
        // while super.setValue notifies them.
        valueVersion++
        super.setValue(value)
    }

    class ObserverWrapper<T>(private val delegate: Observer<in T>, private val liveData: DiscardFirstValueLiveData<T>) : Observer<T> {
        companion object {

        }

        /**
         * Example: one value has been set (version 0) when this wrapper is built, so
         * creationVersion is 0 and the replay on activation is dropped because 0 < 0 is false.
         */
        private val creationVersion = getValueVersion(liveData)

        override fun onChanged(t: T) {
            Log.d("DFV-ObserverWrapper", "msg receiver = ${t}")
            // Once any value is set after creation, later re-deliveries of the latest value also
            // pass this check.
            if (creationVersion < getValueVersion(liveData)) {
                delegate.onChanged(t)
            }
        }
    }
}
