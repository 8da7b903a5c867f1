package com.evsaria.superb.i_feedui_common.interfaces

import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.superb.i_feedui_common.model.FeedListResult

/** Told of each load result of a feed page before the page applies it. */
interface IFeedResultListener {
    fun onFeedResultReceived(result: ModelResult<FeedListResult>?)
}
