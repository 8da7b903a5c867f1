/*
 * A LiveData for one event class that delivers only values set after an observer subscribes. Each
 * observer is wrapped in an ObserverWrapper that records the bus's version when the wrapper is
 * created. setValue raises that version, so a stored older value replayed on subscribe is dropped.
 * postValue moves the set onto EventBus's shared Handler. When the last observer leaves, the bus
 * removes itself from EventBus.
 */
package com.bytedance.awemeopen.apps.framework.framework.eventbus

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class BusLiveData<T>(private val keyClass: Class<T>) : MutableLiveData<T>() {

    companion object

    //默认的 LiveDate 是通过 mVersion 来控制发消息的
    private var version = -1

    private val observerWrappers = mutableMapOf<Observer<in T>, ObserverWrapper<T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Wrappers are cached per observer so removeObserver can find what LiveData registered. A
        // repeated observe reuses the wrapper and its first version snapshot.
        var observerWrapper = observerWrappers[observer]
        if (observerWrapper == null) {
            observerWrapper = ObserverWrapper(observer, this)
            observerWrappers[observer] = observerWrapper
        }
        super.observe(owner, observerWrapper)
        Log.d("BusLiveData", "observe() called with: owner = [$owner], observer = [$observer]")
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        var observerWrapper = observerWrappers[observer]
        if (observerWrapper == null) {
            observerWrapper = ObserverWrapper(observer, this)
            observerWrappers[observer] = observerWrapper
        }
        super.observeForever(observerWrapper)
        Log.d("BusLiveData", "observeForever() called with: observer = [$observer]")
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // Falls back to the given object when no wrapper is mapped to it.
        val observerWrapper: Observer<in T> = observerWrappers.remove(observer) ?: observer
        // Also drops entries whose wrapper is the given object, covering calls made with a
        // wrapper.
        observerWrappers.values.removeAll { it === observer }
        super.removeObserver(observerWrapper)
        Log.d("BusLiveData", "removeObserver() called with: observer = [$observer]")
    }

    public override fun postValue(value: T) {
        EventBus.getHandler().post { setValue(value) }
    }

    override fun setValue(value: T?) {
        // Bumped before dispatch. Example: at version 2 a new wrapper records 2, so the replay is
        // skipped (2 >= 2). The next set makes 3, and that value is delivered.
        version++
        super.setValue(value)
    }

    @MainThread
    protected override fun onInactive() {
        super.onInactive()
        // After removal, a later lookup builds a fresh bus, so this instance's stored value is no
        // longer reachable.
        if (!this.hasObservers()) {
            EventBus.unregister(keyClass)
        }
        Log.d("BusLiveData", "onInactive() called")
    }


    class ObserverWrapper<T>(private val observer: Observer<in T>, private val liveData: BusLiveData<T>) : Observer<T> {

        companion object

        private val version = liveData.version

        override fun onChanged(t: T) {
            Log.d("Bus-ObserverWrapper", "msg receiver = $t")
            if (version >= liveData.version) {
                // 如果在 Observer前设置值则忽略
                return
            }
            observer.onChanged(t)
        }

    }
}
