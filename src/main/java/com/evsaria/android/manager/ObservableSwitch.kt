/*
 * Contract for a boolean switch that is set and observed through LiveData.
 */
package com.evsaria.android.manager

import androidx.lifecycle.MutableLiveData

interface ObservableSwitch {
    fun setSwitch(switch: Boolean)
    fun getSwitchLiveData(): MutableLiveData<Boolean>
}
