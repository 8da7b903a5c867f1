/*
 * Maps between resolution names, engine Resolution values and integer indexes, picks a playable
 * resolution from a parsed video model, and tracks per-video super-resolution use for monitoring.
 * parseVideoModel builds a VideoModel from a JSON string, and selectResolution then uses
 * mapVideoInfosByIndex and findVideoInfo to choose the nearest available VideoInfo. The SR fields
 * form a two-slot state shared by setCurrentVideo, onEnginePlay and reportSrStatus. Switching
 * videos moves the current slot into the last slot, playback records whether SR was used, and
 * reporting sends the last slot once. The SR methods change nothing unless
 * ThreadStrategyHelper.isEnabled() is true.
 */
package com.evsaria.android.ttvideoplayer

import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.bytedance.apm.ApmAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import com.evsaria.android.i_supplayer.thread.utils.ThreadStrategyHelper
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ChannelUtil
import org.json.JSONObject

object VideoResolutionManager {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Name-to-Resolution table passed to VideoRef.setUpResolution. It is filled in init, and no
     * other code here writes to it.
     */
    private val resolutionMap = HashMap<String, Resolution>()

    // State of the video currently playing
    private var videoId: String? = null
    private var srType: Int? = null
    private var srUsed = false

    // State of the previously played video, reported once it has been replaced
    private var lastVideoId: String? = null
    private var lastSrType: Int? = null
    private var lastSrUsed = false

    /**
     * True when the current video was set with a non-negative srType, so its SR result is reported
     * once another video replaces it.
     */
    private var srPending = false
    private var lastSrPending = false

