package com.evsaria.android.m_mine.log

import com.evsaria.android.business_utils.applog.AppLogEvent

/** Events of the Mine tab's settings screens. */
object MineEventLogger {
    /** The "account and security" row of the settings screen was tapped. */
    fun logAccountSecurityClick() {
        AppLogEvent.Builder.newInstance("account_security_click")
            .setExtra("enter_from", "setting")
            .postEvent()
    }
}
