/*
 * Inserts ads into a page of an ad-encourage album: the free interval applies before lockIndex and
 * the encourage interval from lockIndex on. Both IntervalSeriesInserter instances count positions
 * by absolute episode index, so each part keeps its cadence wherever the page is cut. The page
 * must be non-empty and in ascending episode order, since first() and last() pick the case.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.adinsert.strategy

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.log.AoLog

class AdEncourageSeriesInserter(private val albumInfo: SeriesInfo) {

  private val freeInserter = IntervalSeriesInserter(
    AosSeriesExtConfig.instance.getSeriesAdConfig().getFreeAdInterval(),
    0
  )
  /**
   * Offset lockIndex - 1 counts the cadence from the last free episode. With lockIndex 10 and
   * interval 3, the encourage part gets ads after episodes 12, 15, 18 and so on.
   */
  private val encourageInserter = IntervalSeriesInserter(
    AosSeriesExtConfig.instance.getSeriesAdConfig().getAdEncourageAdInterval(),
    (albumInfo.lockIndex - 1).toInt() // 最后免费的逻辑
  )

  fun insertAds(seriesPageList: List<SeriesState>): List<SeriesState> {
    val lockIndex = albumInfo.lockIndex

    // case1: 纯免费
    if (seriesPageList.last().getEpisodeIndex() < lockIndex) {
      AoLog.debug(TAG, "insertAd() >>> freeImpl")
      return freeInserter.insertAds(seriesPageList)
    }

    // case2: 免费跨adEncourage
    if (seriesPageList.first().getEpisodeIndex() <= lockIndex) {
      val boundary = seriesPageList.indexOfFirst { it.getEpisodeIndex() >= lockIndex }
      AoLog.debug(TAG, "insertAd() >>> free + adEncourageImpl, boundary=$boundary")
      if (boundary < 0) {
        return seriesPageList
      }

      val freePart = freeInserter.insertAds(seriesPageList.subList(0, boundary))
      val adEncouragePart =
        encourageInserter.insertAds(
          seriesPageList.subList(
            boundary,
            seriesPageList.size
          )
        )

      return freePart + adEncouragePart
    } else {
      AoLog.debug(TAG, "insertAd() >>> adEncourageImpl")
      return encourageInserter.insertAds(seriesPageList)
    }
  }

  companion object {
    private const val TAG = "AdEncourageSeriesAlbumAdInserter"
  }
}
