/*
 * Silent authorization service; its one call takes no arguments and returns nothing, so it offers
 * no callback.
 */
package com.bytedance.awemeopen.user.serviceapi.silent

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

/**
 * 静默授权接口
 * */
@BdpService(
    desc = "",
    category = "静默授权接口",
    since = "1.1.5",
    owner = "jdoe",
    title = "静默授权接口"
)
interface AoSilentLoginService : IBdpService {
    fun authorize()
}
