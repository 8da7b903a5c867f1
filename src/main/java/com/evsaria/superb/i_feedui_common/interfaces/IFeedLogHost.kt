package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController

/** A feed page that logs its events through its log controller, adding its own fields. */
interface IFeedLogHost : FeedInfoListener {
    fun getFeedLogController(): IFeedLogController
}
