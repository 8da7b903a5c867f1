/*
 * Exposes LiveAdDomain through AdSceneService by forwarding to one lazily created instance, and
 * logs each aweme id that qualifies for a live ad.
 */
package com.bytedance.awemeopen.appserviceimpl.ad

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.LiveAdOwnerModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.ad.AdSceneService
import com.bytedance.awemeopen.domain.ad.LiveAdDomain
import com.bytedance.awemeopen.infra.base.log.AoLog

class LiveAdServiceImpl : AdSceneService {
  private val liveAdDomain by lazy {
    LiveAdDomain()
  }

  override fun isSceneAvailable(aweme: Aweme): Boolean {
    // Only a positive result is logged; a negative one returns false silently.
    return if (liveAdDomain.shouldShowLiveAd(aweme)) {
      AoLog.info("LiveAdService", "${aweme.getAwemeId()} is fit container ad")
      true
    } else {
      false
    }
  }

  override fun isAdSceneEnabled(): Boolean = liveAdDomain.isAvailable()

  /**
   * The context argument is ignored, and the view is built without it.
   */
  override fun getAdScene(context: Context?): AdInfo2? {
    return liveAdDomain.createAdView()
  }

  override fun getAdSceneById(sceneId: String?): LiveAdOwnerModel? {
    return liveAdDomain.getAdInfo(sceneId)
  }

  /**
   * Releasing does nothing, so the domain instance, once created, lives as long as this service.
   */
  override fun onRelease() {}

}
