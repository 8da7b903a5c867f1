/*
 * Inserts ads across the whole page after every episode index divisible by the configured free
 * interval, using an IntervalSeriesInserter with offset 0.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.adinsert.strategy

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.SeriesState

class FreeSeriesInserter {

  private val inserter = IntervalSeriesInserter(
    AosSeriesExtConfig.instance.getSeriesAdConfig().getFreeAdInterval(),
    0
  )

  fun insertAds(seriesPageList: List<SeriesState>): List<SeriesState> {
    return inserter.insertAds(seriesPageList)
  }
}
