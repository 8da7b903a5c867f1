/*
 * Inserts ads into a page of a charge album: the free interval applies below chargeSeq and the
 * charge interval from chargeSeq on. For a page that spans chargeSeq, entries from list position
 * lockIndex onward get no ads. The charge cadence is offset by chargeSeq - 1 in absolute episode
 * indexes, so it does not depend on where the page starts. first() and last() pick the case, so
 * the page must be non-empty and in ascending order.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.adinsert.strategy

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.log.AoLog

class ChargeSeriesInserter(private val albumInfo: SeriesInfo) {

  private val freeInserter = IntervalSeriesInserter(
    AosSeriesExtConfig.instance.getSeriesAdConfig().getFreeAdInterval(),
    0
  )
  private val chargeInserter = IntervalSeriesInserter(
    AosSeriesExtConfig.instance.getSeriesAdConfig().getChargeAdInterval(),
    (albumInfo.chargeSeq - 1).toInt() // 最后一个免费的逻辑
  )

  fun insertAds(seriesPageList: List<SeriesState>): List<SeriesState> {
    val chargeSeq = albumInfo.chargeSeq

    // case1: 纯免费
    if (seriesPageList.last().getEpisodeIndex() < chargeSeq) {
      AoLog.debug(TAG, "insertAd() >>> freeImpl")
      return freeInserter.insertAds(seriesPageList)
    }

    // case2: 免费跨charge
    if (seriesPageList.first().getEpisodeIndex() <= chargeSeq) {
      val boundary = seriesPageList.indexOfFirst { it.getEpisodeIndex() >= chargeSeq }
      val lockIndex = albumInfo.lockIndex
      AoLog.debug(
        TAG,
        "insertAd() >>> free + chargeImpl, boundary=$boundary, lockIndex=$lockIndex"
      )
      if (boundary < 0) {
        return seriesPageList
      }

      val headPart = freeInserter.insertAds(seriesPageList.subList(0, boundary))
      // lockIndex is used here as a list position, not an episode index. If it lies before
      // boundary or at or past the end, the whole rest of the page is charged. With boundary 3,
      // lockIndex 8 and size 12, positions 3 to 7 get ads and positions 8 to 11 are appended
      // unchanged.
      val chargeEnd = lockIndex.toInt()
        .let {
          if (it < boundary || seriesPageList.size <= it) {
            // lock index不合法时兜底
            seriesPageList.size
          } else {
            it
          }
        }
      val chargePart = chargeInserter.insertAds(seriesPageList.subList(boundary, chargeEnd))
      val tailPart = seriesPageList.subList(chargeEnd, seriesPageList.size)
      return headPart + chargePart + tailPart
    } else {
      // case3: 纯charge
      AoLog.debug(TAG, "insertAd() >>> chargeImpl")
      return chargeInserter.insertAds(seriesPageList)
    }
  }

  companion object {
    private const val TAG = "ChargeSeriesAlbumAdInserter"
  }
}
