/*
 * Immutable event that carries a list key, an item id and a type string, and can be used as a
 * QueueEntry.
 */
package com.evsaria.android.sp_module.sp_feed.model

import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry

data class DramaItemChangeEvent (
    val listKey: String,
    val id: Long,
    val type: String,
) : QueueEntry()
