/*
 * Singleton implementing the dynamic-ad service; getInst hands Java callers this same object, and
 * initDynamicAd does nothing.
 */
package com.evsaria.android.superb.m_ad.initializer

import com.evsaria.android.superb.i_ad.interfaces.IExcitingDynamicService

object ExcitingDynamicInitializer: IExcitingDynamicService{

    @JvmStatic
    fun getInst(): ExcitingDynamicInitializer {
        return this
    }

    override fun initDynamicAd() {
    }

}
