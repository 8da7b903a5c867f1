package com.evsaria.android.mi.feed.repo.bean.ad

/**
 * Told when an ad network's ad is shown and clicked (adSource names the network).
 */
interface IPangolinInteractCallback {
    fun onShow(adSource: String)
    fun onClick(adSource: String)
    fun onCreativeClick(adSource: String)
}
