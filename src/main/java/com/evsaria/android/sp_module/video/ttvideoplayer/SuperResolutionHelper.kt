/*
 * Parses a JSON string into a player video model, converts resolution values to and from integer
 * indexes, picks the available resolution nearest to a requested one, and tracks and reports
 * whether playback used super resolution. buildVideoModel produces the VideoModel that
 * pickResolution reads. pickResolution goes through toIndex and findVideoInfo, which keys the
 * model's video infos by toIndex slot. The singleton's mutable fields are shared by updateSrUsage,
 * reportSrResult and the background report task: remoteVideoId chooses which usage flag is
 * written, and reportSrResult clears it after reporting.
 */
package com.evsaria.android.sp_module.video.ttvideoplayer

import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.bytedance.apm.ApmAgent
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoInfo
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.utils.CancelableTaskManager2
import com.evsaria.android.sp_module.video.i_player.thread.monitor.MonitorSwitch
import org.json.JSONObject

object SuperResolutionHelper {

    private const val TAG = "BDS_VIDEO_SR"

    /**
     * Computed on first access and then cached, so the environment is queried only once; this
     * value alone decides whether debug logging runs.
     */
    private val isLocalTest: Boolean by lazy {
        ShortPlayServiceImpl.depends.getAppEnv().isLocalTest()
    }

    private var localVideoId: String? = null
    private var localUsedSR = false

    private var srCheckPending = false
    private var remoteVideoId: String? = null
    private var srType: Int? = null
    private var remoteUsedSR = false

    /**
     * Keys are resolution names that VideoRef.setUpResolution uses while the model is being
     * parsed.
     */
    private val resolutionMap = HashMap<String, Resolution>().apply {
        put("240p", Resolution.L_Standard)
        put("360p", Resolution.Standard)
        put("480p", Resolution.High)
        put("540p", Resolution.H_High)
        put("720p", Resolution.SuperHigh)
        put("1080p", Resolution.ExtremelyHigh)
        put("4k", Resolution.FourK)
        put("2k", Resolution.TwoK)
    }


