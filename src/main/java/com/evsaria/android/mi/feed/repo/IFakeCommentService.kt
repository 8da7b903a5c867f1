package com.evsaria.android.mi.feed.repo

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.mi.feed.repo.callback.CellCallback

/** Comments the user just posted, shown as fake comment cells (per list, or for every list) until the server has them. */
interface IFakeCommentService : IService {
    fun init()

    fun deleteFakeComment(fakeId: Long)

    fun registerFakeCommentListener(listId: String, listener: CellCallback)

    fun unRegisterFakeCommentListener(listId: String, listener: CellCallback)

    fun registerAllFakeCommentListener(listener: CellCallback)

    fun unRegisterAllFakeCommentListener(listener: CellCallback)
}
