package com.evsaria.android.m_account.view

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.view.bind.BindActivity

/**
 * Change or bind the phone number (//user/modify_mobile_or_bind, from account security): the
 * bind page, titled "change" when the account already has a number; the new number replaces it.
 */
class ModifyMobileNumberActivity : BindActivity() {

    override fun getTitleRes(): Int =
        if (ServiceManager.getService(IAccountService::class.java)?.hasBindMobile() == true) R.string.account_modify_mobile_title
        else super.getTitleRes()
}
