package com.evsaria.android.sp_module.shortplay

/** A drama page shown as a home-tab channel; told when the home tab refreshes it. */
interface IShortPlayTabPage {
    fun onFeedRefresh()
}
