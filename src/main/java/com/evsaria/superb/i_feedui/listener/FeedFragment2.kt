package com.evsaria.superb.i_feedui.listener

import com.evsaria.superb.i_feedui_common.interfaces.FeedState

/**
 * A feed page the main screen talks to: its loading state and autoplay.
 * Pages without videos (a web page) keep the default no-op bodies.
 */
interface FeedFragment2 {
    fun getFeedState(): FeedState?

    fun setPlayEnabled(enabled: Boolean) {}

    fun tryAutoPlay() {}
}
