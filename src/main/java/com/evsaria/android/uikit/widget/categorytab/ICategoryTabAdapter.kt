package com.evsaria.android.uikit.widget.categorytab

import androidx.viewpager.widget.ViewPager

/** The pager adapter behind a CategoryTabStrip: its pager, and each tab's colours (titles come from getPageTitle). */
interface ICategoryTabAdapter {
    fun getTabViewPager(): ViewPager

    fun getTabColorConfig(index: Int): CategoryTabColorConfig?
}
