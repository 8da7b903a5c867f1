/*
 * Records which episode cells belong to each album in CellCache.replyKeysByType. Under key 15 it
 * keeps a map from album id to a set of (17, episode cellId) pairs. The map is created on first
 * use. Because the entries are a set, adding the same episode again changes nothing.
 */
package com.evsaria.android.module.feed.repo.handler

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.module.feed.repo.manager.CellCache
import java.util.concurrent.ConcurrentHashMap

class EpisodeAlbumRegistrar : CellCache.CellListHandler {
    override fun onCellAdded(cell: AbsFeedCell, listId: String) {
        // One lock on replyKeysByType covers both creating the key-15 map and editing the inner
        // HashSet. Inside this handler, that stops two adds from each creating a map.
        if (cell is EpisodeFeedCell) synchronized(CellCache.replyKeysByType) {
            // 记录专辑id到其剧集cell的关联
            var albumMap = CellCache.replyKeysByType[15]
            if (albumMap == null) {
                // The map is created even when the episode has no albumIntro, so the key-15 map
                // can exist with no entries.
                albumMap = ConcurrentHashMap()
                CellCache.replyKeysByType[15] = albumMap
            }
            cell.feedItem?.albumIntro?.let { albumIntro ->
                (albumMap[albumIntro.albumId] ?: albumMap.run {
                    HashSet<Pair<Int, Long>>().also { put(albumIntro.albumId, it) }
                }).add(Pair(17, cell.cellId))
            }
        }
    }
}
