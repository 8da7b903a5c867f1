package com.evsaria.android.m_integral.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.m_integral.R
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.utils.ActivityStackManager
import java.lang.ref.WeakReference

/**
 * Makes and keeps the coin entrances that IntegralService puts on screen: the My-tab entrance, the
 * coin float window over the video feed and the in-app coin notification.
 */
class CoinEntranceFactory {

    private var coinWindowView: WeakReference<CoinWindowView>? = null
    private var myTabEntranceView: MyTabEntranceView? = null
    private var profileEntranceShown = false

    fun getCoinWindowView(): CoinWindowView? = coinWindowView?.get()

    fun getMyTabEntranceView(): MyTabEntranceView? = myTabEntranceView

    /**
     * The My-tab entrance goes into the (emptied) container and follows the entrance data.
     */
    fun addEntrance(container: ViewGroup) {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.integral_my_tab_entrance, container, false) as ViewGroup
        container.addView(view)
        myTabEntranceView = MyTabEntranceView(view).also {
            it.bindData(IntegralService.coinManager.entranceLiveData)
        }
        profileEntranceShown = true
    }

    fun isProfileEntranceShown(): Boolean = profileEntranceShown

    fun notifyCoinNumChanged() {
        myTabEntranceView?.updateCoinCount()
    }

    /**
     * The coin float window over the video feed; it follows the task state while owner lives.
     */
    fun addVideoFloatView(container: ViewGroup, owner: LifecycleOwner, adSplashHost: AdSplashHost?) {
        getCoinWindowView()?.let { old -> (old.parent as? ViewGroup)?.removeView(old) }
        val view = CoinWindowView(container.context)
        container.addView(view)
        view.observeStatus(owner)
        coinWindowView = WeakReference(view)
    }

    /**
     * The coin notification slides in at the top of the current page; nothing shows without one.
     */
    fun showNotification(title: String, subTitle: String) {
        val activity = ActivityStackManager.getValidTopActivity() ?: return
        val root = activity.window.decorView as? ViewGroup ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.integral_app_in_notification_layout, root, false)
        val binder = NotificationBinder(view)
        binder.bind(title, "", subTitle)
        binder.show(0, root)
    }
}
