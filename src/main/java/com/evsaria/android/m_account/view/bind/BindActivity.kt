/*
 * The SMS bind runs in two steps: sendCode checks the number and asks LoginActivity.sendCode to
 * send the code, and bind checks the number and the code and then calls bindMobile. The answer
 * goes to onBindAnswer in the companion, which OneKeyBindActivity also calls, so both pages end
 * the same way. Subclasses such as ModifyMobileNumberActivity change only the title, through
 * getTitleRes.
 */
package com.evsaria.android.m_account.view.bind

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.BaseApiResponse
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.utils.AccountEventLogger
import com.evsaria.android.m_account.view.login.LoginActivity
import com.evsaria.android.uikit.base.ToastManager

/**
 * The bind-phone page (//user/normal_bind_phone): the signed-in user binds a phone number by the
 * SMS code sent to it. On success the current account keeps the number and the page ends with
 * RESULT_OK. Extras: enter_from, source (kept for the account events).
 */
open class BindActivity : Activity() {

    private lateinit var mobileInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var sendCodeButton: Button
    /**
     * Blocks a second bind while one is in flight: it is set just before the request and cleared
     * first thing in onResponse.
     */
    private var requesting = false

    /** The page title: binding a first number. */
    protected open fun getTitleRes(): Int = R.string.account_bind_mobile_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_bind)
        // Stored on the shared logger before anything else, so events sent from this page carry
        // these values; a missing extra becomes "".
        AccountEventLogger.instance.setLastEnterFrom(intent?.getStringExtra("enter_from") ?: "")
        AccountEventLogger.instance.setLastSource(intent?.getStringExtra("source") ?: "")

        // Read through getTitleRes so that a subclass override, such as the "change" title, takes
        // effect.
        requireViewById<TextView>(R.id.account_bind_title).setText(getTitleRes())
        mobileInput = requireViewById(R.id.account_bind_mobile)
        codeInput = requireViewById(R.id.account_bind_code)
        sendCodeButton = requireViewById(R.id.account_bind_send_code)
        sendCodeButton.setOnClickListener { sendCode() }
        requireViewById<Button>(R.id.account_bind_submit).setOnClickListener { bind() }
        requireViewById<TextView>(R.id.account_bind_close).setOnClickListener { finish() }
    }

    private fun sendCode() {
        // A null from mobileOrToast stops here, and no code is sent.
        val mobile = LoginActivity.mobileOrToast(this, mobileInput) ?: return
        LoginActivity.sendCode(this, mobile, sendCodeButton, ::showError)
    }

    private fun bind() {
        if (requesting) return
        val mobile = LoginActivity.mobileOrToast(this, mobileInput) ?: return
        val code = codeInput.text.toString().trim()
        // The code is trimmed first, so a code of only spaces counts as empty.
        if (TextUtils.isEmpty(code)) {
            ToastManager.showSystemToast(this, R.string.account_input_code)
            return
        }
        requesting = true
        com.bytedance.sdk.account.impl.c.a().bindMobile(mobile, code, object : AbsApiCall<UserApiResponse>() {
            override fun onResponse(response: UserApiResponse) {
                requesting = false
                // A page that is already finishing gets neither a toast nor a result.
                if (isFinishing) return
                onBindAnswer(this@BindActivity, response, mobile)
            }
        })
    }

    /**
     * This overload is the one passed as ::showError to LoginActivity.sendCode.
     */
    private fun showError(response: BaseApiResponse) = showError(this, response)

    companion object {
        /** A bind's answer: on success the current account keeps mobile and page ends with RESULT_OK, else the reason is shown. */
        fun onBindAnswer(page: Activity, response: UserApiResponse, mobile: String?) {
            val account = AccountManager2.instance.getCurrentAccount()
            // All three must hold. If the server reports success but mobile is empty, or no one is
            // signed in, the else branch still shows an error toast.
            if (response.success && account != null && !TextUtils.isEmpty(mobile)) {
                account.mobile = mobile
                // Saving keeps the number, which AccountActivity reads again on resume and shows
                // masked, for example 138****5678.
                AccountManager2.saveAccount(account)
                ToastManager.showSystemToast(page, R.string.account_bind_success)
                page.setResult(RESULT_OK)
                page.finish()
            } else {
                showError(page, response)
            }
        }

        private fun showError(page: Activity, response: BaseApiResponse) {
            // errorTip wins over errorMsg. An errorTip of "" is not null, so it is picked, and
            // then the generic account_bind_failed text shows even when errorMsg has text.
            val message = response.errorTip ?: response.errorMsg
            ToastManager.showSystemToast(page, if (TextUtils.isEmpty(message)) page.getString(R.string.account_bind_failed) else message)
        }
    }
}
