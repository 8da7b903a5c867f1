/*
 * Forwards each app foreground/background switch to one BackgroundProvider that this object holds
 * for the life of the process. Callers report a switch through onAppBackgroundChanged.
 */
package com.evsaria.android.base.background

import com.bytedance.bdlocation.utils.BackgroundProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object BackgroundSwitchHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var backgroundProvider: BackgroundProvider = BackgroundProvider()

    fun onAppBackgroundChanged(isForeground: Boolean) {
        // When PatchProxy reports the call as supported, the forward is skipped. The flag is
        // passed to it boxed as byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any>((if (isForeground) 1 else 0).toByte()), this, changeQuickRedirect, false, 10032).isSupported) {
            return
        }
        backgroundProvider.onAppBackgroundSwitch(isForeground)
    }

}
