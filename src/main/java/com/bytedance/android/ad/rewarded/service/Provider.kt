package com.bytedance.android.ad.rewarded.service

/**
 * 服务提供者，对外提供服务
 */
fun interface Provider<R> {
    /**
     * 提供服务
     */
    fun provide(param: Any?): R
}
