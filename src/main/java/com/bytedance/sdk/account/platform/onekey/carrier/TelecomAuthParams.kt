/*
 * Telecom carrier auth parameters: the app id comes from the login service's telecom config, and
 * is null when that service is not an OnekeyLoginServiceImpl.
 */
package com.bytedance.sdk.account.platform.onekey.carrier

import com.bytedance.sdk.account.platform.api.IOnekeyLoginService
import com.bytedance.sdk.account.platform.core.ServiceRegistry

/**
 * 电信授权参数
 */
class TelecomAuthParams(subscriptionId: Int = -1) :
    CarrierAuthBase(subscriptionId) {

    override fun getAppId(): String? =
        (ServiceRegistry.getService(IOnekeyLoginService::class.java) as? OnekeyLoginServiceImpl)?.getOnekeyLoginConfig()?.getTelecomConfig()?.appId

    /**
     * Carrier type and platform name share the same value.
     */
    override fun getCarrierType(): String = "telecom_v2"
    override fun getPlatformName(): String = "telecom_v2"

}
