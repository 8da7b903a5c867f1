/*
 * Mobile-carrier auth parameters: the app id comes from the login service's mobile config, and the
 * base auth bundle gains a remaining-lifetime field worked out from a stored expiry.
 */
package com.bytedance.sdk.account.platform.onekey.carrier

import android.os.Bundle
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService
import com.bytedance.sdk.account.platform.core.ServiceRegistry

/*
*  移动授权参数
* */
class MobileAuthParams(subscriptionId: Int = -1) :
    CarrierAuthBase(subscriptionId) {

    private var mExpire: Long = -1L


    fun setExpiresAtMillis(expiresAtMillis: Long) {
        this.mExpire = expiresAtMillis
    }

    override fun getAuthParams(): Bundle? {
        super.getAuthParams()?.apply {
            // Whole seconds left until mExpire, truncated: an expiry of now+90500 ms gives "90".
            // Until setExpiresAtMillis runs, the -1 default makes the value negative. A null
            // bundle from super stays null.
            putString(
                "scripExpiresIn", "${(mExpire - System.currentTimeMillis()) / 1000}"
            )
            return this
        }
        return null

    }


    override fun getAppId(): String? =
        (ServiceRegistry.getService(IOnekeyLoginService::class.java) as? OnekeyLoginServiceImpl)?.getOnekeyLoginConfig()?.getMobileConfig()?.appId

    override fun getCarrierType(): String = "mobile"

    override fun getPlatformName(): String = "mobile"

    override fun getRequestExtras(): Bundle? = null

    override fun getExtraParams(): Bundle? = null

}
