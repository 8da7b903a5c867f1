package com.bytedance.awemeopen.apps.framework.framework.livedata

import androidx.lifecycle.MutableLiveData

/**
 * A LiveData that notifies its observers only when the value really changes: setting the value it
 * already holds does nothing.
 */
class CallbackAfterChangedLiveData<T>(initial: T) : MutableLiveData<T>(initial) {

    override fun setValue(value: T?) {
        if (value == getValue()) return
        super.setValue(value)
    }
}
