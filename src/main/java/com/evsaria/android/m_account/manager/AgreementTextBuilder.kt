package com.evsaria.android.m_account.manager

import android.content.Context
import com.evsaria.android.m_account.R

/**
 * The agreement line shown under the login buttons ("by logging in you agree to ..."); for one-key
 * login it also names the carrier's terms.
 */
class AgreementTextBuilder private constructor() {

    companion object {
        @JvmField
        val instance = AgreementTextBuilder()
    }

    var oneKeyLoginText: String = ""
        private set

    fun initOneKeyLogin(context: Context) {
        oneKeyLoginText = context.getString(R.string.account_agreement_one_key,
                context.getString(R.string.account_user_agreement), context.getString(R.string.account_privacy_policy))
    }

    fun buildLoginText(context: Context): String =
            context.getString(R.string.account_agreement, context.getString(R.string.account_user_agreement),
                    context.getString(R.string.account_privacy_policy))
}
