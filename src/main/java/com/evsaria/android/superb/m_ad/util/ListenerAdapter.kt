/*
 * Turns the splash SDK's action callbacks into calls on an optional ITouttiaoSplashListener: ad
 * end maps to onAdEnd and view pre-draw to onPreDraw. A click converts the SDK's ad info to a
 * model, reports onClick, then jumps to the ad from the top activity.
 */
package com.evsaria.android.superb.m_ad.util

import android.view.View

import com.ss.android.ad.splashapi.SplashAdActionListener
import com.ss.android.ad.splashapi.SplashAdInfo
import com.ss.android.ad.splashapi.core.ISplashAdEndExtras
import com.evsaria.android.superb.i_ad.interfaces.ITouttiaoSplashListener
import com.evsaria.android.utils.ContextSupplier

class ListenerAdapter(private val listener: ITouttiaoSplashListener?) :
    SplashAdActionListener {


    override fun onSplashAdClick(splashAdView: View?, splashAdInfo: SplashAdInfo) {
        // If conversion returns null, the click is dropped and neither onClick nor onAdEnd is
        // sent.
        val model = AdModelConverter.fromSplashAdInfo(splashAdInfo)
        model?.let {
            listener?.onClick()
            val params = AdJumpHelper.jumpToAd(ContextSupplier.getTopActivity(), model, "splash_ad", "")
            // Every branch here calls onAdEnd, so any click that produced a model ends with
            // onAdEnd whether or not the jump succeeded.
            if (params.isSuccess()) {
                if (!params.isSelfSchema()) {
                    listener?.onAdEnd()
                } else {
                    listener?.onAdEnd()
                }
            } else {
                listener?.onAdEnd()
            }
        }

    }

    override fun onSplashAdEnd(splashAdView: View?, endExtra: ISplashAdEndExtras?) {
        listener?.onAdEnd()
    }

    override fun onSplashViewPreDraw(cid: Long, logExtra: String?) {
        listener?.onPreDraw()
    }

}
