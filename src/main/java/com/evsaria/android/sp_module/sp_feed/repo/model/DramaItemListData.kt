/*
 * Wraps a list of ShortPlayItem so it can be used as a single DramaBase entry.
 */
package com.evsaria.android.sp_module.sp_feed.repo.model

data class DramaItemListData(val list: List<ShortPlayItem>) : DramaBase()
