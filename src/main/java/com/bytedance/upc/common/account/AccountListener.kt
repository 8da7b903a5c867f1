/*
 * Callback contract for account changes, with one method each for login, logout and account switch
 * events.
 */
package com.bytedance.upc.common.account

import com.ss.android.ug.bus.account.event.OnLoginEvent
import com.ss.android.ug.bus.account.event.OnLogoutEvent
import com.ss.android.ug.bus.account.event.OnSwitchEvent

interface AccountListener {
    fun onLogin(event: OnLoginEvent)
    fun onLogout(event: OnLogoutEvent)
    fun onSwitch(event: OnSwitchEvent)
}
