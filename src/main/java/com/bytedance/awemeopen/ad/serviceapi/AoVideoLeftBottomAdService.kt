package com.bytedance.awemeopen.ad.serviceapi

import com.bytedance.bdp.bdpbase.service.IBdpService

/** The host's ad shown in a video's bottom-left corner. */
interface AoVideoLeftBottomAdService : IBdpService {
    fun createAdView(): AoLeftBottomAdView?
}
