package com.evsaria.android.mi.feed.repo

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback

/**
 * Items the user just published, shown in the lists as fake cells before the server has them:
 * listeners hear of fake cells created, updated and removed.
 */
interface IFakeItemService : IService {
    fun init()

    fun registerFakeCellListener(listener: FeedCellCallback)

    fun unregisterFakeCellListener(listener: FeedCellCallback)

    fun registerOnFakeCreatedListener(listId: String, listener: FeedCellCallback.FeedCellResultListener)

    fun unregisterOnFakeCreatedListener(listId: String, listener: FeedCellCallback.FeedCellResultListener)

    fun registerOnPublishProgressListener(listener: FeedCellCallback.FeedCellEmptyListener)

    fun unregisterOnPublishProgressListener(listener: FeedCellCallback.FeedCellEmptyListener)
}
