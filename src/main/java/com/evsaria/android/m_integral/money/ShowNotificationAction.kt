/*
 * Wraps showing a coin-integral notification through IntegralService as a no-argument function
 * object, with the title fixed at construction.
 */
package com.evsaria.android.m_integral.money

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_integral.IntegralService

import kotlin.jvm.internal.Ref

class ShowNotificationAction(private val title: String, private val subTitle: Ref.ObjectRef<String?>) : Function0<Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14663).isSupported){
            return
        }
        // The subtitle is read from the ObjectRef only when this runs, so a value assigned after
        // construction is used. A null element becomes an empty string.
        IntegralService.getInst().showCoinIntegralNotification(title, subTitle.element ?: "")
    }
}
