/*
 * Declares the ad service that is registered through the service manager. A caller passes a
 * GroMoreDepend to init, then requests splash ads, tokens, feed ads and native ads. Results arrive
 * through callbacks or a listener rather than as return values.
 */
package com.evsaria.android.superb.i_gromore

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_gromore.model.AdCellCache
import com.evsaria.android.superb.i_gromore.model.AdRequestInfo
import com.evsaria.android.superb.i_gromore.model.SplashAdParams
import com.evsaria.android.superb.i_gromore.listener.SplashAdListener
import com.evsaria.android.superb.i_gromore.monitor.AdMonitor

interface IGroMoreService : IService {

    companion object {
        /**
         * Integer codes for ad network types, with -1 reserved for an unknown one.
         */
        const val ADN_TYPE_TOUTIAO = 0
        const val ADN_TYPE_PANGLE = 12
        const val ADN_TYPE_GDT = 13
        const val ADN_TYPE_BAIDU = 14
        const val ADN_TYPE_KS = 15
        const val ADN_TYPE_UNKNOWN = -1
        const val EXTRA_KEY_TOUTIAO_JSON = "__ppx_msdk_local__toutiao_json"
    }

    fun init(depend: GroMoreDepend?)

    fun getGMDepend(): GroMoreDepend?

    fun configSuccess(): Boolean

    fun loadSplashAd(activity: Activity?, params: SplashAdParams, listener: SplashAdListener?)

    /**
     * The token comes back through the callback as a JSON string, together with a success flag and
     * an untyped extra value.
     */
    fun getToken(
        prepare: Boolean,
        listId: String?,
        ritId: String?,
        callback: (success: Boolean, tokenJson: String?, extra: Any?) -> Unit
    )

    fun loadAd(requestInfo: AdRequestInfo?, cellCache: AdCellCache?)

    /**
     * The callback is nullable, so a caller may request ads without receiving any result.
     */
    fun getNativeAd(
        count: Int,
        listId: String?,
        rit: String?,
        callback: ((success: Boolean, cellList: ArrayList<AdModel>?) -> Unit)?
    )

    fun monitor(): AdMonitor
}
