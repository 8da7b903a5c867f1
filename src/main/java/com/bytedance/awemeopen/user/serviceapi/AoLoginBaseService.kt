/*
 * Base login service that exposes the current token result and lets callers register listeners and
 * observers.
 */
package com.bytedance.awemeopen.user.serviceapi

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

/**
 * 登录相关基础接口
 * */
@BdpService(
    desc = "",
    category = "登录基础接口",
    since = "1.1.5",
    owner = "jdoe",
    title = "登录基础接口"
)
interface AoLoginBaseService : IBdpService {
    val accessTokenResult: AoAccessTokenResult
    /**
     * Takes a LoginListener, not a NormalLoginListener.
     */
    fun addLoginListener(listener: LoginListener)
    fun addLoginObserver(observer: LoginObserver)
}
