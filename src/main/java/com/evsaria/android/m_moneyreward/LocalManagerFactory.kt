/*
 * Supplier that builds a new WelfareLocalSettings on every call; this object keeps no instance.
 */
package com.evsaria.android.m_moneyreward

import com.evsaria.android.m_moneyreward.local.WelfareLocalSettings

object LocalManagerFactory : () -> WelfareLocalSettings {

    override fun invoke(): WelfareLocalSettings {
        return WelfareLocalSettings()
    }
}
