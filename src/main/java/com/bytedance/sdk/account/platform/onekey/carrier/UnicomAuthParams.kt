/*
 * Unicom carrier auth parameters: the app id comes from the login service's unicom config, and is
 * null when that service or config is missing.
 */
package com.bytedance.sdk.account.platform.onekey.carrier

import com.bytedance.sdk.account.platform.api.IOnekeyLoginService
import com.bytedance.sdk.account.platform.core.ServiceRegistry

/**
 * 联通授权参数
 */
class UnicomAuthParams(subscriptionId: Int = -1) :
    CarrierAuthBase(subscriptionId) {

    override fun getAppId(): String? =
        (ServiceRegistry.getService(IOnekeyLoginService::class.java) as? OnekeyLoginServiceImpl)?.getOnekeyLoginConfig()?.getUnicomConfig()?.appId

    /**
     * Unlike telecom, the carrier type and the platform name differ here.
     */
    override fun getCarrierType(): String = "unicom"
    override fun getPlatformName(): String = "unicom_v2"

}
