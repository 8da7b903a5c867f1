package com.evsaria.android.m_mine.view.subview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bytedance.router.SmartRouter
import com.evsaria.android.m_mine.bean.MyTabItem

/**
 * The Mine tab's red-dot entrance in the top row that MyTabController drives: it shows a tab item (type 3),
 * opening its schema, and is hidden when the tabs are released.
 */
class ImmersiveAdPresenter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TextView(context, attrs) {
    fun updateTabItem(enabled: Boolean, tabItem: MyTabItem) {
        text = tabItem.tabName
        visibility = View.VISIBLE
        setOnClickListener { SmartRouter.buildRoute(context, tabItem.tabSchema).open() }
    }

    fun refresh() {
        visibility = View.GONE
    }
}
