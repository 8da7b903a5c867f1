/*
 * Holds the helper that supplies the last known location and the validator that resolveLocation
 * consults before using it.
 */
package com.evsaria.android.social.base.location

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object LocationCache {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var helper: LocationHelper? = null
    /**
     * Any caller can read this, but only this object can assign it.
     */
    var validator : LocationValidator? = null
        private set

    

    /**
     * 获取cache的位置数据
     */
    fun getLocation(): Location? {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20713)
        return if (patch.isSupported) {
            patch.result as Location?
        } else {
            helper?.getLastLocation()
        }
    }

    /**
     * Stops the helper's updates and drops the helper, so getLocation then returns null.
     */
    fun clear() {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20717)
        if (!patch.isSupported) {
            helper?.stopListening()
            helper = null
        }
    }

}
