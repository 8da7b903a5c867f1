/*
 * Shows or clears a coin-video float view inside an optional container, driven by the feed list's
 * visible LiveData. At construction an observer is bound to the lifecycle owner; each emitted
 * value goes from VisibilityObserver through the companion helper to updateVisibility, which
 * either refills the container through the money-exciting service or empties and hides it. The
 * service is looked up lazily, on first show, through MoneyServiceInitializer. Each method except
 * onChanged first asks PatchProxy whether a patch handles the call, and returns early if so.
 */
package com.evsaria.superb.feedui.util

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_integral.IMoneyExcitingService
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.superb.i_feedui.listener.FeedListState

class CoinVideoFloatController2(
    val activity: FragmentActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val dataHolder: FeedListState,
    private val floatViewContainer: ViewGroup?
) {

    /**
     * Set true when the container is filled and false when it is cleared; it is not changed when
     * the container is null.
     */
    private var isCoinViewShown: Boolean = false

    /**
     * lazy() uses its default synchronized mode, so MoneyServiceInitializer runs at most once, on
     * the first read of value.
     */
    private val moneyServiceLazy: Lazy<IMoneyExcitingService> = lazy(MoneyServiceInitializer)

    init {
        // Bound to lifecycleOwner, so LiveData delivers values only while the owner is at least
        // started, and drops the observer when the owner is destroyed.
        dataHolder.visibleLiveData()
            .observe(lifecycleOwner, VisibilityObserver(this))
    }

    companion object {
        @JvmStatic
        private fun handleVisibilityChanged(owner: CoinVideoFloatController2, isVisible: Boolean?) {
            // When a patch reports isSupported, the patch has handled the call and the original
            // body is skipped.
            if (PatchProxy.proxy(arrayOf<Any?>(owner, isVisible), null, changeQuickRedirect, true, 33686).isSupported) {
                return
            }
            owner.updateVisibility(isVisible)
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    private class VisibilityObserver<T>(private val owner: CoinVideoFloatController2) : androidx.lifecycle.Observer<T> {

        override fun onChanged(isVisible: T) {
            // The cast only accepts Boolean or null, so a LiveData emitting any other type throws
            // ClassCastException here.
            handleChange(isVisible as Boolean?)
        }

        private fun handleChange(isVisible: Boolean?) {
            if (PatchProxy.proxy(arrayOf<Any?>(isVisible), this, changeQuickRedirect, false, 33684).isSupported) {
                return
            }
            handleVisibilityChanged(owner, isVisible)
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private val moneyService: IMoneyExcitingService
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33693)
            return (if (patchProxyResult.isSupported) {
                // A patch result replaces the lazily looked-up service.
                patchProxyResult.result
            } else moneyServiceLazy.value) as IMoneyExcitingService
        }


    private fun updateVisibility(isVisible: Boolean?) {
        if (PatchProxy.proxy(arrayOf<Any?>(isVisible), this, changeQuickRedirect, false, 33690).isSupported) {
            return
        }
        // Both null and false hide the view; for example, an initial null emission clears the
        // container.
        if (isVisible != true) {
            hideFloatView()
            return
        }
        // isVisible is smart-cast to true here, so only showFloatView runs.
        if (isVisible) showFloatView() else hideFloatView()
    }

    private fun shouldShowFloat(): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33697)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // The float is visible only when the list position equals CellTypeIds.typeFour.
        return dataHolder.getListPosition() == CellTypeIds.typeFour
    }


    /**
     * 显示
     */
    private fun showFloatView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33694).isSupported) {
            return
        }
        floatViewContainer?.let {
            isCoinViewShown = true
            // Clearing first means each show starts from an empty container, so repeated true
            // emissions do not leave earlier content behind.
            it.removeAllViews()
            // The activity is passed as AdSplashHost only if it implements that type; otherwise
            // null is passed.
            moneyService.addCoinVideoFloatView(it, lifecycleOwner, activity as? AdSplashHost)
            // The float view is added even when shouldShowFloat is false; in that case the
            // container holds it but is GONE.
            it.visibility = if (shouldShowFloat()) View.VISIBLE else View.GONE
        }
    }

    private fun hideFloatView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33687).isSupported) {
            return
        }
        floatViewContainer?.let {
            isCoinViewShown = false
            it.removeAllViews()
            it.visibility = View.GONE
        }
    }

}
