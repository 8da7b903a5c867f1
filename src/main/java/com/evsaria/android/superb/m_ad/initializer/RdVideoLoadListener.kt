/*
 * Receives the outcome of a load started by startPangolinExcitingAd and passes it to
 * pangolinExcitingAd. A failed load is logged and passed on with no ad, which gives the caller
 * (false, false). A loaded object is wrapped in AdPanglinExcitingModel, then shown, or reported at
 * once for a preload. Cache notifications are only logged.
 */
package com.evsaria.android.superb.m_ad.initializer

import com.bykv.vk.openvk.TTRdVideoObject
import com.bykv.vk.openvk.TTVfNative
import com.evsaria.android.superb.m_ad.bean.AdPanglinExcitingModel
import com.evsaria.android.utils.log.Logger

class RdVideoLoadListener
constructor(
    private val creatorId: String?,
    private val isPreload: Boolean?,
    private val callback: ((Boolean, Boolean) -> Unit)?,
) : TTVfNative.RdVideoVfListener {

    override fun onError(code: Int, message: String?) {
        Logger.d("ExcitingAd", "onError: $code, $message")
        ExcitingInitializer.sendExcitingAdLog(
            ExcitingInitializer.TAG_PANGOLIN_EXCITING_AD_FAILED,
            "creatorId=$creatorId,isPreload=$isPreload"
        )
        ExcitingInitializer.pangolinExcitingAd(false, null, isPreload, callback)
    }

    override fun onRdVideoVrLoad(ad: TTRdVideoObject?) {
        Logger.d("ExcitingAd", "onRewardVideoAdLoad: $ad")
        ExcitingInitializer.sendExcitingAdLog(
            ExcitingInitializer.TAG_PANGOLIN_EXCITING_AD_SUCCESS,
            "creatorId=$creatorId,isPreload=$isPreload"
        )
        // ad may be null but is wrapped anyway, so pangolinExcitingAd gets a non-null model and
        // treats the load as a success.
        val adModel = AdPanglinExcitingModel(ad)
        ExcitingInitializer.pangolinExcitingAd(true, adModel, isPreload, callback)
    }

    override fun onRdVideoCached() {
        Logger.d("ExcitingAd", "onRewardVideoCached:")
    }

    override fun onRdVideoCached(ad: TTRdVideoObject?) {
        Logger.d("ExcitingAd", "onRewardVideoCached: $ad")
    }
}
