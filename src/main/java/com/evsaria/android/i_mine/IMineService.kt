/*
 * Declares, on the IService base, what an implementation must offer: setup with a nullable
 * ObservableSwitch, a red-dot flag that is loaded, cleared and exposed as MutableLiveData, the
 * Fragment class for a tab, and a personalized switch whose state is read, set with a Boolean
 * result and announced to PersonalizedSwitchListener instances.
 */
package com.evsaria.android.i_mine

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.i_mine.callback.OuterTestEntranceCallback
import com.evsaria.android.i_mine.callback.PersonalizedSwitchListener
import com.evsaria.android.manager.ObservableSwitch

interface IMineService : IService {
    fun init(observableSwitch: ObservableSwitch?)

    fun loadMyTabRedDot()
    fun clearMyTabRedDot()
    fun observableMyTabRedDotStatus(): MutableLiveData<Boolean>
    fun getTab(): Class<out Fragment>
    fun getOrderSchema(): String
    fun isPersonalizedOpen(): Boolean
    fun addPersonalizedSwitchListener(listener: PersonalizedSwitchListener?)
    fun removePersonalizedSwitchListener(listener: PersonalizedSwitchListener?)
    fun setPersonalizedStatus(isOpenSetting: Boolean): Boolean
    fun isFirstReportPersonalized(): Boolean
    fun notifyServerNewlyInstallPersonalize()
    fun checkDisplayOuterTestEntrance(callback: OuterTestEntranceCallback?)
    fun showDiggDialog(context: Context?, userName: String, diggNum: String)
}
