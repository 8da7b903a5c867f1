/*
 * Handles the ad SDK's requests to open a web page. It converts the ad and its URLs into the app's
 * ad model and hands that to AdJumpHelper under the detail_ad tag. The click refer comes from the
 * ad's download event, or is an empty string when there is none.
 */
package com.evsaria.android.superb.m_ad.initializer

import android.content.Context
import com.ss.android.excitingvideo.IOpenWebListener
import com.ss.android.excitingvideo.model.BaseAd
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdModelConverter

object OpenWebListener : IOpenWebListener {
    override fun openWebUrl(
        context: Context?, openUrl: String?, webUrl: String?, webTitle: String?,
        id: String?, ad: BaseAd
    ) {
        val adModel = AdModelConverter.fromBaseAd(webUrl, openUrl, ad)
        AdJumpHelper.jumpToAd(context, adModel, "detail_ad", ad.downloadEvent?.clickRefer ?: "")
    }
}
