/*
 * Receives banner-ad events and Lynx data for a detail-page banner and exposes the Lottie view of
 * its dislike component. handleEvent parses the event's JSON extras and notifies the listener for
 * the dislike and learn-more labels, while bindData and getLottieView both go through the
 * container. Every method first asks PatchProxy with the class-wide changeQuickRedirect and skips
 * its own body when the result reports isSupported.
 */
package com.evsaria.android.m_lynx.page.detailbannerad

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.ttlynx.core.container.view.f
import com.evsaria.android.m_lynx.component.lottie.LynxDislikeView
import com.evsaria.android.module.i_lynx.LynxActionListener
import com.evsaria.android.module.i_lynx.LynxLottieHolder
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject

open class DetailBannerAd : LynxLottieHolder {
    private var tag: String? = null

    private var container: f? = null

    private var listener: LynxActionListener? = null

    /**
     * A null extraParams becomes an empty text, which JSONObject rejects, so the catch prints the
     * exception and no listener is called.
     */
    fun handleEvent(identifier: String?, label: String?, extraParams: String?) {
        if (!PatchProxy.proxy(arrayOf(identifier, label, extraParams), this, changeQuickRedirect, false, 15776).isSupported) {
            Logger.d(tag, "lynx onInterceptEvent: identifier = $identifier, label = $label,  = extraParams = $extraParams")
            try {
                val params = JSONObject(if (extraParams == null) "" else extraParams)
                val tag = params.optString("tag")
                val refer = params.optString("refer")
                val type = params.optString("type")
                if (label != null) {
                    // Each hash case is confirmed by an equals check, so a label that only matches
                    // on hashCode triggers nothing, and all other labels are ignored.
                    when (label.hashCode()) {
                        -2067904899 -> if (label == "clickDislike") {
                            listener?.onAction()
                        }
                        1554856889 -> if (label == "learnMore") {
                            // refer is read with optString, so a missing key does not throw.
                            listener?.onActionWithTag(refer)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun bindData(map: Map<String, Any?>) {
        if (!PatchProxy.proxy(arrayOf(map), this, changeQuickRedirect, false, 15777).isSupported) {
            // container must be set before this call, since the non-null assertion throws
            // otherwise.
            container!!.updateData(map)
        }
    }

    override fun getLottieView(): LottieAnimationView? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15781)
        if (result.isSupported) {
            return result.result as LottieAnimationView?
        }
        // Returns null when no UI named dislike-view exists or when it is not a LynxDislikeView.
        return container!!.findUIByName("dislike-view")?.let { view ->
            if (view is LynxDislikeView) {
                view.getLottieView()
            } else {
                null
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
