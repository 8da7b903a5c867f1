package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.i_feedui_common.model.FeedListRequest

/**
 * The data behind one feed list (its view model): the docker data it holds, whether more pages
 * exist, and the requests that load them. A request is refused (false) while another is running.
 */
interface IFeedDataSource {
    fun getDockerData(position: Int): IDockerData<*>?

    fun getDockerDataCount(): Int

    fun hasMoreData(): Boolean

    fun doRequest(request: FeedListRequest): Boolean

    fun isRequestEnabled(): Boolean

    /** Position of the cell with that id, searched from the end when fromEnd; -1 if absent. */
    fun findPositionByCellId(cellId: Long, fromEnd: Boolean): Int
}
