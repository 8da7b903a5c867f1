package com.ss.android.ad.splashapi.core.interact

/**
 * 开屏互动视图实现者控制接口.<br/>
 */
interface IBDASplashInteractViewController {

    /**
     * 开屏广告展示
     * @param displayTimeInMs 广告实际展示时长
     */
    fun onSplashAdShow(displayTimeInMs: Long)

    /**
     * 开屏广告结束
     */
    fun onSplashAdEnd()

    /**
     * 开屏互动视图发生异常，停止使用
     */
    fun onError()
}
