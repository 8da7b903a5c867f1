/*
 * Contract for loading, paging and refreshing Aweme lists, filtering them, and passing host raw
 * data through insert and updateCurrentData. Callers register single callbacks for host enter,
 * exit, insert, update and removal, plus an event reporter. loadFeed, loadMore and refresh share
 * one shape: a Context, a PreloadRequest and a ListCallback of Aweme. debug is the only member
 * with a body and forwards to updateCurrentData.
 */
package com.bytedance.awemeopen.common.core.preload.request

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable
import com.bytedance.awemeopen.domain.base.callback.ListCallback

interface PreloadRequestListener : LifecycleListener, Releasable {
    /**
     * awemes is a read-only List, so the filtered items come back as the return value; limit is a
     * Long, and sortType and chapterId may be null.
     */
    fun filterAwemes(
        filter: String,
        sortType: String?,
        chapterId: String?,
        withExclusivity: Boolean,
        limit: Long,
        awemes: List<Aweme>
    ): List<Aweme>

    fun showSideProfile()

    fun loadFeed(context: Context, request: PreloadRequest, callback: ListCallback<Aweme>)

    fun updateCurrentData(hostRawData: String)

    /** The debug publish button's name for updateCurrentData (AosFeedsChannelFragment). */
    fun debug(text: String) = updateCurrentData(text)

    /**
     * Both ids are non-null here, unlike the nullable ids that PreloadController.preload takes.
     */
    fun preload(sourceId: String, authorId: String)

    /**
     * Each setOn method stores one callback. The insert and update callbacks receive the host's raw data.
     */
    fun setOnHostExit(callback: () -> Unit)

    fun setOnInsertHost(callback: (String) -> Unit)

    /**
     * Stores one reporter, which receives a String and a map of String to String.
     */
    fun setEventReporter(reporter: (String, Map<String, String>) -> Unit)

    fun loadMore(context: Context, request: PreloadRequest, callback: ListCallback<Aweme>)

    fun setOnRemoveHost(callback: () -> Unit)

    fun setOnUpdateHost(callback: (String) -> Unit)

    fun refresh(context: Context, request: PreloadRequest, callback: ListCallback<Aweme>)

    fun setOnHostEnter(callback: () -> Unit)

    fun hideSideProfile()

    fun dislike()

    fun insert(hostRawData: String)
}
