package com.evsaria.superb.i_feedui.api

/** Shows or hides the channel tab strip. */
interface ITabVisibilityController {
    fun showTabContainer()

    fun hideTabContainer()
}
