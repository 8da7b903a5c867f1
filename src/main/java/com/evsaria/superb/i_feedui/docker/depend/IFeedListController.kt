package com.evsaria.superb.i_feedui.docker.depend

import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.i_feedui_common.interfaces.ILoadMoreStateController

/** The list of a feed page as its cells see it: its view, autoplay check and paging. */
interface IFeedListController {
    fun getRecyclerView(): RecyclerView?

    fun checkVideoAutoPlay()

    fun getLoadMoreStateController(): ILoadMoreStateController?

    fun loadMore()
}
