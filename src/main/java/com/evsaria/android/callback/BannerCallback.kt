package com.evsaria.android.callback

import com.evsaria.android.mi.feed.repo.bean.cell.BannerModel

/**
 * Told on the main thread with the banner of a position once BannerRepository has it (null when
 * the position has none).
 */
fun interface BannerCallback {
    fun onBannerLoaded(bannerModel: BannerModel?)
}
