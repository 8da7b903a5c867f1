/*
 * Moves a series pager on to the next episode while autoplay is allowed. It keeps an on/off flag
 * that an EventBus observer flips on SERIES_STOP_AUTOPLAY and SERIES_OPEN_AUTOPLAY actions. Pager
 * drags call AutoPlayEvents.stopAutoPlay and settling calls reopenAutoPlay. playNextItem reads the
 * selected index and list from the view model, moves the episode selection marks and publishes the
 * new index. The observer is registered forever when the helper is built, so unregisterObserver
 * must be called when the helper is dropped.
 */
package com.bytedance.awemeopen.apps.framework.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.event.AutoPlayAction
import com.bytedance.awemeopen.apps.framework.event.AutoPlayActionEvent
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.infra.base.log.AoLog

class SeriesAutoPlayHelper(private val viewModel: AosPagerListViewModel<SeriesState>) :
    ViewPager.SimpleOnPageChangeListener() {
    /**
     * Written only by playNextItem and holds the index of the episode it just marked for observers
     * to act on.
     */
    val currentPosition = MutableLiveData<Int>()
    private var autoPlayOpen = true
    private var isFirstPage = true
    private val mActionObserver = object : Observer<AutoPlayActionEvent>{
        override fun onChanged(data: AutoPlayActionEvent) {
            when (data.action) {
                AutoPlayAction.SERIES_STOP_AUTOPLAY -> {
                    autoPlayOpen = false
                }
                AutoPlayAction.SERIES_OPEN_AUTOPLAY -> {
                    autoPlayOpen = true
                }
                else -> {}
            }
        }
    }

    init {
        // observeForever keeps this helper reachable from the bus until unregisterObserver removes
        // it.
        EventBus.obtainLiveData(AutoPlayActionEvent::class.java).observeForever(mActionObserver)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            AutoPlayEvents.stopAutoPlay()
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            AutoPlayEvents.reopenAutoPlay()
        }
    }

    fun isAutoPlayOpen(): Boolean {
        return autoPlayOpen
    }

    fun playNextItem() {
        if(!isAutoPlayOpen()){
            return
        }
        // With no selection this falls back to 0, so the first advance goes from item 0 to item 1.
        val currentPosition = viewModel.selectedIndexLiveData.value ?: 0
        val lastEpisodeInfoPack = viewModel.dataListLiveData.value?.data?.getOrNull(currentPosition)
        val nextEpisodeInfoPack = viewModel.dataListLiveData.value?.data?.getOrNull(currentPosition + 1)
        // On the last episode the lookup one past the end gives null, so no marks change and
        // currentPosition is not published.
        if (nextEpisodeInfoPack == null) {
            AoLog.debug("AutoPlayHelper", "feedItem is null")
            return
        }
        // The first advance marks only the next episode; later advances also unmark the episode at
        // the selected index.
        if (isFirstPage) {
            isFirstPage = false
        } else {
            lastEpisodeInfoPack?.episodeInfoPack?.setSelected(false)
        }
        nextEpisodeInfoPack?.episodeInfoPack?.setSelected(true)
        // Example: selected index 2 publishes 3. setValue means this must run on the main thread.
        this.currentPosition.value = currentPosition + 1
    }

    fun unregisterObserver(){
        EventBus.obtainLiveData(AutoPlayActionEvent::class.java).removeObserver(mActionObserver)
    }

    companion object
}
