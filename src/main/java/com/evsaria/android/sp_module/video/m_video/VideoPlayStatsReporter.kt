/*
 * Turns player lifecycle events into monitoring records: a first-frame time and a network status
 * of 0 on start, a network status of 1 on exception or on the first error state, and a buffer
 * status when the state becomes 5 or 0. Each record carries video details read from the attached
 * player control. attachPlayer must run before any report, or the lateinit field throws.
 */
package com.evsaria.android.sp_module.video.m_video

import com.bytedance.common.utility.Logger
import com.evsaria.android.sp_module.playerconfig.control.PlayerControl
import com.evsaria.android.sp_module.playerconfig.control.VideoEventReporter
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.utils.MonitorHelper2
import com.evsaria.android.sp_module.video.i_player.VideoResolution

import org.json.JSONException
import org.json.JSONObject

open class VideoPlayStatsReporter : VideoEventReporter {

    private lateinit var playerControl: PlayerControl
    /**
     * Set on the first -1 state and never cleared, so later error states send nothing.
     */
    private var errorReported = false

    companion object {
        private val TAG = VideoPlayStatsReporter::class.java.simpleName
    }

    override fun attachPlayer(playerControl: PlayerControl) {
        this.playerControl = playerControl
    }

    override fun reportException(code: Int) {
        try {
            val extra = JSONObject()
            addExtraVideoInfo(json = extra)
            Logger.d(TAG, "video play exception: ")
            MonitorHelper2.monitorStatusRate("super_video_play_network", 1, extra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onBrightnessChanged(brightness: Int) {
    }

    override fun onVolumeChanged(volume: Int) {
    }

    override fun reportStart() {
        try {
            val extra = hashMapOf<String, Any?>()
            addExtraVideoInfo(null, extra)
            val renderDuration = playerControl.getRenderDuration()
            // Only durations from 1 to 5,999,999 are recorded. Zero, negative and larger values
            // are dropped, but the network status below is still sent.
            if (renderDuration in 1..5999999) {
                // For example, 7000 adds the current path even when there is no video bean; with a
                // bean, addExtraVideoInfo has already written the same key.
                if (renderDuration > 5000) {
                    extra["play_path"] = playerControl.getCurrentPath()
                }
                Logger.d(TAG, "video play render duration : $renderDuration")
                MonitorHelper2.monitorDuration(
                    "super_video_firstframe_time",
                    renderDuration.toFloat(),
                    extra
                )
            }
            MonitorHelper2.monitorStatusRate("super_video_play_network", 0, extra)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun reportState(currentState: Int) {
        when (currentState) {
            5 -> {
                reportBufferState(true, false)
            }

            0 -> {
                reportBufferState(false, true)
            }

            -1 -> {
                errorReported = reportErrorIfNeeded(errorReported)
            }
        }
    }

    /**
     * Returns true even when building the JSON failed, so a failed attempt still counts as
     * reported.
     */
    private fun reportErrorIfNeeded(hasReported: Boolean): Boolean {
        if (hasReported) {
            return true
        }

        try {
            val extra = JSONObject()
            addExtraVideoInfo(json = extra)
            Logger.d(TAG, "video play error")
            MonitorHelper2.monitorStatusRate("super_video_play_network", 1, extra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return true
    }

    private fun reportBufferState(isStopped: Boolean, isError: Boolean) {
        val playState = playerControl.getPlayState()
        val lastPlayState = playerControl.getLastPlayState()
        // Nothing is sent when the current and previous states are both 0, or when the state goes
        // from 5 to 0.
        if (playState == lastPlayState && playState == 0) {
            return
        }
        if (playState == 0 && lastPlayState == 5) {
            return
        }
        val extra = hashMapOf<String, Any?>()
        addExtraVideoInfo(null, extra)
        Logger.d(TAG, "video play buffer count: " + playerControl.getBufferCount())
        // Status is 1 when the player counted at least one buffer, otherwise 0.
        MonitorHelper2.monitorStatusRate(
            "super_video_play_buffer",
            if (playerControl.getBufferCount() > 0) 1 else 0,
            extra
        )
    }

    /**
     * Fills whichever of the two maps is given with the same six keys, and does nothing when the
     * control has no video bean. is_h265 is true only for decode mode 2, and cdn_type holds the
     * retry count. Subclasses may override this method.
     */
    open fun addExtraVideoInfo(
        json: JSONObject? = null,
        extra: HashMap<String, Any?>? = null
    ) {
        val videoModel = playerControl.getVideoBean()
        if (videoModel != null) {
            json?.put("video_id", videoModel.getVideoId())
            json?.put("play_path", playerControl.getCurrentPath())
            json?.put("is_h265", videoModel.getDecodeMode() == 2)
            json?.put("resolution", VideoResolution.toLabel(videoModel.getRenderMode()))
            json?.put("is_open_dataloader", ShortPlayServiceImpl.depends.getVideoSettings().isDataLoaderEnabled())
            json?.put("cdn_type", videoModel.getRetryCount())

            extra?.put("video_id", videoModel.getVideoId())
            extra?.put("play_path", playerControl.getCurrentPath())
            extra?.put("is_h265", videoModel.getDecodeMode() == 2)
            extra?.put("resolution", VideoResolution.toLabel(videoModel.getRenderMode()))
            extra?.put("is_open_dataloader", ShortPlayServiceImpl.depends.getVideoSettings().isDataLoaderEnabled())
            extra?.put("cdn_type", videoModel.getRetryCount())
        }
    }

}
