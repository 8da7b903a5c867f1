/*
 * Runs a live-stream preview item in a paged feed. onBind parses live info from the item's raw
 * data, binds the preview, and subscribes to the page lifecycle and to the view model's hidden
 * state; onUnbind undoes all of this. Selection shows the preview, starts leave/enter reporting
 * and an auto-play timer whose timeout advances the feed. The lifecycle, tab and hidden observers
 * each move the same three things together: enter/leave reports, preview playback and the timer.
 * Each also posts a matching pair of page events. A remote setting picks whether the timer is
 * stopped and started, or paused and resumed.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.live

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.helper.FeedPagerHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.DelayedDisplayTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LivePreviewEventTracker
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.AwemeEvent
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.servicesapi.livepreview.LiveInfo2
import com.bytedance.awemeopen.servicesapi.livepreview.LivePreview
import org.json.JSONObject

/**
 * The preview and the event tracker come from the caller, and their release is driven from
 * onUnbind and ON_DESTROY.
 */
class FeedLivePresenter(
    private val groupParameters: AosFeedGroupParameters,
    private val livePreview: LivePreview,
    private val liveEventRecorder: LivePreviewEventTracker
) : FeedBasePresenter<FeedItemState>(groupParameters.itemView) {

    /**
     * Set only in onBind. Every report and page event reads it, so onSelected, onLiveClick and the
     * observers must not run before the first bind, or they throw.
     */
    private lateinit var feedItem: FeedItemState
    /**
     * May be null. Reports receive it unchanged, while onLiveClick swaps each missing field for an
     * empty string.
     */
    private var liveInfo: LiveInfo2? = null

    /**
     * Read once per presenter. It is false when the config or the key is absent, which selects the
     * pause/resume path everywhere below.
     */
    private val isNewAutoPlayStrategy by lazy {
        SettingsManager.getSettings2(
            "auto_play_config"
        )?.optBoolean("ao_sdk_auto_play_new_strategy_enable") ?: false
    }

    override fun onBind(data: FeedItemState) {
        feedItem = data
        // A missing payload becomes an empty string, so parseLiveData always gets a non-null
        // argument.
        val rawData = data.aweme.rawData?.rawData ?: ""

        liveInfo = LivePreviewManager.parseLiveData(rawData)
        bindLivePreview(livePreview, data)
        // Both observers are tied to the page owner's lifecycle and removed again in onUnbind.
        // LiveData may deliver its current hidden value as soon as the owner is active.
        groupParameters.pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        groupParameters.viewModel.hiddenLiveData
            .observe(groupParameters.pageOwner.lifecycleOwner, hiddenObserver)
    }

    override fun onUnbind() {
        // The timer listener is cleared here, so a timeout after unbind no longer advances the
        // feed.
        livePreview.release()
        autoPlayTimer.clearListener()
        groupParameters.pageOwner.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        groupParameters.viewModel.hiddenLiveData.removeObserver(hiddenObserver)
    }

    override fun onSelected() {
        livePreview.show()
        liveEventRecorder.resetAccumulatedTime()
        // The tab observer exists only while this item is selected; onUnselected removes it.
        observeTabChange()
        // With live disabled, the preview is only activated: no reports, no timer and no page
        // event.
        if (!LivePreviewManager.isLiveEnabled) {
            livePreview.activate()
        } else {
            reportEnter()
            autoPlayTimer.start()
            // The listener is attached after start, and stays attached until onUnbind.
            autoPlayTimer.setListener(autoPlayListener)
            liveEventRecorder.startTimer()

            // The second argument is 2 in every event this class sends. The third argument, where
            // present, is 3 for lifecycle, 2 for tab and 4 for hidden changes.
            FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
                AwemeEvent.SimpleAwemeEventOne(
                    feedItem.aweme.awemeId,
                    2
                )
            )
        }
    }

    override fun onUnselected() {
        // Runs whether or not live is enabled.
        reportLeave()
        livePreview.hide()
        removeTabObserver()
        autoPlayTimer.stop()

        FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
            AwemeEvent.SimpleAwemeEventTwo(
                feedItem.aweme.awemeId,
                2
            )
        )
    }

    /**
     * Sends the page key, the live info and the impression id. Timing is started separately by
     * callers through startTimer.
     */
    private fun reportEnter() {
        liveEventRecorder.reportClickEvent(
            groupParameters.viewModel.getPageKey(),
            liveInfo,
            feedItem.aweme.impressionInfo?.imprId
        )
    }

    private fun reportLeave() {
        liveEventRecorder.reportDrawEvent(
            liveInfo,
            feedItem.aweme.impressionInfo?.imprId
        )
    }

    /**
     * Reports the leave, then a click action with empty strings for missing values, and only then
     * enters the room.
     */
    fun onLiveClick() {
        reportLeave()
        AosEventReporter.reportLiveAction(
            "draw_video_WITHIN_tt_video_immerse",
            "live_cell",
            "click",
            liveInfo?.roomId() ?: "",
            liveInfo?.roomType()?.toString() ?: "",
            "",
            feedItem.aweme.impressionInfo?.imprId ?: "",
            liveInfo?.ownerId()?.toString() ?: "",
            liveInfo?.streamId()?.toString() ?: "",
            "sdk_video"
        )
        livePreview.enterRoom()
    }

    private fun observeTabChange() {
        groupParameters.viewModel.tabLiveData
            .observe(groupParameters.pageOwner.lifecycleOwner, tabObserver)
    }

    private fun removeTabObserver() {
        groupParameters.viewModel.tabLiveData.removeObserver(tabObserver)
    }

    private fun bindLivePreview(livePreview: LivePreview, data: FeedItemState) {
        // Unlike onBind, the raw payload is passed on here even when null.
        val rawData = data.aweme.rawData?.rawData
        val id = data.aweme.groupId
        // impression info is handed to the preview as JSON
        val imprInfo = data.aweme.impressionInfo?.let {
            // Gson turns the impression info into a string, which is then parsed again. On any
            // failure the trace is printed and null is bound instead.
            try {
                JSONObject(GsonHolder.getGson().toJson(it))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        livePreview.bindData(rawData, id, imprInfo)
    }

    /**
     * Both branches check the same three conditions, so a resume's enter report pairs with a
     * pause's leave report.
     */
    private val lifecycleObserver = GenericLifecycleObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // A null hidden value counts as visible. Reports, timer changes and the preview
                // resume happen only for the selected, live-enabled, visible item.
                if (isSelected && LivePreviewManager.isLiveEnabled
                    && groupParameters.viewModel.hiddenLiveData.value != true
                ) {
                    reportEnter()
                    liveEventRecorder.startTimer()
                    livePreview.resume()
                    if (isNewAutoPlayStrategy) {
                        autoPlayTimer.start()
                    } else {
                        autoPlayTimer.resume()
                    }

                    FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
                        AwemeEvent.ReasonAwemeEventTwo(
                            feedItem.aweme.awemeId,
                            2,
                            3
                        )
                    )

                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                if (isSelected && LivePreviewManager.isLiveEnabled
                    && groupParameters.viewModel.hiddenLiveData.value != true
                ) {
                    reportLeave()
                    if (isNewAutoPlayStrategy) {
                        autoPlayTimer.stop()
                    } else {
                        autoPlayTimer.pause()
                    }

                    FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
                        AwemeEvent.ReasonAwemeEventOne(
                            feedItem.aweme.awemeId,
                            2,
                            3
                        )
                    )

                }
                // This sits outside the condition, so the preview pauses on every ON_PAUSE, even
                // for unselected items.
                livePreview.pause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // The preview is destroyed with the page, independent of onUnbind's release.
                livePreview.destroy()
            }
            else -> {
            }
        }
    }

    /**
     * Acts only for the selected item and does not check whether live is enabled. A null value
     * takes the "return" branch.
     */
    private val tabObserver = Observer<Int?> {
        if (isSelected) {
            // tab value 1 leaves the live preview, any other value (or none) returns to it
            if (it == 1) {
                reportLeave()
                // Leaving the preview activates it, and returning deactivates it, which matches
                // onSelected's live-disabled path.
                livePreview.activate()

                if (isNewAutoPlayStrategy) {
                    autoPlayTimer.stop()
                } else {
                    autoPlayTimer.pause()
                }

                FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
                    AwemeEvent.ReasonAwemeEventOne(
                        feedItem.aweme.awemeId,
                        2,
                        2
                    )
                )

            } else {
                if (isNewAutoPlayStrategy) {
                    autoPlayTimer.start()
                } else {
                    autoPlayTimer.resume()
                }

                reportEnter()
                liveEventRecorder.startTimer()
                livePreview.deactivate()

                FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
                    AwemeEvent.ReasonAwemeEventTwo(
                        feedItem.aweme.awemeId,
                        2,
                        2
                    )
                )
            }
        }
    }

    /**
     * The interval falls back to 100000 ms when there is no helper or interval. Observers declared
     * above use this property only when invoked, which happens after construction.
     */
    private val autoPlayTimer = DelayedDisplayTimer(
        groupParameters.viewModel.getAutoPlayHelper()?.getInterval() ?: 100000L
    )

    private val autoPlayListener = object : DelayedDisplayTimer.Listener {
        override fun onTimeout() {
            // Does nothing when the view model has no auto-play helper.
            groupParameters.viewModel.getAutoPlayHelper()?.advance()
        }
    }


    /**
     * True pauses and false resumes, for the selected, live-enabled item only. Unlike ON_PAUSE, it
     * leaves the preview alone otherwise.
     */
    private val hiddenObserver = Observer<Boolean> {
        if (isSelected && LivePreviewManager.isLiveEnabled) {
            if (it) {
                reportLeave()
                livePreview.pause()
                if (isNewAutoPlayStrategy) {
                    autoPlayTimer.stop()
                } else {
                    autoPlayTimer.pause()
                }

                FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
                    AwemeEvent.ReasonAwemeEventOne(
                        feedItem.aweme.awemeId,
                        2,
                        4
                    )
                )
            } else {
                reportEnter()
                liveEventRecorder.startTimer()
                livePreview.resume()
                if (isNewAutoPlayStrategy) {
                    autoPlayTimer.start()
                } else {
                    autoPlayTimer.resume()
                }

                FeedPagerHelper.getFeedPageListener2(groupParameters)?.onEvent(
                    AwemeEvent.ReasonAwemeEventTwo(
                        feedItem.aweme.awemeId,
                        2,
                        4
                    )
                )
            }
        }
    }

}
