package com.evsaria.superb.i_feedui.api

import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.interfaces.IFeedViewController

/** What the home tab forwards to the feed page that is showing. */
interface IFeedPageDelegate {
    fun getFeedLogController(): IFeedLogController?

    fun notifyOpenStateChanged(open: Boolean)

    fun performPendingAction()

    fun getFeedViewController(): IFeedViewController?

    fun switchToListId(listId: String?)
}
