package com.evsaria.android.superb.i_ad.short_play

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import java.util.ArrayList

interface AdLoadCallback {

    /**
     * ads is never null, even when isSuccess is false, so check the flag first.
     */
    fun onAdsLoaded(isSuccess: Boolean, ads: ArrayList<AdModel>)

}
