/*
 * Supplies user identity to the host framework from the account service's user id. Only the
 * id-based members read live data; nickname, avatar, unique id and phone binding return fixed
 * empty answers, and login and logout do nothing.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime

import android.content.Context
import com.bytedance.ies.android.base.runtime.depend.IUserDepend
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_account.IAccountService

class RifleUserDepend : IUserDepend {

    /**
     * The service is looked up once, on first use, and kept as a nullable value, so each caller
     * reaches it through safe calls.
     */
    private val accountService: IAccountService? by lazy {
        ServiceManager.getService(IAccountService::class.java)
    }

    override fun getNickname(): String? {
        return null
    }

    override fun getAvatarURL(): String? {
        return null
    }

    override fun getSecUid(): String? {
        // The sec uid and the user id both come from the first element of the id pair, so the two
        // methods always return the same string.
        return accountService?.getUserIdPair()?.first?.toString()
    }

    override fun getUserId(): String? {
        return accountService?.getUserIdPair()?.first?.toString()
    }

    override fun getUniqueID(): String? {
        return null
    }

    override fun hasLogin(): Boolean {
        // A missing service, a missing pair or a null first id all count as 0, which reads as
        // logged out.
        return (accountService?.getUserIdPair()?.first ?: 0L) > 0
    }

    override fun hasBoundPhone(): Boolean {
        return false
    }

    override fun login(context: Context, loginStatusCallback: IUserDepend.a) {
    }

    override fun logout(context: Context) {
    }
}
