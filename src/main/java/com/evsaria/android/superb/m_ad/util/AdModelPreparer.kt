package com.evsaria.android.superb.m_ad.util

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.interfaces.AdMetaHolder

/**
 * The detail-banner ad loader handed out by AdService.createDetailBannerAdLoader (it reports to
 * its meta handler), and, as prepare(), the step before an ad opens: its model is kept in
 * AdModelCache so the landing page and the download manager can find it by id.
 */
class AdModelPreparer(private val meta: AdMetaHolder.AdMeta2) : AdMetaHolder {

    fun getMeta(): AdMetaHolder.AdMeta2 = meta

    /** The cache used by the ad action buttons before a download starts. */
    object AdModelCache {
        fun store(adModel: AdModel) {
            com.evsaria.android.superb.m_ad.util.AdModelCache.save(adModel)
        }
    }

    companion object {
        @JvmStatic
        fun prepare(adModel: AdModel?) {
            adModel ?: return
            AdModelCache.store(adModel)
        }
    }
}
