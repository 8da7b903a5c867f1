package com.evsaria.superb.i_feedui.listener

interface FeedListState {

    /**
     * 设置bottom bar是否可以更改状态
     */
    fun setBottomBarAllowed(allowed: Boolean)

    /**
     * 检测传入的position范围是否有item可见
     */
    fun isItemVisible(firstPosition: Int, secondPosition: Int): Boolean

    /**
     * 获取列表当前的滑动位置
     */
    fun getListPosition(): Int

    /** Whether the feed list page is visible now, as it changes (the coin float view follows it). */
    fun visibleLiveData(): androidx.lifecycle.LiveData<Boolean>
}
