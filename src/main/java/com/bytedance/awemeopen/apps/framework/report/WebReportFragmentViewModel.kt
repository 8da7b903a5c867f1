/*
 * Holds one integer status for the web report fragment. It starts at -1 and is exposed to
 * observers as read-only LiveData.
 */
package com.bytedance.awemeopen.apps.framework.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel

class WebReportFragmentViewModel : AosViewModel() {

    companion object {
    }

    private val mutableStatus: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        value = -1
    }

    val status: LiveData<Int> = mutableStatus

    fun setStatus(status: Int) {
        // postValue can be called from any thread. The new value reaches observers later on the
        // main thread, and rapid posts may collapse into the last one.
        mutableStatus.postValue(status)
    }

}