    /**
     * ChannelUtil.isLocalTest() is evaluated at most once and cached. Later reads of isLocalTest
     * reuse that value unless the proxy supplies one.
     */
    private val localTestLazy = lazy {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28700)
        if (proxyResult.isSupported) {
            return@lazy proxyResult.result as Boolean
        }
        ChannelUtil.isLocalTest()
    }

    private val isLocalTest: Boolean
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28712)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            return localTestLazy.value
        }

    init {
        resolutionMap["240p"] = Resolution.L_Standard
        resolutionMap["360p"] = Resolution.Standard
        resolutionMap["480p"] = Resolution.High
        resolutionMap["540p"] = Resolution.H_High
        resolutionMap["720p"] = Resolution.SuperHigh
        resolutionMap["1080p"] = Resolution.ExtremelyHigh
        resolutionMap["4k"] = Resolution.FourK
        resolutionMap["2k"] = Resolution.TwoK
    }

    /**
     * Any index outside 0..7, such as -1 or 8, falls back to SuperHigh.
     */
    fun toResolution(index: Int): Resolution {
        return when (index) {
            0 -> Resolution.Standard
            1 -> Resolution.High
            2 -> Resolution.SuperHigh
            3 -> Resolution.ExtremelyHigh
            4 -> Resolution.FourK
            5 -> Resolution.L_Standard
            6 -> Resolution.H_High
            7 -> Resolution.TwoK
            else -> Resolution.SuperHigh
        }
    }

    fun parseResolution(resolution: String): Resolution {
        val proxyResult = PatchProxy.proxy(arrayOf(resolution), this, changeQuickRedirect, false, 28709)
        if (proxyResult.isSupported) {
            return proxyResult.result as Resolution
        }
        // The names match the keys of resolutionMap. An unknown or differently cased name such as
        // "720P" falls back to SuperHigh.
        return when (resolution) {
            "240p" -> Resolution.L_Standard
            "360p" -> Resolution.Standard
            "480p" -> Resolution.High
            "540p" -> Resolution.H_High
            "720p" -> Resolution.SuperHigh
            "1080p" -> Resolution.ExtremelyHigh
            "4k" -> Resolution.FourK
            "2k" -> Resolution.TwoK
            else -> Resolution.SuperHigh
        }
    }

    fun parseVideoModel(urlStr: String, vid: String): VideoModel? {
        val proxyResult = PatchProxy.proxy(arrayOf(urlStr, vid), this, changeQuickRedirect, false, 28710)
        if (proxyResult.isSupported) {
            return proxyResult.result as VideoModel?
        }
        // An empty string and any parse or extraction error both give null, because the catch
        // takes every Throwable.
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                val json = JSONObject(urlStr)
                val videoRef = VideoRef()
                videoRef.extractFields(json)
                videoRef.setUpResolution(resolutionMap)
                // When the JSON leaves the value under key 2 empty, the caller's vid is stored
                // there instead.
                if (TextUtils.isEmpty(videoRef.getValueStr(2))) {
                    videoRef.setValue(2, vid)
                }
                val videoModel = VideoModel()
                videoModel.videoRef = videoRef
                return videoModel
            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            }

        }
        return null
    }

    fun selectResolution(videoModel: VideoModel, resolution: Resolution): Resolution {
        val proxyResult = PatchProxy.proxy(arrayOf(videoModel, resolution), this, changeQuickRedirect, false, 28703)
        if (proxyResult.isSupported) {
            return proxyResult.result as Resolution
        }
        val videoRef = videoModel.videoRef
        // The requested resolution becomes an index so findVideoInfo can search nearby qualities.
        // If it finds no VideoInfo, or one with no resolution, SuperHigh is returned.
        var videoInfo = findVideoInfo(videoRef, toResolutionIndex(resolution))
        if (videoInfo != null && videoInfo.resolution != null) {
            return videoInfo.resolution
        }
        return Resolution.SuperHigh
    }

    // Looks for the requested index first, then lower ones, then higher ones
    private fun findVideoInfo(videoRef: VideoRef?, resolutionIndex: Int): VideoInfo? {
        val proxyResult = PatchProxy.proxy(arrayOf(videoRef, resolutionIndex), this, changeQuickRedirect, false, 28714)
        if (proxyResult.isSupported) {
            return proxyResult.result as VideoInfo?
        }
        val mapVideoInfosByIndex = mapVideoInfosByIndex(videoRef)
        var videoInfo: VideoInfo?
        if (mapVideoInfosByIndex.size() > 0) {
            videoInfo = mapVideoInfosByIndex.get(resolutionIndex)
            if (videoInfo != null) {
                return videoInfo
            }

            // Example: a request for index 4 with entries only at 2 and 6 returns index 2, because
            // every lower index is tried before any higher one. The upward scan stops at 8.
            var i = resolutionIndex - 1
            while (i >= 0) {
                videoInfo = mapVideoInfosByIndex.get(i)
                if (videoInfo != null) {
                    return videoInfo
                }
                i--
            }
            i = resolutionIndex + 1
            while (i <= 8) {
                videoInfo = mapVideoInfosByIndex.get(i)
                if (videoInfo != null) {
                    return videoInfo
                }
                i++
            }
        }
        // With an empty map this returns the list's first entry, whose resolution may be null, or
        // null for an empty list.
        return getFirstVideoInfo(videoRef)
    }

    private fun getFirstVideoInfo(videoRef: VideoRef?): VideoInfo? {
        val proxyResult = PatchProxy.proxy(arrayOf(videoRef), this, changeQuickRedirect, false, 28705)
        if (proxyResult.isSupported) {
            return proxyResult.result as VideoInfo?
        }
        if (videoRef != null && videoRef.videoInfoList != null && videoRef.videoInfoList.size > 0) {
            val videoInfoList = videoRef.videoInfoList
            // The loop returns on its first pass, so only the first element is ever read.
            for (info in videoInfoList) {
                return info
            }
        }
        return null
    }

    /**
     * This is the index scale used by the SparseArrays and findVideoInfo, ordered from lowest to
     * highest quality. Null or any other Resolution value gives 1, the Standard slot.
     */
    fun toResolutionIndex(resolution: Resolution?): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(resolution), this, changeQuickRedirect, false, 28706)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        if (resolution != null) {
            when (resolution) {
                Resolution.L_Standard -> return 0
                Resolution.Standard -> return 1
                Resolution.High -> return 2
                Resolution.H_High -> return 3
                Resolution.SuperHigh -> return 4
                Resolution.ExtremelyHigh -> return 5
                Resolution.TwoK -> return 6
                Resolution.FourK -> return 7
                else -> {
                }
            }
        }
        return 1
    }

    fun getResolutionNames(videoRef: VideoRef): SparseArray<String> {
        val proxyResult = PatchProxy.proxy(arrayOf(videoRef), this, changeQuickRedirect, false, 28713)
        if (proxyResult.isSupported) {
            return proxyResult.result as SparseArray<String>
        }
        // Two VideoInfos with the same resolution share an index, so the later one's name replaces
        // the earlier. Entries without a resolution are skipped.
        val resolutionNameMap = SparseArray<String>()
        if (videoRef.videoInfoList != null && videoRef.videoInfoList.size > 0) {
            val videoInfoList = videoRef.videoInfoList
            for (videoInfo in videoInfoList) {
                if (videoInfo.resolution != null) {
                    resolutionNameMap.put(toResolutionIndex(videoInfo.resolution), videoInfo.resolution.toString())
                }
            }
        }
        return resolutionNameMap
    }

    fun mapVideoInfosByIndex(videoRef: VideoRef?): SparseArray<VideoInfo> {
        val proxyResult = PatchProxy.proxy(arrayOf(videoRef), this, changeQuickRedirect, false, 28715)
        if (proxyResult.isSupported) {
            return proxyResult.result as SparseArray<VideoInfo>
        }
        val videoInfos = SparseArray<VideoInfo>()
        if (videoRef != null && videoRef.videoInfoList != null && videoRef.videoInfoList.size > 0) {
            val videoInfoList = videoRef.videoInfoList
            for (videoInfo in videoInfoList) {
                if (videoInfo.resolution != null) {
                    // As in getResolutionNames, a later VideoInfo with the same resolution
                    // overwrites the earlier one at that index.
                    videoInfos.put(toResolutionIndex(videoInfo.resolution), videoInfo)
                }
            }
        }
        return videoInfos
    }

    fun toResolutionCode(resolution: Resolution?): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(resolution), this, changeQuickRedirect, false, 28704)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Matching uses the Resolution's string form. Null, and any string not listed such as
        // "540p", gives 3.
        when (resolution?.toString()) {
            "360p" -> return 1
            "480p" -> return 2
            "720p" -> return 4
            "1080p" -> return 5
            else -> return 3
        }
    }

    fun reportSrStatus() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28708).isSupported) {
            return
        }
        if (!ThreadStrategyHelper.isEnabled()) {
            return
        }
        // Only a replaced video whose srType was non-negative is reported. Clearing lastVideoId
        // first makes a second call for the same video do nothing.
        if (lastSrPending && !lastVideoId.isNullOrEmpty()) {
            lastVideoId = null

            if (isLocalTest) {
                Log.e("BDS_VIDEO_SR", "sr_type=${lastSrType ?: -1},status=${if (lastSrUsed) "success" else "fail"}")
            }
            // The task reports lastSrType and lastSrUsed as they were when it was committed.
            val reportSrType = lastSrType ?: -1
            val reportSrUsed = lastSrUsed
            // sr_type is -1 when no type was stored, and status is "success" only if onEnginePlay
            // recorded SR use for that video.
            CancelableTaskManager.inst().commit {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28701).isSupported) {
                    return@commit
                }
                val jsonObject = JSONObject()
                jsonObject.put("sr_type", reportSrType)
                jsonObject.put("status", if (reportSrUsed) "success" else "fail")
                ApmAgent.monitorStatusAndEvent("BDS_VIDEO_SR",
                    1, jsonObject, null, null)
            }

        }
    }

    fun onEnginePlay(videoId: String?, engine: TTVideoEngine?, resolution: Resolution) {
        if (PatchProxy.proxy(arrayOf(videoId, engine, resolution), this, changeQuickRedirect, false, 28707).isSupported) {
            return
        }
        // With the feature off, SR state is left untouched and only the local-test log is written.
        if (!ThreadStrategyHelper.isEnabled()) {
            if (isLocalTest) {
                Log.d("BDS_VIDEO_SR", "maxCachedSize = ${engine?.getIntOption(0)}")
            }
            return
        }
        // The current slot is checked first. A play event for the replaced video still updates
        // lastSrUsed, so the pending report reflects it. A videoId that matches neither slot is
        // ignored.
        if (this.videoId == videoId) {
            srUsed = engine?.isplaybackUsedSR() ?: false
        } else if (lastVideoId == videoId) {
            lastSrUsed = engine?.isplaybackUsedSR() ?: false
        }

        // The rest of the method only writes diagnostic logs, and only when isLocalTest is true.
        if (!isLocalTest) {
            return
        }
        if (engine != null) {
            Log.d("BDS_VIDEO_SR", "use vrsr = ${engine.isplaybackUsedSR()}, 分辨率：${resolution}")
            if (!engine.isplaybackUsedSR()) {
                Log.d(
                    "BDS_VIDEO_SR",
                    "not use vrsr reason = ${engine.getIntOption(660)}"
                )
            }
            Log.d(
                "BDS_VIDEO_SR",
                "maxCachedSize = ${engine?.getIntOption(0)}"
            )
        }
    }

    fun setCurrentVideo(videoId: String?, srType: Int?) {
        if (PatchProxy.proxy(arrayOf(videoId, srType), this, changeQuickRedirect, false, 28702).isSupported) {
            return
        }
        if (!ThreadStrategyHelper.isEnabled()) {
            return
        }
        // A null or negative srType leaves srPending false, so reportSrStatus skips this video
        // after it is replaced.
        if (srType == null || srType < 0) {
            // Repeating the current video id here clears the current slot (videoId becomes null)
            // instead of shifting it. That video therefore never moves into the last slot and is
            // never reported.
            if (this.videoId == videoId) {
                this.srPending = false
                this.srType = srType
                this.videoId = null
            } else {
                // Switching videos moves the whole current slot into the last slot and overwrites
                // any last-slot state not yet reported.
                lastVideoId = this.videoId
                lastSrPending = this.srPending
                lastSrType = this.srType
                lastSrUsed = this.srUsed

                this.videoId = videoId
                this.srType = srType
                this.srPending = false
                this.srUsed = false
            }
        } else {
            // The same video with a valid type only updates srType. srPending and srUsed keep
            // their values.
            if (this.videoId == videoId) {
                this.srType = srType
            } else {
                // Example: setCurrentVideo("a", 1) then setCurrentVideo("b", 2) leaves "a" pending
                // in the last slot with type 1 and "b" pending as current. reportSrStatus then
                // reports "a" once.
                lastVideoId = this.videoId
                lastSrPending = this.srPending
                lastSrType = this.srType
                lastSrUsed = this.srUsed

                this.videoId = videoId
                this.srType = srType
                this.srPending = true
                this.srUsed = false
            }
        }
    }
}
