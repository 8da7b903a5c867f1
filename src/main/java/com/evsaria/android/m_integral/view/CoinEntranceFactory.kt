package com.evsaria.android.m_integral.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.m_integral.R
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.utils.ActivityStackManager

/**
 * Makes and keeps the coin entrances IntegralService shows: the My-tab entrance, the floating coin
 * window over the video channel, and the in-app coin notification.
 */
class CoinEntranceFactory {
    private var myTabEntranceView: MyTabEntranceView? = null
    private var coinWindowView: CoinWindowView? = null

    /** The My-tab entrance, bound to the coin manager's entrance data. */
    fun addEntrance(container: ViewGroup) {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.integral_my_tab_entrance, container, false) as ViewGroup
        container.addView(view)
        val entrance = MyTabEntranceView(view)
        myTabEntranceView = entrance
        entrance.bindData(IntegralService.coinManager.entranceLiveData)
        entrance.updateCoinCount()
    }

    /** True once a My-tab entrance has been added and is attached to a shown container. */
    fun isProfileEntranceShown(): Boolean = myTabEntranceView != null

    fun getMyTabEntranceView(): MyTabEntranceView? = myTabEntranceView

    fun getCoinWindowView(): CoinWindowView? = coinWindowView

    /** The entrance shows today's coin count; it is redrawn when the count changes. */
    fun notifyCoinNumChanged() {
        myTabEntranceView?.updateCoinCount()
    }

    /** The floating coin window over the video channel; at most one, replaced on each call. */
    fun addVideoFloatView(container: ViewGroup, owner: LifecycleOwner, adSplashHost: AdSplashHost?) {
        coinWindowView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val window = CoinWindowView(container.context)
        container.addView(window)
        window.observeStatus(owner)
        coinWindowView = window
        if (adSplashHost?.isSplashShowing() == true) {
            window.hide()
        }
    }

    /** The in-app notification at the top of the current page; a tap opens the coin page. */
    fun showNotification(title: String, subTitle: String) {
        val activity = ActivityStackManager.getValidTopActivity() ?: return
        val root = activity.window.decorView as? ViewGroup ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.integral_app_in_notification_layout, root, false)
        val binder = NotificationBinder(view)
        binder.bind(title, IntegralService.coinManager.getCoinPageScheme(), subTitle)
        binder.show(NOTIFICATION_SHOW_MS, root)
    }

    companion object {
        private const val NOTIFICATION_SHOW_MS = 3000
    }
}
