/*
 * Listener that starts the ad SDK once the user confirms the privacy dialog. It passes the
 * application captured at construction to AdService.initPangleAdSDK.
 */
package com.evsaria.android.superb.m_ad

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.privacy.PrivacyDialogHelper

class PrivacyConfirmCallback internal constructor(
        private val application: Application
) : PrivacyDialogHelper.PrivacyConfirmListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun privacyConfirmed() {
        // A supported patch proxy result replaces the body, so the SDK is not started here in that
        // case.
        if (PatchProxy.proxy(emptyArray<Any>(), this,
                        changeQuickRedirect, false, 23292).isSupported) {
            return
        }

        AdService.initPangleAdSDK(application)
    }
}
