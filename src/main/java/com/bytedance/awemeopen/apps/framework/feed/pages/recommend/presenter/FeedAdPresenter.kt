/*
 * Binds a feed item to a fit-container ad and keeps its playback, impression accounting and
 * auto-advance timer in step with selection, page lifecycle and the view model's hidden flag.
 * onBind builds the ad model and an analytics payload, binds the view, and registers the lifecycle
 * and hidden observers; onUnbind releases the ad and removes them. Selection starts and stops the
 * ad and the timer. Lifecycle and hidden changes only pause or resume them, and they record a show
 * or hide only when the item is selected. recordShow and recordHide read data, so onBind must run
 * first.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AdPlayTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.DelayedDisplayTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.AdMarker
import com.bytedance.awemeopen.bizmodels.ad.FitContainerAdModel
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.util.NonStickObserver
import com.bytedance.awemeopen.infra.util.addNonStickObserver
import com.bytedance.awemeopen.infra.util.removeNonStickObserver

class FeedAdPresenter(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val fitContainerAd: AdInfo2,
    private val adEventRecorder: AdPlayTimer,
    private val position: Int,

    ) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {
    /**
     * When this timer fires, timerCallback asks the view model's auto-play helper to advance. The
     * listener is attached in onSelected and cleared in onUnbind.
     */
    private val timer = DelayedDisplayTimer(100000L)
    private lateinit var data: FeedItemState
    private val lifecycleObserver: NonStickObserver = object : NonStickObserver() {
        override fun onEvent(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // A null hidden value counts as visible. While the page is hidden, resuming is
                    // left to hiddenObserver, so the ad does not restart behind a hidden page.
                    if (feedGroupParameters.viewModel.hiddenLiveData.value != true) {
                        if (isSelected) {
                            recordShow()
                            adEventRecorder.startTimer()
                            timer.resume()
                        }
                        // The ad resumes whether or not the item is selected; only the accounting
                        // and the timer depend on selection.
                        fitContainerAd.resume()
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    if (feedGroupParameters.viewModel.hiddenLiveData.value != true) {
                        if (isSelected) {
                            recordHide()
                            timer.pause()
                        }
                        fitContainerAd.pause()
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    fitContainerAd.release()
                }

                else -> {}
            }
        }
    }
    /**
     * Mirrors the lifecycle branches, without checking the page lifecycle state. Hiding acts like
     * ON_PAUSE and showing acts like ON_RESUME.
     */
    private val hiddenObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(hidden: Boolean) {
            if (hidden) {
                if (isSelected) {
                    recordHide()
                    timer.pause()
                }
                fitContainerAd.pause()
            } else {
                if (isSelected) {
                    recordShow()
                    adEventRecorder.startTimer()
                    timer.resume()
                }
                fitContainerAd.resume()
            }
        }
    }

    private val timerCallback = object : DelayedDisplayTimer.Listener {
        override fun onTimeout() {
            feedGroupParameters.viewModel.getAutoPlayHelper()?.advance()
        }
    }

    override fun onBind(data: FeedItemState) {
        this.data = data
        val fitContainerAdModel = FitContainerAdModel(
            data.aweme.aid,
            data.aweme.desc,
            data.aweme.author?.nickname,
            data.aweme.rawAdData,
            data.aweme.rawData?.rawData,
            data.aweme.logPb?.imprId,
            feedGroupParameters.bottomMargin().toInt()
        )

        // Missing author, authority or log fields fall back to empty strings or false. Only the
        // last argument is passed as null.
        fitContainerAdModel.extra = ServiceLocator.get(AnalyticsService::class.java).buildDryGetFinalEvent(
            feedGroupParameters.viewModel.getPageKey(),
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            data.aweme.authorityStatus.openId ?: "",
            data.aweme.logPb?.imprId ?: "",
            GsonHolder.gson.toJson(data.aweme.logPb),
            data.aweme.author?.isFollowerStatusValid() ?: false,
            AosEventReporter.isHotHomepageScene(feedGroupParameters.viewModel.getPageKey(), data),
            null
        )
        fitContainerAd.bindView(feedGroupParameters.itemView, fitContainerAdModel)
        // These observers are added on every bind and removed in onUnbind. Bind and unbind must
        // therefore pair up, or observers stack on the page lifecycle.
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.addNonStickObserver(lifecycleObserver)
        feedGroupParameters.viewModel.hiddenLiveData.observe(
            feedGroupParameters.pageOwner.lifecycleOwner,
            hiddenObserver
        )
        fitContainerAd.addListener(adListener)
    }

    override fun onSelected() {
        // The accumulated time is reset before the recorder timer starts, so each selection counts
        // from zero. The timeout listener is set before the display timer starts.
        recordShow()
        adEventRecorder.resetAccumulatedTime()
        adEventRecorder.startTimer()
        timer.setListener(timerCallback)
        timer.start()
        fitContainerAd.start()
    }

    override fun onUnselected() {
        recordHide()
        // Unselecting stops rather than pauses, and onSelected calls start again rather than
        // resume.
        timer.stop()
        fitContainerAd.stop()
    }

    override fun onUnbind() {
        fitContainerAd.release()
        timer.clearListener()
        fitContainerAd.removeListener(adListener)
        feedGroupParameters.pageOwner.lifecycleOwner.lifecycle.removeNonStickObserver(
            lifecycleObserver
        )
        feedGroupParameters.viewModel.hiddenLiveData.removeObserver(hiddenObserver)
    }

    /**
     * Initialized at construction like every property, so it is set before onBind or onUnbind
     * reference it, even though it is declared below them.
     */
    private val adListener: AdMarker = object : AdMarker {}

    private fun recordShow() {
        val aweme = data.aweme
        adEventRecorder.onItemUnbound(aweme, aweme.logPb?.imprId)
    }

    private fun recordHide() {
        val aweme = data.aweme
        adEventRecorder.takeAccumulatedTime(aweme, aweme.logPb?.imprId)
    }

    /**
     * Records a hide and passes the item to the recorder's onItemBound, then reports whether the
     * ad is still playing; the ad itself is not stopped here. Because data is lateinit, calling
     * this before onBind throws.
     */
    fun stopAd(): Boolean {
        recordHide()
        adEventRecorder.onItemBound(data.aweme)
        return fitContainerAd.isPlaying()
    }
}
