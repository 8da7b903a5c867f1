/*
 * Looks up the integrated and front counter services from CJPayServiceManager and asks each to
 * preload, through one shared instance. Each lookup and call has its own catch-all, so a missing
 * service or a failure in the first never stops the second, and nothing reaches the caller.
 */
package com.android.ttcjpaysdk.util

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService

/**
 * 预加载一体化收银台和前置收银台相关代码
 */
class CJPayPreLoadUtils private constructor() {

    fun preLoad() {
        try {
            var iIntegratedPlugin = CJPayServiceManager.getInstance()
                .getIService(ICJPayIntegratedCounterService::class.java)
            iIntegratedPlugin?.preLoad()
        } catch (e: Throwable) {
        }
        try {
            var iFrontPlugin = CJPayServiceManager.getInstance()
                .getIService(ICJPayFrontCounterService::class.java)
            iFrontPlugin?.preLoad()
        } catch (e: Throwable) {
        }
    }

    companion object {
        /**
         * Created on first access under a lock, so concurrent callers get the same instance.
         */
        @JvmStatic
        val singleInstance: CJPayPreLoadUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CJPayPreLoadUtils()
        }

        @JvmStatic
        fun getInstance(): CJPayPreLoadUtils {
            return singleInstance
        }
    }
}
