/*
 * Queue entry holding one drama in a private field. Equality and hashing still use it.
 */
package com.evsaria.android.sp_module.shortplay.event

import com.evsaria.android.sp_module.shortplay.ShortPlayDrama
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry

data class HistoryStatusChangeEvent(
    private val drama: ShortPlayDrama
): QueueEntry()
