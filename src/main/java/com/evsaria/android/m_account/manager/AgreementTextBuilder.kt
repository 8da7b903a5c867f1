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

        /** The one-key login's agreement line, naming the carrier's authentication terms. */
        @JvmStatic
        fun buildAgreementText(context: Context, carrier: String?): CharSequence {
            val terms = context.getString(when (carrier) {
                "unicom" -> R.string.account_carrier_terms_unicom
                "telecom" -> R.string.account_carrier_terms_telecom
                else -> R.string.account_carrier_terms_mobile
            })
            return context.getString(R.string.account_agreement_one_key_carrier,
                    context.getString(R.string.account_user_agreement), context.getString(R.string.account_privacy_policy), terms)
        }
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
