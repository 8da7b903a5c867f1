package com.evsaria.android.callback

import com.evsaria.android.base.model.PublishChooserBannerModel

/**
 * Told with the publish chooser's banner once PublishBannerManager has it (null when there is
 * none).
 */
fun interface BannerLoadListener {
    fun onBannerLoaded(banner: PublishChooserBannerModel?)
}
