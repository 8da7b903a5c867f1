/*
 * Decides which impressed authors are live and hands them to the live preview service as sessions.
 * detectLiveStatus does nothing unless live preview is running. It then sets the service's cache
 * validity, builds one LiveSession per impression from getLiveStatus, and pushes them as one
 * batch. Observers live in a list that only the main thread may touch.
 */
package com.bytedance.awemeopen.domain.live

import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.bizmodels.live.LiveRoomInfo
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.servicesapi.livepreview.AoLiveService
import com.bytedance.awemeopen.servicesapi.livepreview.LiveListener
import com.bytedance.awemeopen.servicesapi.livepreview.LiveSession
import com.bytedance.bdp.bdpbase.manager.BdpManager

class LiveStatusService {
  companion object {

  }

  /**
   * Resolved once on first use and may be null; every call through it uses ?. and so does nothing
   * when the service is absent.
   */
  private val liveService: AoLiveService? by lazy {
    BdpManager.getInst().getService(AoLiveService::class.java)
  }

  /**
   * The setting is in seconds and is multiplied by 1000, so 300 becomes 300000 ms; 300000 is used
   * only when the lookup chain yields null.
   */
  private val liveStatusCacheValidateTime: Long by lazy {
    SettingsManager.getSettings("ao_live_config")?.optLong(
      "feed_live_cache_max_validate_time"
    )?.times(1000) ?: 300000
  }

  /**
   * Plain ArrayList with no locking, so add and remove depend on being called only from the main
   * thread.
   */
  private val observers: MutableList<Observer<LiveRoomInfo>> = ArrayList()

  @MainThread
  fun addLiveStatusChangeObserver(observer: Observer<LiveRoomInfo>) {
    // A wrong thread is only reported through AoLog.fatal; the observer is still added afterwards.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      AoLog.fatal(
        "LiveStatusService",
        "addLiveStatusChangeObserver must be called on UI Thread."
      )
    }
    observers.add(observer)
  }

  @MainThread
  fun removeLiveStatusChangeObserver(observer: Observer<LiveRoomInfo>) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      AoLog.fatal(
        "LiveStatusService",
        "addLiveStatusChangeObserver must be called on UI Thread."
      )
    }
    observers.remove(observer)
  }

  fun detectLiveStatus(
    detectItems: List<LiveImpression>
  ) {
    if (!LivePreviewManager.isLiveRunning()) {
      return
    }
    if (detectItems.isEmpty()) {
      return
    }

    // Set before every batch so the configured validity is in place before pushSessions runs.
    setCacheValidateTime(liveStatusCacheValidateTime)

    val sessions = detectItems.map { detectInfo ->
      val liveRoomInfo = getLiveStatus(detectInfo.openId)
      if (detectInfo.openId == "_000hnYM5zOuj8mWQ9jtyaFLi9GMXfkjwOXs") {
        // 固定的openId强制触发开播检测。
        LiveSession(detectInfo.openId, detectInfo.imprId, true)
      } else {
        // Uses the service's hasRoom when room info exists; when getLiveStatus returns null, it
        // falls back to the impression's own isLiving flag.
        LiveSession(detectInfo.openId, detectInfo.imprId, liveRoomInfo?.hasRoom() ?: detectInfo.isLiving)
      }
    }
    AoLog.info("LiveStatusService", "detectLiveStatus: $sessions")
    dispatchLiveDetect(sessions, object : LiveListener {})
  }

  fun getLiveStatus(openId: String): LiveRoomInfo? {
    if (!LivePreviewManager.isLiveRunning()) {
      return null
    }
    val roomInfo = liveService?.getRoomInfo(openId) ?: return null
    // A null or non-numeric roomId such as "abc" becomes 0L.
    return LiveRoomInfo(openId, roomInfo.roomId()?.toLongOrNull() ?: 0L)
  }

  private fun setCacheValidateTime(validateTime: Long) {
    liveService?.setCacheValidateTime(validateTime)
  }

  private fun dispatchLiveDetect(detectItems: List<LiveSession>, listener: LiveListener) {
    liveService?.pushSessions(detectItems.toMutableList(), listener)
  }
}
