/*
 * Exposes a RecyclerView to whoever holds this provider.
 */
package com.evsaria.android.sp_module.sp_feed.api

import androidx.recyclerview.widget.RecyclerView

interface FeedRecyclerProvider {
    val recyclerView: RecyclerView
}
