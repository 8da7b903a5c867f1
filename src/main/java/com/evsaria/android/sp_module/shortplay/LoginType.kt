/*
 * Login methods, each paired with the string form kept in str.
 */
package com.evsaria.android.sp_module.shortplay

enum class LoginType(val str: String) {
    /** 微信登录 */
    WX("wx"),

    /** 手机号登录 */
    PHONE("phone"),

    /** 退出登录 */
    LOGOUT("")
}
