package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api

import android.view.MotionEvent

/**
 * 拦截图集区域的触摸事件
 */
interface TouchInterceptor {
    /**
     * 拦截事件
     *
     * @param event 触摸事件
     * @return true 表示已拦截
     */
    fun onInterceptTouch(event: MotionEvent): Boolean
}
