package com.evsaria.android.superb.i_ad.short_play

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import java.util.ArrayList

interface AdLoadCallback {

    /**
     * isInside: the ads came from the in-house ad API (else GroMore); ads is null when none came.
     */
    fun onAdsLoaded(isInside: Boolean, ads: ArrayList<AdModel>?)

}
