package com.evsaria.android.m_account.view

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2

/**
 * Account security (//user/account_security, from the settings page): the bound phone number,
 * masked, or "not bound" (a tap opens //user/modify_mobile_or_bind), and the Douyin binding (a tap
 * starts the Douyin authorisation while it is not bound). Both rows are read again on each resume.
 */
class AccountActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_security)
        requireViewById<TextView>(R.id.account_security_close).setOnClickListener { finish() }
        requireViewById<TextView>(R.id.account_security_mobile).setOnClickListener {
            SmartRouter.buildRoute(this, "//user/modify_mobile_or_bind").withParam("enter_from", "account_security").open()
        }
        requireViewById<TextView>(R.id.account_security_douyin).setOnClickListener {
            val service = ServiceManager.getService(IAccountService::class.java)
            if (service != null && !service.getDouYinBindState()) {
                service.bindDouYin(this, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val mobile = AccountManager2.instance.getCurrentAccount()?.mobile ?: ""
        requireViewById<TextView>(R.id.account_security_mobile).text = getString(R.string.account_security_mobile,
            if (mobile.length == 11) mobile.substring(0, 3) + "****" + mobile.substring(7) else getString(R.string.account_security_unbound))
        val douyinBound = ServiceManager.getService(IAccountService::class.java)?.getDouYinBindState() == true
        requireViewById<TextView>(R.id.account_security_douyin).text = getString(R.string.account_security_douyin,
            getString(if (douyinBound) R.string.account_security_bound else R.string.account_security_unbound))
    }
}
