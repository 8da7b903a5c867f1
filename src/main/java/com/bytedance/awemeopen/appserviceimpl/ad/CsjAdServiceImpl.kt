/*
 * Exposes CsjAdDomain through AdService2, forwarding each call unchanged to one lazily created
 * domain instance; onRelease clears the domain's cache.
 */
package com.bytedance.awemeopen.appserviceimpl.ad

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.domain.ad.CsjAdDomain

class CsjAdServiceImpl : AdService2 {
  /**
   * This is built on the first call to any method. If nothing else used it first, onRelease
   * constructs it only to clear its cache.
   */
  private val csjAdDomain by lazy {
    CsjAdDomain()
  }

  override fun isAdAvailable(aweme: Aweme): Boolean = csjAdDomain.shouldShowAd(aweme)

  override fun isAdEnabled(): Boolean = csjAdDomain.isAvailable()

  override fun getAdSession(context: Context, pageKey: String): AdInfo2? {
    return csjAdDomain.createAdView(context, pageKey)
  }

  override fun showAd(context: Context?, pageKey: String, scene: CsjAdScene, adWidth: Int, adHeight: Int) {
    csjAdDomain.loadAd(context, pageKey, scene, adWidth, adHeight)
  }

  override fun getAdExtras(pageKey: String): Map<String, String>? {
    return csjAdDomain.getAdExtras(pageKey)
  }

  override fun onRelease() {
    csjAdDomain.clearCache()
  }
}
