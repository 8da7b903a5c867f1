/*
 * Holds the outcome of one feed request for a list key: a success flag, an optional error or
 * items, a paging flag, a source and a timestamp.
 */
package com.evsaria.android.sp_module.sp_feed.model

import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem

data class FeedResult(
    val request: FeedRequest,
    val listKey: String,
    val isSuccess: Boolean,
    val error: ErrorResult? = null,
    val list: List<ShortPlayItem>? = null,
    val hasMore: Boolean = false,
    val from: Int = 0,
    val timestamp: Long
)
