package com.evsaria.superb.m_feedui_common

import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.superb.i_feedui_common.interfaces.IFeedDataSource
import com.evsaria.superb.i_feedui_common.model.FeedListResult

/**
 * The state of one feed list that outlives its page: the data source (view model) bound to it and
 * the last load result with its request type. One per list id, kept in Store from
 * obtain until release.
 */
class FeedListDataState private constructor(val listId: String) {
    private var dataSource: IFeedDataSource? = null
    private var lastResult: ModelResult<FeedListResult>? = null
    private var lastRequestType = 0

    fun bindDataSource(source: IFeedDataSource) {
        dataSource = source
    }

    fun getDataSource(): IFeedDataSource? = dataSource

    /** Called by the view model with each load's result. */
    fun notifyResult(requestType: Int, result: ModelResult<FeedListResult>) {
        lastRequestType = requestType
        lastResult = result
    }

    fun getLastResult(): ModelResult<FeedListResult>? = lastResult

    fun getLastRequestType(): Int = lastRequestType

    object Store {
        private val states = HashMap<String, FeedListDataState>()

        /** The state of listId, made on first use; the same object until release. */
        @JvmStatic
        @Synchronized
        fun obtain(listId: String): FeedListDataState = states.getOrPut(listId) { FeedListDataState(listId) }

        @JvmStatic
        @Synchronized
        fun release(listId: String) {
            states.remove(listId)?.dataSource = null
        }
    }
}
