/*
 * Collects per-cell show time and like, bury, favorite and dislike state. drainReportJson turns
 * them into one JSON string and empties what it reported. It also hands out a one-time
 * first-refresh flag, a global sequence number and per-channel-group counters. addShowCount,
 * recordAction and drainReportJson are synchronized on this object, so a drain never interleaves
 * with a write made through them.
 */
package com.evsaria.android.module.feed.repo.utils

import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object FirstRefreshCountCache {
    /**
     * Maps cell id to summed show time; only positive ids and times are added.
     */
    @JvmStatic
    private val showCounts = ConcurrentHashMap<Long, Long>()

    /**
     * Maps cell id to its latest action state; an entry is created on the first recordAction for
     * that id.
     */
    @JvmStatic
    private val actionCounts = ConcurrentHashMap<Long, ActionCounter>()

    /**
     * Starts true, and the first qualifying isFirstRefresh call turns it false for good.
     */
    @JvmStatic
    private val firstRefreshPending = AtomicBoolean(true)

    // True only once, and only while no update version code has been stored.
    fun isFirstRefresh(): Boolean {
        if (AppConfig.getSpUpdateVersionCode() > 0) {
            return false
        }
        // getAndSet lets exactly one caller see true, even under concurrent calls.
        return firstRefreshPending.getAndSet(false)
    }

    @JvmStatic
    private val sequence = AtomicLong(0)

    fun nextSequence(): Long {
        return sequence.getAndIncrement()
    }

    @JvmStatic
    private var exploreChannelKey = "feed_1"

    @JvmStatic
    private var videoChannelKey = "feed_4"

    /**
     * Keys are seeded in init, and nextChannelCount only ever updates a key that is already
     * present.
     */
    @JvmStatic
    private val channelCounts = HashMap<String, Long>()

    init {
        // The defaults above are overwritten with keys built from CellTypeIds before the map is
        // seeded.
        exploreChannelKey = "feed_${CellTypeIds.typeOne}"
        videoChannelKey = "feed_${CellTypeIds.typeFour}"
        channelCounts["feed_"] = 0
        channelCounts[exploreChannelKey] = 0
        channelCounts[videoChannelKey] = 0
        channelCounts["tag_"] = 0
    }

    // Returns the current count of the list's channel group and increments it.
    fun nextChannelCount(listId: String): Long {
        // Checks run in order and the first match wins, so a list that is both explore and video
        // counts as explore.
        val channelKey = when {
            ListIdUtil.isInFeedExplore(listId) -> exploreChannelKey
            ListIdUtil.isVideoChannel(listId) -> videoChannelKey
            ListIdUtil.isHashTagChannel(listId) -> "tag_"
            else -> "feed_"
        }
        val currentCount = channelCounts[channelKey]
        if (currentCount != null) {
            // For example, a stored 3 becomes 4 and the call returns 3.
            channelCounts[channelKey] = currentCount + 1
            return currentCount
        } else {
            return 0
        }
    }

    // Bit flags: 0x1 like, 0x2 favorite, 0x4 bury, 0x8 dislike.
    // The *Touched flags record whether an action was reported at all.
    private class ActionCounter {
        private var stateFlags = 0
        private var likeTouched = false
        private var favoriteTouched = false
        private var buryTouched = false
        private var dislikeTouched = false

        fun markLike() {
            likeTouched = true
            // Setting like clears bury, and markBury does the reverse, so those two bits are never
            // both set; favorite and dislike are independent.
            stateFlags = stateFlags or 0x1
            stateFlags = stateFlags and 0x4.inv()
        }

        fun clearLike() {
            // The touched flag is still set, so the report includes an explicit false.
            likeTouched = true
            stateFlags = stateFlags and 0x1.inv()
        }

        fun isLiked(): Boolean = (stateFlags and 0x1) == 0x1

        fun isLikeTouched(): Boolean = likeTouched

        fun markFavorite() {
            favoriteTouched = true
            stateFlags = stateFlags or 0x2
        }

        fun clearFavorite() {
            favoriteTouched = true
            stateFlags = stateFlags and 0x2.inv()
        }

        fun isFavorite(): Boolean = (stateFlags and 0x2) == 0x2

        fun isFavoriteTouched(): Boolean = favoriteTouched

        fun markBury() {
            buryTouched = true
            stateFlags = stateFlags or 0x4
            stateFlags = stateFlags and 0x1.inv()
        }

        fun clearBury() {
            buryTouched = true
            stateFlags = stateFlags and 0x4.inv()
        }

        fun isBury(): Boolean = (stateFlags and 0x4) == 0x4

        fun isBuryTouched(): Boolean = buryTouched

        fun markDislike() {
            dislikeTouched = true
            stateFlags = stateFlags or 0x8
        }

        fun clearDislike() {
            dislikeTouched = true
            stateFlags = stateFlags and 0x8.inv()
        }

        fun isDislike(): Boolean = (stateFlags and 0x8) == 0x8

        fun isDislikeTouched(): Boolean = dislikeTouched
    }

    @Synchronized
    fun drainReportJson(): String? {
        val report = JSONObject()
        if (!showCounts.isEmpty()) {
            try {
                val showJson = JSONObject()
                val iterator = showCounts.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Cell ids become keys and sums are written as strings.
                    showJson.put(entry.key.toString(), entry.value.toString())
                }
                report.put("show", showJson)
                // Cleared only after the section was built without an exception; on failure the
                // counts stay for the next drain.
                showCounts.clear()
            } catch (e: Exception) {
                Logger.e("FirstRefreshCountCache", "show put error: ", e)
            }
        }

        if (!actionCounts.isEmpty()) {
            try {
                val likeJson = JSONObject()
                val buryJson = JSONObject()
                val favoriteJson = JSONObject()
                val dislikeJson = JSONObject()
                val iterator = actionCounts.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Only actions that were touched appear, with their final state: a like
                    // followed by clearLike reports false under "like".
                    if (entry.value.isLikeTouched()) {
                        likeJson.put(entry.key.toString(), entry.value.isLiked())
                    }
                    if (entry.value.isBuryTouched()) {
                        buryJson.put(entry.key.toString(), entry.value.isBury())
                    }
                    if (entry.value.isFavoriteTouched()) {
                        favoriteJson.put(entry.key.toString(), entry.value.isFavorite())
                    }
                    if (entry.value.isDislikeTouched()) {
                        dislikeJson.put(entry.key.toString(), entry.value.isDislike())
                    }
                }
                // An empty section adds no key at all.
                if (likeJson.length() > 0) {
                    report.put("like", likeJson)
                }
                if (buryJson.length() > 0) {
                    report.put("bury", buryJson)
                }
                if (favoriteJson.length() > 0) {
                    report.put("favorite", favoriteJson)
                }
                if (dislikeJson.length() > 0) {
                    report.put("dislike", dislikeJson)
                }
                actionCounts.clear()
            } catch (e: Exception) {
                Logger.e("FirstRefreshCountCache", "action put error: ", e)
            }
        }

        // Returns null when neither section had data.
        return if (report.length() > 0) {
            report.toString()
        } else {
            null
        }
    }

    @Synchronized
    fun addShowCount(cellId: Long, showTime: Long) {
        if (cellId <= 0)
            return
        if (showTime <= 0)
            return
        try {
            // Times accumulate per cell, so shows of 200 and 300 store 500.
            if (showCounts.containsKey(cellId)) {
                val sum = showCounts[cellId] ?: 0
                showCounts[cellId] = sum + showTime
            } else {
                showCounts[cellId] = showTime
            }
        } catch (e: Exception) {
        }
    }

    @Synchronized
    fun recordAction(action: Int, cellId: Long, enabled: Boolean) {
        // The entry is created before the code is checked, so an unknown code leaves an entry with
        // nothing touched, which adds no JSON but is still cleared on drain.
        actionCounts.putIfAbsent(cellId, ActionCounter())
        // Code 1 is like, 2 bury, 3 favorite and 4 dislike; 2 and 3 do not follow the bit order of
        // the flags.
        when (action) {
            1 -> if (enabled) {
                actionCounts[cellId]?.markLike()
            } else {
                actionCounts[cellId]?.clearLike()
            }
            2 -> if (enabled) {
                actionCounts[cellId]?.markBury()
            } else {
                actionCounts[cellId]?.clearBury()
            }
            3 -> if (enabled) {
                actionCounts[cellId]?.markFavorite()
            } else {
                actionCounts[cellId]?.clearFavorite()
            }
            4 -> if (enabled) {
                actionCounts[cellId]?.markDislike()
            } else {
                actionCounts[cellId]?.clearDislike()
            }
        }
    }
}
