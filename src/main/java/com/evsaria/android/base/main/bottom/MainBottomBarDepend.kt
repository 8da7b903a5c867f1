package com.evsaria.android.base.main.bottom

import androidx.fragment.app.Fragment

/**
 * What BottomBarController asks of the screen that hosts it: whether a tab click is taken over
 * (for instance the message tab's login gate) and the notice of a finished tab switch.
 */
interface MainBottomBarDepend {
    fun interceptTabClick(currentTabTag: String, targetTabTag: String): Boolean

    fun onTabSwitched(tabTag: String, toFragment: Fragment?, fromFragment: Fragment?)
}
