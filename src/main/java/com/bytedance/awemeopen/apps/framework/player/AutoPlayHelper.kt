/*
 * Moves a ViewPager feed forward automatically. advance() checks canAutoPlay, marks the current
 * and next items as auto-played and publishes the next index through positionLiveData. Two
 * switches gate it: the local autoPlayEnabled flag, driven by AutoPlayActionEvent broadcasts from
 * EventBus, and the enabled flag in FollowFeedOptions, set by pauseAutoPlay and resumeAutoPlay.
 * Dragging calls AutoPlayEvents.stopAutoPlay and clears autoTriggerType, and returning to idle
 * calls reopenAutoPlay. The event observer is registered forever in init, so unregisterObserver
 * must be called when the helper is discarded.
 */
package com.bytedance.awemeopen.apps.framework.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.event.AutoPlayAction
import com.bytedance.awemeopen.apps.framework.event.AutoPlayActionEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.export.api.followfeed.FollowFeedOptions
import com.bytedance.awemeopen.infra.base.log.AoLog

class AutoPlayHelper(
    private val vm: AosPagerListViewModel<FeedItemState>,
    private val autoPlayConfig: FollowFeedOptions
) : ViewPager.SimpleOnPageChangeListener() {

    /**
     * Cleared by STOP_AUTOPLAY always and by TRY_STOP_AUTOPLAY only while the follow feed is not
     * cached; set again by REOPEN_AUTOPLAY only while it is cached.
     */
    private var autoPlayEnabled = true
    /**
     * True until the first successful advance, which skips marking the item being left.
     */
    private var firstScroll = true
    /**
     * Receives the index advance moves to; it is written through value, so advance must run on the
     * main thread.
     */
    val positionLiveData = MutableLiveData<Int>()

    /** Whether the last page switch was made by auto play (advance) rather than by a drag. */
    var autoTriggerType = false
        private set
    private val observer = object : Observer<AutoPlayActionEvent> {
        override fun onChanged(t: AutoPlayActionEvent) {
            val action = t.action
            when (action) {
                AutoPlayAction.TRY_STOP_AUTOPLAY -> {
                    if (!autoPlayConfig.isFollowFeedCached()) {
                        autoPlayEnabled = false
                    }
                }
                AutoPlayAction.STOP_AUTOPLAY -> {
                    autoPlayEnabled = false
                }
                AutoPlayAction.REOPEN_AUTOPLAY -> {
                    if (autoPlayConfig.isFollowFeedCached()) {
                        autoPlayEnabled = true
                    }
                }
                else -> {
                }
            }
        }
    }

    init {
        // observeForever keeps this helper referenced by the event LiveData until
        // unregisterObserver removes the observer.
        EventBus.obtainLiveData(
            AutoPlayActionEvent::class.java
        ).observeForever(observer)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Any page change begun by a finger therefore reports autoTriggerType false.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            autoTriggerType = false
            AutoPlayEvents.stopAutoPlay()
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            AutoPlayEvents.reopenAutoPlay()
        }
    }

    fun advance() {
        if (!canAutoPlay()) {
            return
        }
        // getOrNull turns a missing list or an out-of-range index into null instead of throwing.
        val curItemPos = vm.selectedPosition()
        val feedItemState = vm.dataListLiveData.value?.data?.getOrNull(curItemPos)
        val nextFeedItemState = vm.dataListLiveData.value?.data?.getOrNull(curItemPos + 1)
        // With no next item, for example on the last loaded item, the call ends with no flags or
        // position changed.
        if (nextFeedItemState == null) {
            AoLog.debug(TAG, "feedItem is null")
            return
        }
        // 第一次滚动时不处理当前条目
        if (firstScroll) {
            firstScroll = false
        } else {
            feedItemState?.aweme?.setAutoPlayed(true)
        }
        // The target is always marked, so after an advance both the item left (except on the first
        // advance) and the item reached carry the flag.
        nextFeedItemState.aweme.setAutoPlayed(true)
        // Set before the position is published, so observers of positionLiveData see the switch as
        // automatic.
        autoTriggerType = true
        positionLiveData.value = curItemPos + 1
    }

    /**
     * advance does not schedule itself; the caller uses this span to time its calls.
     */
    fun getInterval(): Long {
        return autoPlayConfig.getFollowFeedSpan()
    }

    fun isLooping(): Boolean {
        return autoPlayConfig.isFollowFeedReady()
    }

    fun canAutoPlay(): Boolean {
        if (!autoPlayEnabled) {
            return false
        }
        if (!autoPlayConfig.isFollowFeedEnabled()) {
            return false
        }
        val curItemPos = vm.selectedPosition()
        // The count caps how far auto play goes: with a count of 3, positions 0 to 2 may advance
        // (the last reaching 3), and position 3 stops.
        return autoPlayConfig.getFollowFeedCount() > curItemPos
    }

    fun pauseAutoPlay() {
        // Changes the options object rather than the local flag, so isAutoPlayOn and canAutoPlay
        // both reflect the pause.
        autoPlayConfig.setFollowFeedEnabled(false)
    }

    fun resumeAutoPlay() {
        autoPlayConfig.setFollowFeedEnabled(true)
    }

    fun isAutoPlayOn(): Boolean {
        return autoPlayConfig.isFollowFeedEnabled()
    }

    companion object {
        private const val TAG = "AutoPlayHelper"
    }

    /**
     * Must pair with the observeForever in init, or the observer stays registered.
     */
    fun unregisterObserver() {
        EventBus.obtainLiveData(AutoPlayActionEvent::class.java)
            .removeObserver(observer);
    }
}
