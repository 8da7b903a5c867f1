package com.evsaria.superb.feedui.view.tabv2

import androidx.fragment.app.Fragment

/** Told which channel page became the pager's primary (showing) item. */
interface CurTabListener {
    fun onPrimaryItemSet(position: Int, fragment: Fragment?)
}
