/*
 * Callback that receives a loaded AdModel, or an error code with an optional message.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel

interface AdEventListener {
    fun onAdLoaded(adModel: AdModel)

    fun onError(errorCode: Int, message: String?)
}
