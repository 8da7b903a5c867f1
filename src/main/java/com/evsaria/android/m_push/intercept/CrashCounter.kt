/*
 * Stores a crash count for push interception: resetCrashCount writes zero through saveCrashCount,
 * which picks a storage backend by the enabled flag.
 */
package com.evsaria.android.m_push.intercept

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.utility.SharedPrefHelper
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil

object CrashCounter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val KEY_CRASH_CNT = "crash_cnt"

    /**
     * Volatile so a change made on one thread is seen by the next save on another; true routes
     * writes to SharedPreferencesUtil under prefName.
     */
    @Volatile
    private var enabled = true

    private var prefName = "push_wakeup_interrupt_setting"

    private var prefHelper: SharedPrefHelper? = null
    internal var callback: InterceptCallback? = null

    /**
     * 重置崩溃次数计数
     */
    internal fun resetCrashCount() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16948).isSupported) {
            return
        }
        saveCrashCount(0)
    }

    private fun saveCrashCount(cnt: Int) {
        if (PatchProxy.proxy(arrayOf(cnt), this, changeQuickRedirect, false, 16949).isSupported) {
            return
        }
        (cnt.takeIf { it >= 0 } ?: 0).let { count ->
            if (enabled) {
                SharedPreferencesUtil.putInt(prefName, KEY_CRASH_CNT, count)
            } else
                prefHelper?.let {
                    it.put(KEY_CRASH_CNT, count)
                }
        }
    }
}
