/*
 * Loads a splash ad by taking the SDK's native splash object from AdInsideSplashUtil, attaching a
 * ListenerAdapter to it, and giving the caller a SplashModel, or reporting failure. The caller
 * later passes a container to show. show asks the SDK for a view; if there is none and the top
 * activity is a SplashAdActivity, it builds a SplashVideoTopView. It may then hide the logo before
 * adding the view. The one adapter goes both to the SDK and to the fallback view, so events from
 * either path reach the same listener.
 */
package com.evsaria.android.superb.m_ad.util

import android.view.ViewGroup

import com.ss.android.ad.splashapi.SplashAdActionListener
import com.ss.android.ad.splashapi.SplashAdNative
import com.evsaria.android.superb.i_ad.interfaces.ITouttiaoSplashListener
import com.evsaria.android.superb.m_ad.multi_splash_ads.AdInsideSplashUtil
import com.evsaria.android.superb.m_ad.multi_splash_ads.InsideSplashAdStrategy
import com.evsaria.android.superb.m_ad.view.SplashAdActivity
import com.evsaria.android.superb.m_ad.widget.SplashVideoTopView
import com.evsaria.android.uikit.base.density.DensityCompat
import com.evsaria.android.utils.ContextSupplier

/**
 * 开屏广告加载器
 */
object SplashAdLoader {

    /**
     * 加载广告
     */
    fun loadSplashAd(listener: ITouttiaoSplashListener?) {
        // A null manager and a null native object both end in onLoadFailed.
        val splashAdManager = AdInsideSplashUtil.getSplashAdManager()
        val splashAdNative = splashAdManager?.splashAdNative
        if (splashAdNative != null) {
            val actionListener = ListenerAdapter(listener)
            // The adapter is attached before the model is handed out, so clicks and end events
            // during show are already routed to the listener.
            splashAdNative.setActionListener(actionListener)
            listener?.onLoadSuccess(SplashModel(splashAdNative, actionListener))
        } else {
            listener?.onLoadFailed()
        }
    }

    /**
     * Keeps the native object and its adapter from load until show is called.
     */
    class SplashModel(
        private val splashAdNative: SplashAdNative,
        private val actionListener: SplashAdActionListener
    ) : ITouttiaoSplashListener.IToutiaoModel {

        override fun show(container: ViewGroup?) {
            // A null container makes show return without adding anything.
            val d = container?.context ?: return
            var element: ViewGroup? = null
            // The SDK view is requested with the container's context inside runWithDefaultDensity.
            // The runnable stores the view in element, which the code reads after the call.
            DensityCompat.runWithDefaultDensity(d, false, object : Runnable {
                override fun run() {
                    element = splashAdNative.getSplashAdView(d)
                }
            })
            val topActivity = ContextSupplier.getTopActivity()
            // 广告 SDK 未返回视图时，在开屏页中自行创建视频开屏视图
            if (element == null && topActivity != null && topActivity is SplashAdActivity) {
                // The fallback also needs the model from SplashAdManager2. If it is null, element
                // stays null and nothing is added.
                val model = SplashAdManager2.getSplashAdModel()
                if (model != null) {
                    element = SplashVideoTopView.create(
                        topActivity,
                        model,
                        splashAdNative.originViewInteraction,
                        actionListener
                    )
                }
            }
            if (element != null) {
                // The logo is hidden only when AdSettings says not to display it.
                if (!AdSettings.isSplashDisplayLogo()) {
                    InsideSplashAdStrategy.hideSplashLogo(element!!)
                }
                // element needs the !! above because the runnable modifies it, so it cannot be
                // smart-cast. container is non-null here because of the early return.
                container.addView(element)
            }
        }
    }
}
