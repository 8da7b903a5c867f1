/*
 * Walks every episode index from the page's first entry to its last, copying the entry found at
 * each index. After each index where index minus offset is a multiple of insertInterval, it adds
 * an ad placeholder.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.adinsert.strategy

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.EpisodeDetail
import com.bytedance.awemeopen.domain.series.SeriesInsertContext
import com.bytedance.awemeopen.domain.series.SeriesState

class IntervalSeriesInserter(private val insertInterval: Int, private val offset: Int) {

  fun insertAds(seriesPageList: List<SeriesState>): List<SeriesState> {
    // A non-positive interval turns insertion off, and this check also keeps the modulo below from
    // dividing by zero.
    if (insertInterval <= 0 || seriesPageList.isEmpty()) {
      return seriesPageList
    }

    val result = mutableListOf<SeriesState>()
    val seriesMap = seriesPageList.associateBy { it.getEpisodeIndex() }
    val minPos = seriesPageList.first().getEpisodeIndex()
    val maxPos = seriesPageList.last().getEpisodeIndex()

    // Gaps in the episode indexes still count. With entries 1, 2, 5, interval 3 and offset 0,
    // index 3 has no entry, so an ad built from episode 2 follows it. A first index above the last
    // gives an empty range and an empty result.
    for (pos in minPos..maxPos) {
      seriesMap[pos]?.let { result.add(it) }

      // insert ad
      if ((pos - offset) % insertInterval == 0) {
        // No ad is added while the view provider is null.
        val viewProvider = AosSeriesExtConfig.instance.getSeriesViewProvider()
        if (viewProvider != null) {
          val lastPos = (minPos..pos).lastOrNull {
            seriesMap[it] != null
          }
          val lastSeries = lastPos?.let { seriesMap[it] }
          if (lastSeries != null) {
            val insertContext = SeriesInsertContext(
              lastSeries.openAlbumInfo,
              lastSeries,
              viewProvider,
            )
            result.add(
              SeriesState(
                lastSeries.openAlbumInfo,
                EpisodeDetail(),
                insertContext
              )
            )
          }
        }
      }
    }

    return result
  }
}
