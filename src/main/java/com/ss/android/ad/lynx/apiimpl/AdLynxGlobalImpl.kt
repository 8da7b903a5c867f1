/*
 * Forwards every call straight to the AdLynxGlobalInfo object, so all instances share one set of
 * values, and a value set through one instance is read back through any other.
 */
package com.ss.android.ad.lynx.apiimpl

import androidx.annotation.Keep
import com.ss.android.ad.lynx.api.IAdLynxGlobalListener
import com.ss.android.ad.lynx.api.model.AdGlobalInfo
import com.ss.android.ad.lynx.common.AdLynxGlobalInfo

/** The implementation IAdLynxGlobalListener names (@ReflectImpl): keeps its values in AdLynxGlobalInfo. */
@Keep
class AdLynxGlobalImpl : IAdLynxGlobalListener {
    /**
     * A null is stored as given and clears the info.
     */
    override fun setAdGlobalInfo(adGlobalInfo: AdGlobalInfo?) {
        AdLynxGlobalInfo.setAdGlobalInfo(adGlobalInfo)
    }

    override fun setIsDebugMode(isDebugMode: Boolean) {
        AdLynxGlobalInfo.setDebugMode(isDebugMode)
    }

    override fun isDebugMode(): Boolean = AdLynxGlobalInfo.isDebugMode()
}
