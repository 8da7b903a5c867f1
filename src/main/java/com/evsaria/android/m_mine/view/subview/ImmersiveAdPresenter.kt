package com.evsaria.android.m_mine.view.subview

import com.evsaria.android.m_mine.bean.MyTabItem

/**
 * The Mine tab's red-dot entrance view that MyTabController drives: it shows a tab item (type 3)
 * and is refreshed when the tabs are released.
 */
interface ImmersiveAdPresenter {
    fun updateTabItem(enabled: Boolean, tabItem: MyTabItem)
    fun refresh()
}
