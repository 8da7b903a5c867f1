/*
 * Account security hook that does no setup and reports initialisation as successful.
 */
package com.evsaria.android.m_account.turing

import android.content.Context
import com.ss.android.account.sec.IAccountSec

class DefaultAccountSec : IAccountSec {


    override fun init(context: Context?): Boolean {
        return true
    }
}
