/*
 * Declares a one-method service that returns sensitive device information as a String for a given
 * Context, under the BpeaService category.
 */
package com.bytedance.awemeopen.servicesapi.device

import android.content.Context

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

@BdpService(
    category = "BpeaService",
    title = "申请设备信息敏感权限", //标题
    owner = "dev.beta"
)
interface AoBpeaDeviceInfoService : IBdpService {
    fun getSensitiveDeviceInfo(context: Context): String
}
