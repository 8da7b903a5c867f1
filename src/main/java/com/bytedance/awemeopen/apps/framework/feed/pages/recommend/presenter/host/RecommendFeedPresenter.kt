/*
 * Drives one recommend-feed item that shows a live preview, keeping its player, an auto-advance
 * timer, a live-preview tracker and feed-page listener events in step with selection, page
 * lifecycle, a hidden flag and a tab status stream. The feed calls onBind first, which stores the
 * item and registers the lifecycle and hidden observers; onSelected and onUnselected then start
 * and stop playback, and onUnbind releases the player and removes those observers. On resume,
 * un-hide or non-1 tab status, the same resume sequence runs; on pause, hide or status 1, the
 * matching pause sequence runs. Each of these paths acts only while the item is selected, and most
 * also require live to be enabled.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.host

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.getFeedPageListener2
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.DelayedDisplayTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LivePreviewEventTracker
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.AwemeEvent
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.servicesapi.host.AoService
import com.bytedance.awemeopen.servicesapi.livepreview.LiveInfo2

class RecommendFeedPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val playerController: AoService?,
    private val liveEventRecorder: LivePreviewEventTracker
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {

    /**
     * Falls back to an interval of 100000 when the view model has no auto-play helper; the
     * interval is read once, when the presenter is built.
     */
    private val autoPlayTimer = DelayedDisplayTimer(
        feedGroupParameters.viewModel.getAutoPlayHelper()?.getInterval() ?: 100000L
    )

    /**
     * Registered on the timer only in onSelected and cleared in onUnbind; on timeout it asks the
     * helper, if one exists, to advance.
     */
    private val autoPlayCallback = object : DelayedDisplayTimer.Listener {
        override fun onTimeout() {
            feedGroupParameters.viewModel.getAutoPlayHelper()?.apply { advance() }
        }
    }

    private val lifecycleObserver = object : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event ?: return) {
                Lifecycle.Event.ON_RESUME -> {
                    // A null hidden value counts as visible, so resume proceeds before the hidden
                    // LiveData has emitted anything.
                    if (isSelected && LivePreviewManager.isLiveEnabled && feedGroupParameters.viewModel.hiddenLiveData.value != true) {
                        bindLiveEventData()
                        liveEventRecorder.startTimer()
                        playerController?.resumePlayer()
                        autoPlayTimer.resume()
                        feedGroupParameters.getFeedPageListener2()?.onEvent(
                            AwemeEvent.ReasonAwemeEventTwo(
                                data.aweme.awemeId, 2,
                                3
                            )
                        )
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    if (isSelected && LivePreviewManager.isLiveEnabled && feedGroupParameters.viewModel.hiddenLiveData.value != true) {
                        bindLiveEventBase()
                        autoPlayTimer.pause()
                        feedGroupParameters.getFeedPageListener2()?.onEvent(
                            AwemeEvent.ReasonAwemeEventOne(
                                data.aweme.awemeId, 2,
                                3
                            )
                        )
                    }
                    // Outside the selection guard, so every page pause stops playback even when
                    // this item is unselected or hidden.
                    playerController?.pausePlayer()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    playerController?.destroyPlayer()
                }

                else -> {
                }
            }
        }
    }

    private val hiddenObserver = Observer<Boolean> {
        handleHidden(it)
    }

    private val liveStatusObserver = Observer<Int?> {
        handleLiveStatus(it)
    }

    /**
     * Set in onBind; every method reading it, including the observers, must run only after the
     * first bind.
     */
    private lateinit var data: FeedItemState
    private var livePreview: LiveInfo2? = null

    override fun onBind(data: FeedItemState) {
        this.data = data
        // A missing raw payload is parsed as an empty string, so livePreview may be null, and
        // every consumer below handles that.
        livePreview = LivePreviewManager.parseLiveData(data.aweme.rawData?.rawData ?: "")
        bindPlayer(data)
        // Observers are added on each bind and removed in onUnbind, so bind and unbind must come
        // in pairs to avoid duplicate callbacks.
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        feedGroupParameters.viewModel.hiddenLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            hiddenObserver
        )
    }

    override fun onSelected() {
        // The player is always started first and then paused right away when live is disabled, so
        // with live off only the start call and the pause take effect.
        playerController?.startPlayer()
        liveEventRecorder.resetAccumulatedTime()
        observeLiveStatus()
        if (!LivePreviewManager.isLiveEnabled) {
            playerController?.pausePlayer()
        } else {
            // With live enabled, selection reports the click-side tracker event, starts the
            // auto-advance countdown and the tracker timer, then emits a page event carrying the
            // aweme id.
            bindLiveEventData()
            autoPlayTimer.start()
            autoPlayTimer.setListener(autoPlayCallback)
            liveEventRecorder.startTimer()

            feedGroupParameters.getFeedPageListener2()?.onEvent(
                AwemeEvent.SimpleAwemeEventOne(
                    data.aweme.awemeId,
                    2
                )
            )
        }
    }

    override fun onUnselected() {
        bindLiveEventBase()
        playerController?.stopPlayer()
        // Stops tab status updates from reaching this item once it loses selection;
        // handleLiveStatus also checks isSelected as a second guard.
        removeLiveStatusObserver()

        autoPlayTimer.stop()

        feedGroupParameters.getFeedPageListener2()?.onEvent(
            AwemeEvent.SimpleAwemeEventTwo(
                data.aweme.awemeId,
                2
            )
        )
    }

    /**
     * Mirrors onBind: releases the player and removes the lifecycle and hidden observers, and
     * detaching the timer listener keeps a late timeout from advancing the feed.
     */
    override fun onUnbind() {
        playerController?.releasePlayer()
        autoPlayTimer.clearListener()

        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        feedGroupParameters.viewModel.hiddenLiveData.removeObserver(hiddenObserver)
    }

    /**
     * Reports the draw-side tracker event and then a click action, passing empty strings for open
     * id, room id, owner id and stream id when no live preview was parsed, and for the impression
     * id when it is missing.
     */
    fun reportLiveClick() {
        bindLiveEventBase()
        AosEventReporter.reportLiveAction(
            "draw_video_WITHIN_tt_video_immerse",
            "live_cell",
            "click",
            livePreview?.openId ?: "",
            livePreview?.let { "${it.roomId()}" } ?: "",
            "",
            data.aweme.impressionInfo?.imprId ?: "",
            livePreview?.let { "${it.ownerId}" } ?: "",
            livePreview?.let { "${it.streamId}" } ?: "",
            "sdk_video"
        )
    }

    /**
     * Runs only when selected with live enabled; the event's third argument is 4 here, against 3
     * in the lifecycle path and 2 in the status path, so listeners can tell which source triggered
     * each pause or resume.
     */
    private fun handleHidden(hidden: Boolean) {
        if (isSelected && LivePreviewManager.isLiveEnabled) {
            if (hidden) {
                bindLiveEventBase()
                playerController?.pausePlayer()
                autoPlayTimer.pause()
                feedGroupParameters.getFeedPageListener2()?.onEvent(
                    AwemeEvent.ReasonAwemeEventOne(
                        data.aweme.awemeId,
                        2,
                        4
                    )
                )
            } else {
                bindLiveEventData()
                liveEventRecorder.startTimer()
                playerController?.resumePlayer()
                autoPlayTimer.resume()
                feedGroupParameters.getFeedPageListener2()?.onEvent(
                    AwemeEvent.ReasonAwemeEventTwo(
                        data.aweme.awemeId,
                        2,
                        4
                    )
                )
            }
        }
    }

    /**
     * Unlike handleHidden, this path does not check whether live is enabled, only selection.
     */
    private fun handleLiveStatus(status: Int?) {
        if (!isSelected) {
            return
        }
        // Status 1 pauses playback; any other value (or none) resumes it
        if (status != 1) {
            autoPlayTimer.resume()
            bindLiveEventData()
            liveEventRecorder.startTimer()
            playerController?.resumePlayer()
            feedGroupParameters.getFeedPageListener2()?.onEvent(
                AwemeEvent.ReasonAwemeEventTwo(
                    data.aweme.awemeId,
                    2,
                    2
                )
            )
        } else {
            bindLiveEventBase()
            autoPlayTimer.pause()
            playerController?.pausePlayer()
            feedGroupParameters.getFeedPageListener2()?.onEvent(
                AwemeEvent.ReasonAwemeEventOne(
                    data.aweme.awemeId,
                    2,
                    2
                )
            )
        }
    }

    /**
     * Passes the page key, live preview and impression id to the tracker's click reporter.
     */
    private fun bindLiveEventData() {
        liveEventRecorder.reportClickEvent(
            feedGroupParameters.viewModel.getPageKey(),
            livePreview,
            data.aweme.impressionInfo?.imprId
        )
    }

    /**
     * Passes the live preview and impression id to the tracker's draw reporter, with no page key.
     */
    private fun bindLiveEventBase() {
        liveEventRecorder.reportDrawEvent(livePreview, data.aweme.impressionInfo?.imprId)
    }

    private fun observeLiveStatus() {
        feedGroupParameters.viewModel.tabLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            liveStatusObserver
        )
    }

    private fun removeLiveStatusObserver() {
        feedGroupParameters.viewModel.tabLiveData.removeObserver(liveStatusObserver)
    }

    /**
     * The player is bound only when the item has a group id; otherwise it keeps whatever it was
     * bound to before.
     */
    private fun bindPlayer(data: FeedItemState) {
        data.aweme.groupId?.let {
            playerController?.bindData(it, data.aweme.impressionInfo?.imprId)
        }
    }
}
