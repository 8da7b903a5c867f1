/*
 * Keeps each page's feed item and tracker marker in one process-wide object and forwards player
 * callbacks to registered EventTracker listeners, tagging each event with the current item's
 * awemeId. putAweme and putPlayerController record a value for a page and make it current.
 * removePage drops the page and falls back to the most recently inserted remaining page.
 */
package com.bytedance.awemeopen.apps.framework.player

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.tracker.EventTracker
import com.bytedance.awemeopen.export.api.tracker.TrackerMarker
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo

object FeedPlaybackDispatcher: PlayerListener {
    private var currentAweme: Aweme? = null
    private var currentController: TrackerMarker? = null
    /**
     * mutableMapOf keeps insertion order, so putting an existing page again updates its value but
     * not its position, and removePage relies on this order to pick a fallback.
     */
    private var awemeMap= mutableMapOf<String, Aweme>()
    private var playerControllerMap = mutableMapOf<String, TrackerMarker>()
    private val listeners = mutableListOf<EventTracker>()

    override fun onPlayStarted(sourceId: String?) {
        listeners.forEach {
            // The duration is narrowed with toInt; a null item or video sends nulls.
            it.trackEventWithValue(currentAweme?.awemeId,currentAweme?.video?.duration?.toInt())
        }
    }

    override fun onPlayPaused(sourceId: String?) {
        listeners.forEach {
            it.trackEvent(currentAweme?.awemeId)
        }
    }

    override fun onPlayerStatusChanged(
        sourceId: String?,
        playerStatusInfo: PlayerStatusInfo
    ) {
        listeners.forEach {
            it.trackStart(currentAweme?.awemeId)
        }
    }


    fun addListener(listener: EventTracker) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: EventTracker) {
        listeners.remove(listener)
    }

    fun putPlayerController(page: String, playerController: TrackerMarker) {
        playerControllerMap.put(page, playerController)
        currentController = playerController
    }

    /**
     * A null aweme changes nothing: the current item stays as it was and no listener is told.
     */
    fun putAweme(page: String, aweme: Aweme?) {
        if (aweme != null) {
            awemeMap.put(page, aweme)
            currentAweme = aweme
            listeners.forEach {
                it.trackEnd(aweme?.awemeId)
            }
        }
    }

    fun removePage(page: String) {
        awemeMap.remove(page)
        currentAweme = awemeMap.entries.lastOrNull()?.value
        playerControllerMap.remove(page)
        currentController= playerControllerMap.entries.lastOrNull()?.value
    }

    fun getController(): TrackerMarker? {
        return currentController
    }
}
