package com.evsaria.android.i_account.auth

/**
 * Receives only the new login state, not the previous one.
 */
interface LoginStateCallback {
    /**
     * 状态发生变化
     * @param isLogin true 表示已登录
     */
    fun onLoginStateChanged(isLogin: Boolean)
}
