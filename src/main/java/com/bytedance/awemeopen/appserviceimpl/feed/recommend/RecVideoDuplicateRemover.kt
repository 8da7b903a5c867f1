/*
 * Keeps a process-wide record of recommended videos already seen and removes repeats from incoming
 * pages. An aid counts as seen if it is in imprIdByAid, loaded from preferences at startup, or in
 * recentlySeenMap, loaded from preferences on a worker and added to by markSeen. filterDuplicates
 * reports an event for each repeat, even when removal is disabled, then drops repeats when
 * enabled; markSeen schedules a debounced write of recentlySeenMap back to preferences.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONArray

object RecVideoDuplicateRemover {
    val instance get() = this

    private val recentClientVideoKeys = CopyOnWriteArraySet<String>()
    /**
     * aid to impression id, filled only at startup; isDuplicate does not expire these entries.
     */
    private val imprIdByAid = ConcurrentHashMap<String, String>()
    /**
     * aid to last-seen entry, touched by the startup load, markSeen and the eviction in
     * isDuplicate, hence a concurrent map.
     */
    private val recentlySeenMap = ConcurrentHashMap<String, RecentlySeenEntry>()

    private val mUiHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val recentlySeenLocalSp: SharedPreferences by lazy {
        SharedPrefs.getPreferences(
            ApplicationHolder.getApplication(),
            "sp_recently_seen"
        )
    }


    @WorkerThread
    private fun parseRecentlySeen() {
        // An empty or missing value makes JSONArray throw, which lands in the catch below and
        // leaves the map unchanged.
        val dataJson = recentlySeenLocalSp.getString("recently_seen_data", "")
        try {
            val jsonArray = JSONArray(dataJson)
            val loaded = HashMap<String, RecentlySeenEntry>()
            val size = jsonArray.length()
            for (index in 0 until size) {
                val jsonObj = jsonArray.optJSONObject(index) ?: continue
                val entry = RecentlySeenEntry.fromJson(jsonObj)
                loaded[entry.getAid()] = entry
            }
            // Entries marked since startup are newer than stored ones and are kept.
            loaded.forEach { (aid, loadedEntry) -> recentlySeenMap.putIfAbsent(aid, loadedEntry) }
        } catch (e: Exception) {
            AoLog.alwaysInfo("RecVideoDuplicateRemova", "no local recently seen data")
        }
    }

    init {
        val recentVideoAidStringSet = SharedPrefs.getPreferences(
            ApplicationHolder.getApplication(),
            "sp_rec_client_feed_video_record_new"
        ).getStringSet("key_recent_client_video_aid_imprids", null)

        recentVideoAidStringSet?.let { originSet ->
            recentClientVideoKeys.addAll(originSet)
            originSet.forEach {
                // Each stored string is aid or aid,imprId; with no comma the impression id is
                // empty.
                val strs = it.split(",")
                val aid = strs[0]
                val imprId = if (strs.size > 1) strs[1] else ""
                imprIdByAid[aid] = imprId
            }
        }

        // Loading runs on the pool, so filterDuplicates calls made before it finishes see only
        // imprIdByAid and entries marked since startup.
        AoPool.post {
            parseRecentlySeen()
        }
    }

    /**
     * Posted on the main thread by schedulePersist; it moves serialising and writing onto the
     * pool, where the map's contents at run time are written.
     */
    private val persistTask = Runnable {
        AoPool.postTask {
            val jsonArray = JSONArray()
            val set = recentlySeenMap.values
            set.forEach {
                jsonArray.put(it.toJson())
            }
            recentlySeenLocalSp.edit().putString("recently_seen_data", jsonArray.toString())
                .apply()
        }
    }

    /**
     * The two requestFrom values below skip dedup entirely. Otherwise each duplicate is reported,
     * with old_impr_id null when the aid is only in recentlySeenMap. When enabled, an item is kept
     * if its aid matches refreshItemId or loadMoreItemId, canDownload passes, or it is not a
     * duplicate.
     */
    fun filterDuplicates(
        requestFrom: String,
        refreshItemId: String?,
        loadMoreItemId: String?,
        enable: Boolean,
        expireTime: Long,
        originData: List<Aweme>
    ): List<Aweme> {
        if (
            requestFrom == "prefetch_feed" ||
            requestFrom == "packageFirstBrushData"
        ) {
            // NO need to dedup
            return originData
        }

        originData.forEach {
            if (isDuplicate(it.getAid(), expireTime)) {
                AoEvent.newBuilder("ao_client_video_duplicate_removal")
                    .addParam("group_id", it.getAid())
                    .addParam("host_group_id", it.getSourceInfo().getHostGroupId())
                    .addParam("new_impr_id", it.getImprInfo()?.imprId ?: "")
                    .addParam("old_impr_id", imprIdByAid[it.getAid()])
                    .addParam("duplicate_elimination", if (enable) 1 else 0)
                    .build()
                    .report()
            }
        }

        if (!enable) return originData

        val result = originData.filter { item ->
            if ((item.getAid() == refreshItemId ||
                        item.getAid() == loadMoreItemId ||
                        getActionHandler().canDownload(item)) ||
                        (!isDuplicate(item.getAid(), expireTime))

            ) return@filter true
            AoLog.alwaysInfo(
                "RecVideoDuplicateRemova",
                "filtered by VideoDuplicateRemoval",
                item.getAid(),
                "group_source",
                item.getSourceInfo().getGroupSource(),
                item.getSourceInfo().getHostGroupId(),
                item.getLogExtra()
            )
            false
        }

        return result
    }

    fun markSeen(aid: String, imprId: String) {
        val entry = RecentlySeenEntry(aid, imprId, System.currentTimeMillis())
        recentlySeenMap[aid] = entry
        schedulePersist()
    }

    /**
     * With expireTime > 0, first evicts recentlySeenMap entries older than it: with 60000, an
     * entry stamped 90000 ms ago goes, one stamped 30000 ms ago stays. Zero or less means no
     * eviction. This runs on every call, once per item per check.
     */
    private fun isDuplicate(aid: String, expireTime: Long): Boolean {
        if (expireTime > 0) {
            recentlySeenMap.entries.forEach {
                if (System.currentTimeMillis() - it.value.getTimestamp() > expireTime) {
                    recentlySeenMap.remove(it.key)
                    AoLog.alwaysDebug("RecVideoDuplicateRemova", "clean old aid in map", it.key)
                }
            }
        }
        return imprIdByAid.containsKey(aid) ||
                recentlySeenMap.containsKey(aid)
    }

    /**
     * Debounces writes: each call cancels the pending task and reposts it 2000 ms out, so a burst
     * of markSeen calls yields one write 2 s after the last.
     */
    private fun schedulePersist() {
        mUiHandler.removeCallbacks(persistTask)
        mUiHandler.postDelayed(persistTask, 2000L)
    }

    private fun getActionHandler()
            : FeedActionHandler = ServiceManager2.getService(FeedActionHandler::class.java)
}
