package com.bytedance.sdk.djx.core.business.view.refresh;

/**
 * 下拉刷新组件状态回调
 */
public interface RefreshStateListener {
    /**
     * 开始刷新
     */
    void startRefreshing();

    /**
     * 下拉回调方法
     *
     * @param distance     偏移量
     * @param headerHeight 刷新组件头布局的高度
     * @param totalDistance 总距离
     */
    void onPulling(float distance, float headerHeight, float totalDistance);

    /**
     * 重置下拉的状态
     */
    void resetPull();

    /**
     * 释放时回调
     */
    void onReleasing();
}
