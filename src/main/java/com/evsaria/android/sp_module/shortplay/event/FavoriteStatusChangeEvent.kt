/*
 * Queue entry carrying a drama and its new favorite flag. Data-class equality compares both
 * fields.
 */
package com.evsaria.android.sp_module.shortplay.event

import com.evsaria.android.sp_module.shortplay.ShortPlayDrama
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry

data class FavoriteStatusChangeEvent(
    val drama: ShortPlayDrama, val isFavorite: Boolean
): QueueEntry()
