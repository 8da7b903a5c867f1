package com.bytedance.awemeopen.bizmodels.user

import com.bytedance.awemeopen.bizmodels.profile.User

/**
 * onStart runs before the fetch, followed by onSuccess or onError.
 */
interface ProfileCallback {
    /**
     * 拉取服务端数据之前调用的方法
     */
    fun onStart()

    /**
     * 拉取回来的数据
     * @param user user 实体类
     */
    fun onSuccess(user: User)

    /**
     * 拉取数据错误
     * @param exception 异常信息
     */
    fun onError(exception: Exception?)

}
