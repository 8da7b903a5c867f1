package com.evsaria.android.superb.m_ad.view

import android.content.Context
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.util.AdEventReporter

/**
 * An ad app's privacy policy or permission list, opened from the ad cell: the click is logged
 * (tag, label) and the page opens in the ad browser.
 */
object AdPrivacyDialog {

    fun show(context: Context, url: String?, title: String?, adModel: AdModel?, tag: String, label: String) {
        if (url.isNullOrEmpty()) {
            return
        }
        adModel?.let { AdEventReporter.postAdEvent(it, tag, label) }
        AdBrowserActivity.openUrl(context, url, tag)
    }
}
