package com.ss.android.ad.splashapi.core.interact

import android.view.View

import com.ss.android.ad.splashapi.SplashAdActionListener

/**
 * 开屏互动视图管理提供者接口.<br/>
 */
interface IBDASplashInteractViewManager {

    /**
     * 获取互动视图，用于添加到开屏广告底图layout
     * @param action 开屏广告交互行为回调
     * @return 互动视图 View
     */
    fun getInteractView(action: SplashAdActionListener): View

    /**
     * 获取互动视图控制者，用于控制开屏互动视图行为
     * @return 互动视图控制者
     */
    fun getInteractViewController(): IBDASplashInteractViewController
}
