/*
 * Shows or hides a coin entrance inside a host FrameLayout according to MyTabEntranceData. Showing
 * clears the container and asks the integral service, looked up lazily on first show, to add its
 * entrance; hiding clears it and sets it GONE. coinIntegralContainer must be assigned before
 * update runs.
 */
package com.evsaria.android.m_mine.utils

import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_integral.IIntegralService
import com.evsaria.android.i_integral.data.MyTabEntranceData

class CoinEntranceController {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * IntegralServiceProvider is a Function0, so lazy calls its invoke once on first access and
     * reuses that service afterwards.
     */
    private val integralServiceLazy = lazy(IntegralServiceProvider)

    lateinit var coinIntegralContainer: FrameLayout

    fun update(data: MyTabEntranceData?) {
        val patch = PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 16083)
        if (patch.isSupported) {
            return
        }
        // Null data, and a shouldShow of false or null, all hide the container.
        if (data?.shouldShow == true) {
            showContainer()
        } else {
            hideContainer()
        }
    }

    private fun hideContainer() {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16084)
        if (patch.isSupported) {
            return
        }
        coinIntegralContainer.visibility = View.GONE
        coinIntegralContainer.removeAllViews()
    }

    private fun showContainer() {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16089)
        if (patch.isSupported) {
            return
        }
        coinIntegralContainer.visibility = View.VISIBLE
        // Clearing first keeps repeated show calls from stacking entrance views.
        coinIntegralContainer.removeAllViews()
        integralService.addMyTabCoinEntrance(coinIntegralContainer)
    }

    private val integralService: IIntegralService
        get() {
            val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 16081)
            return if (patch.isSupported) {
                patch.result as IIntegralService
            } else integralServiceLazy.value
        }

}
