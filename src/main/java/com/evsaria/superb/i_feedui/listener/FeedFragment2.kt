package com.evsaria.superb.i_feedui.listener

import com.evsaria.superb.i_feedui_common.interfaces.FeedState

/**
 * A feed page the main screen talks to: its loading state, autoplay and channel switching.
 * Pages without videos or channels (a web page) keep the default no-op bodies.
 */
interface FeedFragment2 {
    fun getFeedState(): FeedState?

    fun setPlayEnabled(enabled: Boolean) {}

    fun tryAutoPlay() {}

    fun switchToChannel(listId: String) {}
}
