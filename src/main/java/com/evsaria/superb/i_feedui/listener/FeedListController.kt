package com.evsaria.superb.i_feedui.listener

/**
 * 用于controller feed的interface
 */
interface FeedListController : com.evsaria.superb.i_feedui.listener.FeedListState {

    /**
     * 设置当前列表的id
     */
    fun setCurrentListId(categoryId: Int, selected: Boolean, changed: Boolean = true): Int

    /**
     * 设置该列表的名字
     */
    fun setListName(name: String)
}
