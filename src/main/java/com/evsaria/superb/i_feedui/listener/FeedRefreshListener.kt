package com.evsaria.superb.i_feedui.listener

interface FeedRefreshListener {

    fun onRefreshRequested(refreshCategory: String, refreshAnimation: Boolean)

    fun onRefreshComplete()

}
