/*
 * Holds the teenager-mode on/off flag and the lock password, and locks input for 30 seconds after
 * three wrong passwords each within 30 seconds of the last. The flag is loaded from shared
 * preferences once and written back by setTeenagerModeInternal, which also stores or clears the
 * password in SettingService and notifies listeners after a real change. recordPasswordError and
 * getRemainingLockSeconds share the error count and timestamps, and reading the remaining time
 * clears them once the lock has run out. enterTeenagerMode and exitTeenagerMode only open the
 * entrance/exit activity; they leave the flag untouched.
 */
package com.evsaria.superb.m_teenager.helper

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.superb.i_teenager.listener.TeenagerModeListener
import com.evsaria.superb.m_teenager.utils.common.TeenagerUtils
import com.evsaria.superb.m_teenager.view.TeenagerEntranceAndExitActivity

/**
 * 青少年模式管理器
 */
object TeenagerModeManager {
    /**
     * Patch redirect checked first in each method; a supported call returns the redirect's result
     * and skips the body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 是否启用青少年模式
     */
    @JvmStatic
    private var teenagerModeEnabled =
        SharedPreferencesUtil.getBoolean("sp_ppx_compliance", SettingKeyValues.KEY_IS_IN_TEENAGER_MODE, SettingKeyValues.DEFAULT_IS_IN_TEENAGER_MODE)

    /**
     * 监听器
     */
    @JvmStatic
    private val listeners = HashSet<TeenagerModeListener>()

