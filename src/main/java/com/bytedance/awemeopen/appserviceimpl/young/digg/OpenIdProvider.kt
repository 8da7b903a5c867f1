/*
 * Supplies the open id of the current AccountService2 session on each call, or an empty string
 * when there is no session.
 */
package com.bytedance.awemeopen.appserviceimpl.young.digg

import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.common.account.AccountService2

internal object OpenIdProvider:() -> String {
    override fun invoke(): String {
        return ServiceManager2.instance.getService(AccountService2::class.java).getSession()?.openId ?: ""
    }
}
