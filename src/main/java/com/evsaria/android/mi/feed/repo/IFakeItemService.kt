package com.evsaria.android.mi.feed.repo

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback.FeedCellEmptyListener
import com.evsaria.android.mi.feed.repo.callback.FeedCellCallback.FeedCellResultListener

/**
 * Fake (just published, not yet on the server) cells: lists register to have them inserted, and
 * callers hear when the fake cell of a list was created and how publishing goes.
 * (module.feed.repo.FakeItemService implements it over FakeItemManager.)
 */
interface IFakeItemService : IService {
    fun init()

    fun registerFakeCellListener(listener: FeedCellCallback)

    fun unregisterFakeCellListener(listener: FeedCellCallback)

    fun registerOnFakeCreatedListener(listId: String, listener: FeedCellResultListener)

    fun unregisterOnFakeCreatedListener(listId: String, listener: FeedCellResultListener)

    fun registerOnPublishProgressListener(listener: FeedCellEmptyListener)

    fun unregisterOnPublishProgressListener(listener: FeedCellEmptyListener)
}
