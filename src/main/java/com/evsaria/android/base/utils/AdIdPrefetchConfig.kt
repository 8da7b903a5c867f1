/*
 * Keeps the ad-id prefetch settings in memory and in a private preferences file, restored on first
 * use of the object, and hands them to the device registration library through a registered config
 * that reads the live fields on every call, so later saves take effect without registering again.
 */
package com.evsaria.android.base.utils

import android.content.Context

import com.ss.android.deviceregister.DeviceRegisterManager
import com.ss.android.deviceregister.IAdIdConfig
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.utils.ContextSupplier

object AdIdPrefetchConfig {

    @Volatile
    private var waitTime: Long = 200L

    @Volatile
    private var forbidFlag: Int = 0

    private val spLazy = lazy { ContextSupplier.applicationContext.getSharedPreferences("sp_oaid_forbid", Context.MODE_PRIVATE) }

    private val sp by spLazy

    init {
        forbidFlag = sp.getInt("forbid", 0)
        waitTime = sp.getLong("wait", 200)
    }

    fun saveConfig(forbid: Int, wait: Long) {
        forbidFlag = forbid
        waitTime = wait
        // Memory is updated at once, while apply writes the file asynchronously.
        sp.edit().putInt("forbid", forbid).putLong("wait", wait).apply()
    }

    fun registerAdIdConfig() {
        DeviceRegisterManager.setAdIdConfig(AdIdConfigImpl())
    }

    private class AdIdConfigImpl : IAdIdConfig {
        override fun getAdIdWaitTime(): Long {
            return waitTime
        }

        // 隐私没有接受前不预取ADID
        override fun enablePrefetchAdId(): Boolean {
            // A stored flag of 0, the default, disables prefetch whatever the privacy state.
            return forbidFlag > 0 && !PrivacyDialogHelper.shouldShowPrivacyDialog()
        }
    }

}
