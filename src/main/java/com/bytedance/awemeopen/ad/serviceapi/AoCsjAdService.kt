package com.bytedance.awemeopen.ad.serviceapi

import android.content.Context
import com.bytedance.bdp.bdpbase.service.IBdpService

/** The host's CSJ ad SDK: loads a feed ad of a type (1 feed, 2 follow feed) at a size. */
interface AoCsjAdService : IBdpService {
    fun loadAd(context: Context?, adType: Int, width: Int, height: Int): AoAdHandler?
}
