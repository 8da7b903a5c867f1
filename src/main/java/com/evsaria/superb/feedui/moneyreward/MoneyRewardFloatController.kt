/*
 * Keeps a money reward float window in the container in step with the main page visibility that
 * IMoneyRewardService reports. register clears the flag, shows the window if the service allows,
 * then subscribes the observer for the owner's lifecycle; unregister removes that observer. Both
 * are created lazily once, so the same observer instance is added and removed.
 */
package com.evsaria.superb.feedui.moneyreward

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_moneyreward.IMoneyRewardService

class MoneyRewardFloatController(
    private var container: ViewGroup,
    private var owner: LifecycleOwner
) {
    private val serviceLazy: kotlin.Lazy<IMoneyRewardService?> = lazy {
        ServiceManager.getService(IMoneyRewardService::class.java)
    }

    private val observerLazy: kotlin.Lazy<Observer<Boolean?>> = lazy {
        Observer<Boolean?> {
            // A null value counts as hidden.
            setVisible(it == true)
        }
    }

    private var visible = false

    fun register() {
        visible = false
        showFloatWindowIfNeeded()
        moneyRewardService?.registerMainPageVisibleObserve(owner, functionEnableObserve)
    }

    // Shows the float window again or clears the container when main page visibility changes
    private fun setVisible(show: Boolean) {
        // Repeated values are dropped, so the window is not added or cleared twice in a row.
        if(show == visible){
            return
        }
        visible = show
        if (show) {
            showFloatWindowIfNeeded()
        } else {
            container.removeAllViews()
        }
    }

    private fun showFloatWindowIfNeeded() {
        val inst = moneyRewardService
        if (inst != null && inst.shouldShowFloatWindow()) {
            // Only the register path relies on this, since setVisible has already set the flag.
            visible = true
            inst.tryAddMainPageFloatWindow(container)
        }
    }

    fun unregister() {
        moneyRewardService?.unRegisterMainPageVisibleObserve(functionEnableObserve)
    }

    private val moneyRewardService get() = serviceLazy.value

    private val functionEnableObserve get() = observerLazy.value
}
