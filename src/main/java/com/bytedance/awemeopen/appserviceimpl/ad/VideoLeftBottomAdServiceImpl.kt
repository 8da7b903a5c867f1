/*
 * Exposes VideoLeftBottomAdDomain through AdStateService by forwarding to one lazily created
 * instance, and logs each aweme id that qualifies.
 */
package com.bytedance.awemeopen.appserviceimpl.ad

import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import com.bytedance.awemeopen.bizmodels.ad.VideoLeftBottomAdModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.ad.AdStateService
import com.bytedance.awemeopen.domain.ad.VideoLeftBottomAdDomain
import com.bytedance.awemeopen.infra.base.log.AoLog

class VideoLeftBottomAdServiceImpl : AdStateService {
  private val domain by lazy { VideoLeftBottomAdDomain() }

  override fun isStateAvailable(aweme: Aweme): Boolean {
    // Only qualifying awemes are logged; any other aweme returns false without a log line.
    return if (domain.shouldShowLeftBottomAd(aweme)) {
      AoLog.info("VideoLeftBottomAdService", "${aweme.getAwemeId()} is video-left-bottom ad")
      true
    } else {
      false
    }
  }

  override fun getAdState(): AdVideoController? {
    return domain.createAdView()
  }

  override fun getStateForAweme(aweme: Aweme): VideoLeftBottomAdModel {
    return domain.buildAdModel(aweme)
  }

  /**
   * This is a no-op, so the domain is kept after destroy.
   */
  override fun onRelease() {}
}