    /**
     * 添加青少年模式状态变更监听器
     */
    fun addListener(listener: TeenagerModeListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 35953).isSupported) return
        listeners.add(listener)
    }

    /**
     * 移除青少年模式状态变更监听器
     */
    fun removeListener(listener: TeenagerModeListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 35960).isSupported) return
        listeners.remove(listener)
    }

    /**
     * 查询是否启用青少年模式
     */
    fun isTeenagerModeEnabled(): Boolean = teenagerModeEnabled

    /**
     * 启用/关闭青少年模式
     */
    fun setTeenagerMode(enable: Boolean, password: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf((if (enable) 1 else 0).toByte(), password), this, changeQuickRedirect, false, 35957)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The public path always asks for the password to be encrypted before it is stored.
        return setTeenagerModeInternal(enable, password, true)
    }

    /**
     * 启用/关闭青少年模式
     */
    fun setTeenagerModeInternal(enable: Boolean, password: String?, needEncrypt: Boolean): Boolean {
        val result = PatchProxy.proxy(
            arrayOf((if (enable) 1 else 0).toByte(), password, (if (needEncrypt) 1 else 0).toByte()),
            this, changeQuickRedirect, false, 35965
        )
        if (result.isSupported) return result.result as Boolean

        // Captured before any write so an unchanged state can still be detected after the password
        // step.
        val wasEnabled = teenagerModeEnabled
        if (enable) {
            // Enabling fails with nothing changed if the password is null or shorter than 4
            // characters.
            if (!savePassword(password, needEncrypt)) {
                return false
            }
        } else {
            // Disabling clears the stored password even when the mode was already off.
            SettingService.getInstance().setValue(SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD, "")
        }
        // No transition: the password change is still saved, but false is returned and no listener
        // runs; e.g. enabling while already enabled replaces the password and returns false.
        if (wasEnabled == enable) {
            SettingService.getInstance().trySaveSetting(ContextSupplier.getApplicationContext())
            return false
        }
        // The flag and the preference are updated before listeners run, so a listener calling
        // isTeenagerModeEnabled sees the new value.
        teenagerModeEnabled = enable
        SharedPreferencesUtil.putBoolean("sp_ppx_compliance", SettingKeyValues.KEY_IS_IN_TEENAGER_MODE, enable)
        SettingService.getInstance().trySaveSetting(ContextSupplier.getApplicationContext())

        listeners.forEach { listener ->
            listener.onTeenagerModeStatusChanged(enable)
        }
        // true is returned only when the mode actually flipped.
        return true
    }

    /**
     * 检测密码是否匹配
     */
    fun checkPassword(password: String): Boolean {
        val result = PatchProxy.proxy(arrayOf(password), this, changeQuickRedirect, false, 35956)
        if (result.isSupported)
            return result.result as Boolean

        // The encrypted input is compared with the stored value, so a password stored with
        // needEncrypt false matches only if it already equals the encrypted form.
        return TeenagerUtils.encrypt(password) == SettingService.getInstance().getValue(SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD, "")
    }

    /**
     * 返回还需要加锁的秒数 (只对密码错误三次以上有效)
     */
    fun getRemainingLockSeconds(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35955)
        if (result.isSupported)
            return result.result as Int

        val lockedTimestamp = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_TIMESTAMP, SettingKeyValues.DEFAULT_TEENAGER_MODE_PASSWORD_INPUT_ERROR_TIMESTAMP
        )
        // A lock timestamp of 0 or less is treated as no lock.
        if (lockedTimestamp <= 0) {
            return 0
        }
        val now = TeenagerUtils.currentTimeMillis()
        val interval = now - lockedTimestamp
        // After 30 seconds the lock and error count are cleared here, so merely reading the
        // remaining time also resets the state.
        if (interval >= 30000) {
            clearPasswordErrors()
            return 0
        }
        // Elapsed seconds are truncated: 12,500 ms elapsed gives 30 - 12 = 18, and 29,999 ms gives
        // 1.
        return 30 - (interval / 1000).toInt()
    }

    /**
     * 记录一次密码输入错误
     */
    fun recordPasswordError() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35962).isSupported) return

        // While locked, further errors are ignored and the lock is not extended; this call may
        // also clear an expired lock first.
        if (getRemainingLockSeconds() != 0) {
            return
        }
        val now = TeenagerUtils.currentTimeMillis()
        val lastTimestamp = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT_LAST_TIMESTAMP, SettingKeyValues.DEFAULT_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT_LAST_TIMESTAMP
        )
        // The count continues only if the previous error was less than 30 seconds ago; otherwise
        // it restarts at 0.
        val count = if (now - lastTimestamp < 30000) {
            SettingService.getInstance().getValue(
                SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT, SettingKeyValues.DEFAULT_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT
            )
        } else {
            0
        }
        if (count >= 3) {
            return
        }
        // The third error starts the lock; e.g. errors at 0 s, 10 s and 20 s give counts 1, 2 and
        // 3, and the lock from 20 s lasts until 50 s.
        if (count + 1 == 3) {
            SettingService.getInstance().setValue(SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_TIMESTAMP, now)
        }
        // Values are only set here, with no trySaveSetting call.
        SettingService.getInstance().setValue(SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT, count + 1)
        SettingService.getInstance().setValue(SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT_LAST_TIMESTAMP, now)
    }

    /**
     * 清除密码输入错误次数和锁定时间状态
     */
    fun clearPasswordErrors() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35954).isSupported) return

        SettingService.getInstance().setValue(
            SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_TIMESTAMP, SettingKeyValues.DEFAULT_TEENAGER_MODE_PASSWORD_INPUT_ERROR_TIMESTAMP
        )
        // The last-error timestamp is kept, but with the count at 0 the next error starts from 1
        // either way.
        SettingService.getInstance().setValue(SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT, 0)
        SettingService.getInstance().trySaveSetting(ContextSupplier.getApplicationContext())
    }

    /**
     * 设置密码，至少 4 位
     */
    fun setPassword(password: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf(password), this, changeQuickRedirect, false, 35964)
        if (result.isSupported) return result.result as Boolean

        // Same 4-character rule as enabling; the value is encrypted and only set, with no
        // trySaveSetting call here.
        return savePassword(password, true)
    }

    private fun savePassword(password: String?, needEncrypt: Boolean): Boolean {
        val result = PatchProxy.proxy(arrayOf(password, (if (needEncrypt) 1 else 0).toByte()), this, changeQuickRedirect, false, 35966)
        if (result.isSupported) return result.result as Boolean

        // null or a value such as "123" is rejected and nothing is stored.
        if (password == null || password.length < 4) {
            return false
        }
        SettingService.getInstance().setValue(
            SettingKeyValues.KEY_TEENAGER_MODE_PASSWORD,
            if (needEncrypt) TeenagerUtils.encrypt(password) else password
        )
        return true
    }

    fun enterTeenagerMode(activity: Activity?, enterFrom: String) {
        if (PatchProxy.proxy(arrayOf(activity, enterFrom), this, changeQuickRedirect, false, 35959).isSupported) return

        // Already enabled: no activity is started.
        if (isTeenagerModeEnabled()) return
        TeenagerEntranceAndExitActivity.start(activity, true, enterFrom)
    }

    fun exitTeenagerMode(activity: Activity?, enterFrom: String) {
        if (PatchProxy.proxy(arrayOf(activity, enterFrom), this, changeQuickRedirect, false, 35963).isSupported) return

        if (!isTeenagerModeEnabled()) return
        // start receives false for exit and true for entry, with the same enterFrom passed
        // through.
        TeenagerEntranceAndExitActivity.start(activity, false, enterFrom)
    }
}
