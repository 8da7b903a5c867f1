/*
 * Receives updated UserInfo2; added and removed through IShortPlayService.
 */
package com.evsaria.android.sp_module.shortplay

interface UserInfoListener {

    /** 用户信息变化 */
    fun onUserInfoChanged(userInfo: UserInfo2)

}
