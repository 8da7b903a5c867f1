package com.evsaria.superb.i_feedui_common.interfaces

/** Control of a feed page's list view, handed out by the page that is showing. */
interface IFeedViewController {
    fun scrollToTop()
}
