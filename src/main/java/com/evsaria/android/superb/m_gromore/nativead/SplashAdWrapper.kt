/*
 * Holds a CSJSplashAd set through setSplashAd and, as an AdContainerBinder, shows it inside the
 * container it is given. setSplashAd must be called before bindContainer.
 */
package com.evsaria.android.superb.m_gromore.nativead

import android.view.ViewGroup
import com.bykv.vk.openvk.CSJSplashAd
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.superb.i_gromore.model.AdContainerBinder

class SplashAdWrapper : AdContainerBinder {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var splashAd: CSJSplashAd? = null

    fun setSplashAd(splashAd: CSJSplashAd?) {
        this.splashAd = splashAd
    }

    override fun bindContainer(container: ViewGroup) {
        if (PatchProxy.proxy(arrayOf(container), this, changeQuickRedirect, false, 28082).isSupported) {
            return
        }

        // If no ad has been set, nothing is shown and no error is raised.
        splashAd?.showSplashView(container)
    }
}
