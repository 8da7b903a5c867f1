/*
 * Inserts ad entries into a page of series episodes, then removes some of those ads. The strategy
 * depends on the album's chargeSeq and lockIndex: charge, ad-encourage or free. insertAd returns
 * the input unchanged when the ad config is off or the page is empty, so the strategies below
 * always get a non-empty list. Removal runs in a fixed order: leading back-to-back ads, then ads
 * right after lock-cycle episodes, then the ad right after the boundary episode given by
 * nrtPreDirection. Here ad entries are told apart from episodes only by hasInsertContext().
 */
package com.bytedance.awemeopen.apps.framework.feed.series.ad

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.feed.series.adinsert.strategy.AdEncourageSeriesInserter
import com.bytedance.awemeopen.apps.framework.feed.series.adinsert.strategy.ChargeSeriesInserter
import com.bytedance.awemeopen.apps.framework.feed.series.adinsert.strategy.FreeSeriesInserter
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.series.SeriesAdConfig
import com.bytedance.awemeopen.infra.base.log.AoLog

class SeriesAdInsertManager {

  private fun getSeriesConfig(): SeriesAdConfig = AosSeriesExtConfig.instance.getSeriesAdConfig()

  fun insertAd(
    seriesPageList: List<SeriesState>,
    albumInfo: SeriesInfo,
    nrtPreDirection: Int? = null,
  ): List<SeriesState> {
    if (!getSeriesConfig().isAdInsertEnabled()) {
      AoLog.debug(TAG, "insertAdForNewSeriesPageList() >>> skip for func not enable")
      return seriesPageList
    }

    if (seriesPageList.isEmpty()) {
      AoLog.debug(TAG, "insertAdForNewSeriesPageList() >>> skip for empty input list")
      return seriesPageList
    }

    val inserted = when {
      // Any positive chargeSeq selects the charge strategy, whether or not lockIndex is set. A
      // positive lockIndex alone selects ad-encourage, and neither selects the free interval.
      albumInfo.chargeSeq > 0L && albumInfo.lockIndex > 0L -> {
        ChargeSeriesInserter(albumInfo).insertAds(seriesPageList)
      }
      albumInfo.chargeSeq > 0L -> ChargeSeriesInserter(albumInfo).insertAds(
        seriesPageList
      )
      albumInfo.lockIndex > 0L -> AdEncourageSeriesInserter(albumInfo).insertAds(
        seriesPageList
      )
      else -> FreeSeriesInserter().insertAds(seriesPageList)
    }

    return removeAdAtBoundary(
      filterAdsByLockIndex(removeDuplicateAdHead(inserted), albumInfo),
      albumInfo,
      nrtPreDirection
    )
  }

  /**
   * 移除列表头部紧跟在AD之后的AD，直到遇到第一个不满足条件的元素
   */
  private fun removeDuplicateAdHead(list: List<SeriesState>): List<SeriesState> {
    val result = mutableListOf<SeriesState>()
    var hasFind = false
    // Once an entry is kept, hasFind stays true and every later entry is copied unchanged. An
    // entry is dropped only while hasFind is false and both it and its predecessor carry an insert
    // context.
    list.forEach { albumVideo ->
      if (hasFind) {
        result.add(albumVideo)
      } else {
        val preIndex = list.indexOf(albumVideo) - 1
        val preVideo = if (preIndex >= 0) {
          list.getOrNull(preIndex)
        } else null
        if (preVideo != null && albumVideo.hasInsertContext() && preVideo.hasInsertContext()) {
          // remove ad
        } else {
          hasFind = true
          result.add(albumVideo)
        }
      }
    }

    return result
  }

  /**
   * 移除紧跟在加锁点及其后每隔 adUnlockNum 集的视频之后插入的AD
   */
  private fun filterAdsByLockIndex(
    list: List<SeriesState>,
    albumInfo: SeriesInfo
  ): List<SeriesState> {
    val lockIndex = albumInfo.lockIndex
    val adUnlockNum = albumInfo.adUnlockNum.toInt()

    if (lockIndex > 0 && adUnlockNum > 0) {
      // The cycle end comes from the last real episode, ignoring trailing ads; last with a
      // predicate throws if the list holds no real episode.
      val lastVideo = list.last { !it.hasInsertContext() }
      val maxEpisodeIndex = lastVideo.getEpisodeIndex()
      val range = LongRange(0, (maxEpisodeIndex - lockIndex) / adUnlockNum.toLong())
      // Lock-cycle episodes are lockIndex plus multiples of adUnlockNum, up to the last episode.
      // With lockIndex 10 and adUnlockNum 3, a last episode of 20 gives the range 0..3 and
      // episodes 10, 13, 16 and 19. A last episode of 5 gives 0..-1, an empty range, so nothing is
      // removed.
      val videoIndexes = range.map { it * adUnlockNum.toLong() + lockIndex }

      val adVideos = list.filterIndexed { index, albumVideo ->
        if (albumVideo.hasInsertContext()) {
          val preIndex = index - 1
          if (preIndex >= 0 && list.size > preIndex &&
            videoIndexes.contains(list[preIndex].getEpisodeIndex().toLong())
          ) {
            return@filterIndexed true
          }
        }
        return@filterIndexed false
      }
      return list.filter { !adVideos.contains(it) }
    }

    return list
  }

  /**
   * 移除紧跟在边界视频 (lockIndex - nrtPreDirection) 之后的AD
   */
  private fun removeAdAtBoundary(
    list: List<SeriesState>,
    albumInfo: SeriesInfo,
    nrtPreDirection: Int?
  ): List<SeriesState> {
    if (nrtPreDirection == null) {
      return list
    }

    // With lockIndex 10 and nrtPreDirection 1 the boundary is episode 9, so a list E9, ad, E10
    // loses that ad. Only the entry directly after the first matching real episode is checked.
    val boundaryIndex = (albumInfo.lockIndex - nrtPreDirection - 0).toInt()
    val boundaryVideoPos = list.indexOfFirst {
      !it.hasInsertContext() && it.getEpisodeIndex() == boundaryIndex
    }
    val insertVideoPos = boundaryVideoPos + 1

    if (boundaryVideoPos < 0 || list.size <= insertVideoPos) {
      return list
    }
    val insertVideo = list[insertVideoPos]

    // 超过边界插入的是ad则删除
    if (!insertVideo.hasInsertContext()) {
      return list
    }

    val result = list.toMutableList()
    result.remove(insertVideo)
    return result
  }

  companion object {
    private const val TAG = "SeriesAdInsertManager"
  }
}
