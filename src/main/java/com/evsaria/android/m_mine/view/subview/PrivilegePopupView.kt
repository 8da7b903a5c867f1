package com.evsaria.android.m_mine.view.subview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.m_mine.bean.OriginalPrivilegeData

/**
 * The bubble over the original-privilege entrance. It can show once an item with a title was
 * bound; refresh shows or hides it accordingly.
 */
class PrivilegePopupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TextView(context, attrs) {
    private var tabItem: MyTabItem? = null
    private var data: OriginalPrivilegeData? = null

    fun bind(tabItem: MyTabItem, data: OriginalPrivilegeData) {
        this.tabItem = tabItem
        this.data = data
        text = data.title ?: tabItem.tabName
        refresh()
    }

    fun canShow(): Boolean = data != null && !text.isNullOrEmpty()

    fun refresh() {
        visibility = if (canShow()) View.VISIBLE else View.GONE
    }
}
