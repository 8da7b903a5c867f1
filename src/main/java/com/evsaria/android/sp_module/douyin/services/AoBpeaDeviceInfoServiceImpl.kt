package com.evsaria.android.sp_module.douyin.services

import android.content.Context
import com.bytedance.awemeopen.servicesapi.device.AoBpeaDeviceInfoService
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.common.utility.NetworkUtils

/**
 * The host's answer to the SDK's sensitive device-info request. The SDK's network monitor reports
 * the answer as the network type, so the host gives its current network access type ("wifi",
 * "4g", ... or "" without a network).
 */
@BdpServiceImpl(services = [AoBpeaDeviceInfoService::class])
class AoBpeaDeviceInfoServiceImpl : AoBpeaDeviceInfoService {
    override fun getSensitiveDeviceInfo(context: Context): String =
        NetworkUtils.getNetworkAccessType(context)
}
