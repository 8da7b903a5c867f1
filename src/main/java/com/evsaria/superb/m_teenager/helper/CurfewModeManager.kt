/*
 * Tracks whether curfew currently applies and tells registered listeners when that changes. The
 * flag is computed once when the object first loads and afterwards only by refreshCurfewState,
 * which rechecks the clock and the stored unlock time and notifies listeners only on a change.
 * updateLastUnlockTimestamp persists the unlock moment but leaves the flag alone, so callers need
 * refreshCurfewState afterwards for the unlock to take effect.
 */
package com.evsaria.superb.m_teenager.helper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.i_teenager.listener.CurfewModeListener
import com.evsaria.superb.m_teenager.utils.common.TeenagerUtils
import java.util.Calendar

/**
 * 宵禁模式管理器
 */
object CurfewModeManager {
    /**
     * Patch redirect checked at the top of each method; when it reports a call as supported, the
     * method returns early, or with the redirect's result, instead of running its body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 是否启用宵禁模式
     */
    @JvmStatic
    private var curfewEnabled = isCurfewTime()

    /**
     * 监听器
     */
    @JvmStatic
    private val listeners = HashSet<CurfewModeListener>()

    /**
     * 添加宵禁模式状态变更监听器
     */
    fun addListener(listener: CurfewModeListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 35918).isSupported) return
        // Listeners are kept in a HashSet, so adding the same listener twice registers it once.
        listeners.add(listener)
    }

    /**
     * 移除宵禁模式状态变更监听器
     */
    fun removeListener(listener: CurfewModeListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 35920).isSupported) return
        listeners.remove(listener)
    }

    /**
     * 查询是否启用宵禁模式
     */
    fun isCurfewEnabled(): Boolean = curfewEnabled

    /**
     * 更新宵禁模式解锁时间
     */
    fun updateLastUnlockTimestamp() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35919).isSupported) return
        SettingService.getInstance().setValue(SettingKeyValues.KEY_LAST_UNLOCK_CURFEW_MODE_TIMESTAMP, TeenagerUtils.currentTimeMillis())
        SettingService.getInstance().trySaveSetting(ContextSupplier.getApplicationContext())
    }

    /**
     * 重新检测宵禁模式状态
     */
    fun refreshCurfewState() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35921).isSupported) return
        val currentCurfewEnabled = isCurfewTime()
        if (curfewEnabled != currentCurfewEnabled) {
            // The two values differ here, so negating the flag sets it to currentCurfewEnabled
            // before listeners receive it.
            curfewEnabled = !curfewEnabled
            listeners.forEach { listener ->
                listener.onCurfewModeStatusChanged(curfewEnabled)
            }
        }
    }

    /**
     * 检测当前时间是否在宵禁时间内 (22:00-6:00)，距上次解锁不足8小时则不触发宵禁
     */
    private fun isCurfewTime(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35922)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val nowTimestamp = TeenagerUtils.currentTimeMillis()
        val unlockTimestamp = SettingService.getInstance().getValue(SettingKeyValues.KEY_LAST_UNLOCK_CURFEW_MODE_TIMESTAMP, SettingKeyValues.DEFAULT_LAST_UNLOCK_CURFEW_MODE_TIMESTAMP)
        // Within 8 hours (28,800,000 ms) of the last unlock, before or after it, curfew is off
        // whatever the hour; e.g. an unlock at 20:00 keeps 23:30 free of curfew.
        if (Math.abs(nowTimestamp - unlockTimestamp) < 8 * 60 * 60 * 1000) return false
        val calendar = Calendar.getInstance().apply { timeInMillis = nowTimestamp }
        // Calendar.getInstance() uses the device's default time zone, so the hour is local time.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Hours 22, 23 and 0 through 5 count, so 05:59 is inside and 06:00 is outside; e.g. at
        // 05:00 after a 20:00 unlock the gap is 9 hours and hour 5 < 6 gives true.
        return (hour < 6 || hour in 22..23)
    }
}
