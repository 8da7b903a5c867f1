package com.evsaria.superb.i_feedui.api

/** A page whose list can be refreshed from outside (tab click, bottom-bar click). */
interface IRefreshablePage {
    fun refresh(from: String, isManual: Boolean)

    fun stopRefresh()
}
