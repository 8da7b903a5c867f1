package com.bytedance.awemeopen.bizmodels.user

/**
 * Receives either the fetched UserInfo2 or the exception from a failed fetch.
 */
interface UserInfoCallback {
    /**
     * 拉取数据错误
     * @param exception 异常信息
     */
    fun onError(exception: Exception?)

    /**
     * 拉取回来的数据
     * @param userInfo 用户信息
     */
    fun onSuccess(userInfo: UserInfo2)
}
