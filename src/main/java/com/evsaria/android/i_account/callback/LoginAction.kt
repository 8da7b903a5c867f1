package com.evsaria.android.i_account.callback

/**
 * Constants are declared in this order, which fixes their ordinal values.
 */
enum class LoginAction {

    LOGIN_SHOW, //登录页出现
    /**
     * Also sent when login fails, not only when the page closes.
     */
    LOGIN_CANCEL, //登录页关闭或登录失败
    LOGIN_SUCCESS, //登录成功
    LOGIN_FINISH; //登录页关闭

}
