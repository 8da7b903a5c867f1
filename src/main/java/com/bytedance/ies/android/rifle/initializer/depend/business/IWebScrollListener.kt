package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep

/**
 * View 滑动时候的回调
 */
@Keep
interface IWebScrollListener {
    /**
     * View 滑动变化的回调
     * @param l - 滑动 X 索引
     * @param t - 滑动 Y 索引
     * @param oldl - 原滑动 X 索引
     * @param oldt - 原滑动 Y 索引
     * @param scrollX - 滑动X的位移
     * @param scrollY - 滑动Y的位移
     */
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, scrollX: Int, scrollY: Int)
}
