/*
 * Supplies the account SDK with this app's settings: the service host, the application context, a
 * verifier for risk challenges, a security hook and three fixed feature flags. Each overridden
 * getter that builds or looks up a value first offers the call to PatchProxy, and returns the
 * substitute result when isSupported. The verifier and security objects are created anew on every
 * call, so no state is shared between callers through this class.
 */
package com.evsaria.android.m_account.turing

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.AbsTTAccountConfig
import com.ss.android.account.dbtring.IBdTruing
import com.ss.android.account.sec.IAccountSec
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.utils.ChannelUtil

class TuringAccountConfig(mContext: Context) : AbsTTAccountConfig() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only its applicationContext is handed out, so an Activity passed in is not returned by
     * getApplicationContext.
     */
    private val context = mContext

    override fun host(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12353)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }

        return NetworkConstants.getBaseServiceHost()
    }

    override fun getApplicationContext(): Context {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12357)
        if (proxyResult.isSupported) {
            return proxyResult.result as Context
        }

        return context.applicationContext
    }

    override fun getIBdTruing(): IBdTruing {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12354)
        if (proxyResult.isSupported) {
            return proxyResult.result as IBdTruing
        }
        // A fresh TuringVerifier each time; the verifier has no fields of its own and works
        // through the BdTuring singleton.
        return TuringVerifier()
    }

    override fun isLocalTest(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12355)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        return ChannelUtil.isLocalTest()
    }

    override fun getISec(): IAccountSec {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12356)
        if (proxyResult.isSupported) {
            return proxyResult.result as IAccountSec
        }
        return DefaultAccountSec()
    }

    override fun isSecureCaptchaEnabled(): Boolean {
        return true
    }

    override fun isSaveLoginInfo(): Boolean {
        return false
    }

    override fun isSupportMultiLogin(): Boolean {
        return false
    }
}
