/*
 * Keeps per-list cell state in concurrent maps keyed by list id, plus a registry of weak
 * references to cells, grouped by cellType and then by cellId. addCell first gives the cell to the
 * handler registered for its cellType, if there is one. It then records the cell in the registry.
 * clearListCache drops every per-list entry for one list id and leaves the registry untouched, so
 * cells from a cleared list can still be found by type until they are garbage-collected.
 */
package com.evsaria.android.module.feed.repo.manager

import android.util.SparseArray
import com.bytedance.common.utility.Logger
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.module.feed.repo.handler.BlockHolderListHandler
import com.evsaria.android.module.feed.repo.handler.CardHolderListHandler
import com.evsaria.android.module.feed.repo.handler.CellTypeHandler12
import com.evsaria.android.module.feed.repo.handler.EpisodeAlbumRegistrar
import com.evsaria.android.module.feed.repo.handler.OriginAuthorInterceptor
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Cell缓存管理
 */
object CellCache {

    private val TAG = CellCache::class.java.simpleName

    // 列表级别的Cell缓存
    val cellsByList = ConcurrentHashMap<String, LinkedHashMap<Long, AbsFeedCell>>()
    // 列表级别的索引缓存
    val cellIndexByList = ConcurrentHashMap<String, HashMap<Long, Int>>()
    // 每个列表的加载偏移量
    val loadMoreOffsets = ConcurrentHashMap<String, Long>()
    // 每个列表的更多标记
    val hasMoreFlags = ConcurrentHashMap<String, Boolean>()
    // 每个列表的请求时间
    val lastRequestTimes = ConcurrentHashMap<String, Long>()
    // 每个列表的加载时间
    val lastLoadTimes = ConcurrentHashMap<String, Long>()

    // 全局Cell类型缓存
    val cellRefsByType = ConcurrentHashMap<Int, ConcurrentHashMap<Long, WeakReference<AbsFeedCell>>>()
    
    // reply与rootCellId的映射关系
    val replyKeysByType = ConcurrentHashMap<Int, ConcurrentHashMap<Long, HashSet<Pair<Int, Long>>>>()
    val rootCellIds = ConcurrentHashMap<Long, Long>()

    /**
     * Cell列表处理器接口
     */
    interface CellListHandler {
        fun onCellAdded(cell: AbsFeedCell, listId: String)
    }

    // Cell列表处理器
    private val handlers = SparseArray<CellListHandler>().apply {
        append(14, BlockHolderListHandler())
        append(17, EpisodeAlbumRegistrar())
        // Keys are appended out of order, for example 12 after 17. SparseArray.append then falls
        // back to put, so get by cellType still finds each handler.
        append(12, CellTypeHandler12())
        append(1, OriginAuthorInterceptor())
        append(30, CardHolderListHandler())
    }

    /**
     * 添加cell到指定列表
     * 统一处理所有类型的Cell添加逻辑
     */
    fun addCell(cell: AbsFeedCell, listId: String = "") {
        // 1. 特殊处理器处理
        val handler = handlers.get(cell.cellType)
        // The handler gets the listId exactly as passed, which is "" for the default. It runs
        // before the cell is registered below.
        handler?.onCellAdded(cell, listId)

        // 2. 注册到全局缓存
        val cells = cellRefsByType[cell.cellType]
        // If two threads add the first cell of a type at once, putIfAbsent keeps one map. The
        // thread that loses writes its cell into the map that won, so neither entry is lost.
        if (cells != null) {
            // Adding the same cellId again replaces the earlier reference. Only a weak reference
            // is stored, so the registry does not keep a cell alive.
            cells[cell.cellId] = WeakReference(cell)
        } else {
            val map = ConcurrentHashMap<Long, WeakReference<AbsFeedCell>>()
            map[cell.cellId] = WeakReference(cell)
            val existing = cellRefsByType.putIfAbsent(cell.cellType, map)
            if (existing != null) {
                existing[cell.cellId] = WeakReference(cell)
            }
        }
    }

    /**
     * 清空列表缓存
     */
    @Synchronized
    fun clearListCache(listId: String) {
        // This is synchronized on CellCache, but each map is removed separately, so code reading
        // these maps without that lock can see a list partly cleared.
        Logger.i(TAG, "clear cache for list $listId")
        cellsByList.remove(listId)
        loadMoreOffsets.remove(listId)
        hasMoreFlags.remove(listId)
        lastLoadTimes.remove(listId)
        lastRequestTimes.remove(listId)
        cellIndexByList.remove(listId)
    }

}
