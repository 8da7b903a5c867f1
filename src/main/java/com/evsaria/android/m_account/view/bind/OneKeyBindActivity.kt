package com.evsaria.android.m_account.view.bind

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.bytedance.sdk.account.platform.api.f
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.SecurityPhoneManager
import com.evsaria.android.m_account.utils.AccountEventLogger

/**
 * The one-key bind page (//user/one_key_bind): shows the carrier's masked number of this SIM; confirming binds that
 * number to the signed-in user through the carrier's one-key service, "other number" opens the SMS bind page
 * (//user/normal_bind_phone). On success the current account keeps the number and the page ends with RESULT_OK.
 * Without a carrier number the SMS bind page opens at once. Extras: enter_from, source (kept for the account events).
 */
class OneKeyBindActivity : Activity() {

    private val oneKeyService = com.bytedance.sdk.account.platform.a.c.a(f::class.java)
    private var requesting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountEventLogger.instance.setLastEnterFrom(intent?.getStringExtra("enter_from") ?: "")
        AccountEventLogger.instance.setLastSource(intent?.getStringExtra("source") ?: "")
        val securityPhone = SecurityPhoneManager.getSecurityPhone()
        if (TextUtils.isEmpty(securityPhone) || oneKeyService == null) {
            goNormalBind()
            return
        }
        setContentView(R.layout.account_activity_one_key_bind)
        requireViewById<TextView>(R.id.account_one_key_bind_number).text = securityPhone
        requireViewById<Button>(R.id.account_one_key_bind_submit).setOnClickListener { bind() }
        requireViewById<TextView>(R.id.account_one_key_bind_other).setOnClickListener { goNormalBind() }
        requireViewById<TextView>(R.id.account_bind_close).setOnClickListener { finish() }
    }

    /** Opens the SMS bind page in this page's place. */
    private fun goNormalBind() {
        SmartRouter.buildRoute(this, SecurityPhoneManager.BIND_PHONE_ROUTE)
                .withParam("enter_from", intent?.getStringExtra("enter_from") ?: "")
                .withParam("source", intent?.getStringExtra("source") ?: "")
                .open()
        finish()
    }

    private fun bind() {
        if (requesting) return
        requesting = true
        oneKeyService!!.bindMobile(object : AbsApiCall<UserApiResponse>() {
            override fun onResponse(response: UserApiResponse) {
                requesting = false
                if (isFinishing) return
                BindActivity.onBindAnswer(this@OneKeyBindActivity, response, response.userInfo?.rawData?.optString("mobile"))
            }
        })
    }
}