    /**
     * Returns null for an empty string or when parsing or field extraction throws; the exception
     * is printed and swallowed, so callers see only null.
     */
    fun buildVideoModel(urlStr: String, vid: String): VideoModel? {
        val modelJson = urlStr
        val videoId = vid
        if (TextUtils.isEmpty(modelJson)) {
            return null
        } else {
            try {
                val jsonObj = JSONObject(modelJson)
                val vf = VideoRef()
                vf.extractFields(jsonObj)
                vf.setUpResolution(resolutionMap)
                // 字段 2 为空时用传入的 vid 补上
                if (TextUtils.isEmpty(vf.getValueStr(2))) {
                    vf.setValue(2, videoId)
                }
                return VideoModel().also {
                    it.videoRef = vf
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Gives SuperHigh when no video info is found or the chosen info has no resolution; otherwise
     * returns the chosen info's resolution.
     */
    fun pickResolution(videoModel: VideoModel, resolution: Resolution): Resolution {
        val videoRef = videoModel.videoRef
        val videoInfo = findVideoInfo(videoRef, toIndex(resolution))
        return videoInfo?.resolution ?: Resolution.SuperHigh
    }

    /**
     * Tries the exact slot first, then lower slots from nearest down to 0, then higher slots up to
     * 8. For example, a request for index 4 with infos only at 2 and 5 returns slot 2, because
     * lower quality is tried before higher. If no info has a resolution, the first list entry is
     * used.
     */
    private fun findVideoInfo(videoRef: VideoRef, resolution: Int): VideoInfo? {
        val littleArray = buildVideoInfoArray(videoRef)
        if (littleArray.size() > 0) {
            var info = littleArray.get(resolution)
            if (info != null) return info
            for (index in resolution - 1 downTo 0) {
                info = littleArray.get(index)
                if (info != null) return info
            }
            for (index in resolution + 1..8) {
                info = littleArray.get(index)
                if (info != null) return info
            }
        }
        return firstVideoInfo(videoRef)
    }

    /**
     * Returns the first list element, or null when the ref or its list is null or empty.
     */
    private fun firstVideoInfo(videoRef: VideoRef?): VideoInfo? {
        if (videoRef != null) {
            videoRef.videoInfoList?.let {
                if (it.size > 0) {
                    for (info in it) {
                        return info
                    }
                }
            }
        }
        return null
    }

    /**
     * Resolution转换为下标
     */
    fun toIndex(r: Resolution?): Int {
        // Indexes rise with quality, with TwoK at 6 and FourK at 7, so the nearest-slot search in
        // findVideoInfo moves by quality; null and unlisted values give 1.
        return when (r) {
            Resolution.L_Standard -> 0
            Resolution.Standard -> 1
            Resolution.High -> 2
            Resolution.H_High -> 3
            Resolution.SuperHigh -> 4
            Resolution.ExtremelyHigh -> 5
            Resolution.TwoK -> 6
            Resolution.FourK -> 7
            else -> 1
        }
    }

    /**
     * Indexes here follow their own order, separate from toIndex: 4 maps to FourK, while toIndex
     * gives 4 for SuperHigh. Any value outside 0–7 gives SuperHigh.
     */
    fun toResolution(index: Int): Resolution {
        return when (index) {
            0->Resolution.Standard
            1->Resolution.High
            2->Resolution.SuperHigh
            3->Resolution.ExtremelyHigh
            4->Resolution.FourK
            5->Resolution.L_Standard
            6->Resolution.H_High
            7->Resolution.TwoK
            else->Resolution.SuperHigh
        }
    }


    /**
     * Keyed by toIndex slot, and infos without a resolution are skipped; when two infos share a
     * slot, the later one's name replaces the earlier.
     */
    fun buildResolutionNames(videoRef: VideoRef): SparseArray<String> {
        val littleArray = SparseArray<String>()
        videoRef.videoInfoList?.let {
            if (it.size > 0) {
                for (info in it) {
                    val resolution = info.resolution

                    if (resolution == null) {
                        continue
                    }
                    littleArray.put(toIndex(resolution), resolution.toString())
                }
            }
        }

        return littleArray
    }

    /**
     * A null ref or list gives an empty array, which makes findVideoInfo fall back to the first
     * video info.
     */
    fun buildVideoInfoArray(videoRef: VideoRef?): SparseArray<VideoInfo> {
        val littleArray = SparseArray<VideoInfo>()
        videoRef?.videoInfoList?.let {
            if (it.size > 0) {
                for (info in it) {
                    val resolution = info.resolution

                    if (resolution == null) {
                        continue
                    }
                    littleArray.put(toIndex(resolution), info)
                }
            }
        }

        return littleArray
    }

    fun resolutionNameToIndex(resolution: Resolution?): Int {
        // Matches the resolution's string form against names; null or any name not listed gives 3.
        return when (resolution?.toString()) {
            "360p" -> 1
            "480p" -> 2
            "540p" -> 3
            "720p" -> 4
            "1080p" -> 5
            else -> 3
        }
    }

    /**
     * 上报 SR 视频播放结果
     */
    fun reportSrResult() {
        // Nothing is reported while the monitor switch is off.
        if (!MonitorSwitch.isEnabled) {
            return
        }

        // Reports only a pending check that has a non-empty remote video id.
        if (!srCheckPending || remoteVideoId.isNullOrEmpty()) {
            return
        }
        // Once the id is cleared, a repeated call returns at the check above, and updateSrUsage
        // stops writing remoteUsedSR for that video.
        remoteVideoId = null
        if (isLogEnabled()) Log.e(
            TAG,
            "sr_type=${srType ?: -1},status=${if (remoteUsedSR) "success" else "fail"}"
        )

        // The task runs later and reads srType and remoteUsedSR at that time, which may differ
        // from the values just logged.
        CancelableTaskManager2.getInstance().submitNormal(SrReportTask)
    }

    /**
     * Sends one status event under TAG; a missing srType is sent as -1.
     */
    object SrReportTask : Runnable {
        override fun run() {
            val statusExtra = JSONObject()
            statusExtra.put("sr_type", srType ?: -1)
            statusExtra.put("status", if (remoteUsedSR) "success" else "fail")
            ApmAgent.monitorStatusAndEvent(TAG, 1, statusExtra, null, null)
        }
    }

    fun updateSrUsage(vid: String?, engine: TTVideoEngine?, resolution: Resolution) {
        // While monitoring is off, only the cached-size option is logged and neither usage flag
        // changes.
        if (!MonitorSwitch.isEnabled) {
            if (isLogEnabled()) Log.d(TAG,"maxCachedSize = ${engine?.getIntOption(0)}")
            return
        }
        // The vid decides which flag takes the engine's SR state. The local id is checked first,
        // so if both ids match, only the local flag is set. A null engine stores false.
        if (localVideoId == vid) {
            localUsedSR = engine?.isplaybackUsedSR() == true
        } else if (remoteVideoId == vid) {
            remoteUsedSR = engine?.isplaybackUsedSR() == true
        }
        if (isLogEnabled()) {
            if (engine != null) {
                Log.d(
                    TAG,
                    "use vrsr = ${engine.isplaybackUsedSR()}, 分辨率：${resolution.toString()}"
                )
                // The reason code is logged only when SR was not used.
                if (!engine.isplaybackUsedSR()) {
                    Log.d(
                        TAG,
                        "not use vrsr reason = ${engine.getIntOption(660)}"
                    )
                }
                Log.d(TAG, "maxCachedSize = ${engine.getIntOption(0)}")
            }
        }
    }

    /**
     * Debug output is produced only in local-test environments.
     */
    private fun isLogEnabled(): Boolean {
        return isLocalTest
    }
}
