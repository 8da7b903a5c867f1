package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep

/**
 * 内部 view 滑动 Abs 方法，headerView、footerView
 */
@Keep
abstract class BaseLynxInnerViewScrollListener {
    /**
     * lynx view 的外部 viewName
     * @return 视图的 name
     */
    abstract fun getInnerViewName(): String;

    /**
     * 当 lynx view 滚动变化时的回调
     * @param l - 内部RecyclerView滑动X索引
     * @param t - 内部RecyclerView滑动X位置
     * @param oldl - 内部RecyclerView滑动Y索引
     * @param oldt - 内部RecyclerView滑动Y位置
     * @param scrollX - 内部RecyclerView滑动X的位移
     * @param scrollY - 内部RecyclerView滑动Y的位移
     */
    open fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, scrollX: Float, scrollY: Float) {}

    /**
     * 滑动状态变化的回调
     * @param state - 滑动状态
     */
    open fun onScrollStateChanged(state: Int) {}

    /**
     * 开始滑动时的回调
     */
    open fun onScrollStart() {}

    /**
     * 停止滑动时的回调
     */
    open fun onScrollStop() {}

    /**
     * 取消滑动时的回调
     */
    open fun onScrollCancel() {}
}
