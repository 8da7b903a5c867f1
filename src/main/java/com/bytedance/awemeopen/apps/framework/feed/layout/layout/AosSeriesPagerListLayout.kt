/*
 * Hosts a vertical pager of series episodes whose page config and host uid come from the arguments
 * bundle. Once arguments are set, initData binds the config to the view model, and initListeners
 * sets up the back button and a playback listener. Each item bind goes through updateEpisodeInfo,
 * which compares the newly bound episode with the previous one and calls onPageChanged when it
 * differs. List loads and forward refresh failures are reported to an optional
 * SeriesRequestCallback.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.domain.series.EpisodeDetail
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.series.SeriesRequestCallback
import com.bytedance.awemeopen.export.api.util.view.hide
import com.bytedance.awemeopen.export.api.util.view.show
import com.bytedance.awemeopen.infra.base.player.PlayerListener

abstract class AosSeriesPagerListLayout<VM : SeriesFeedPagerListViewModel>(context: Context) : AosPagerListLayoutForSeries<SeriesState, VM>(context) {
    /**
     * Only notified on an initial successful load (onStart) or a failed forward refresh (onError);
     * stays null until setFeedPageListener is called.
     */
    private var feedListener: SeriesRequestCallback? = null
    val audioHelper = AudioFocusDispatcher()
    /**
     * Detail of the last bound item, kept only to detect when the visible episode changes.
     */
    protected var episodeInfoPack: EpisodeDetail? = null
    override fun matchesHolder(o: SeriesState, e: ItemHolder<SeriesState>) = isSameEpisode(o, e)
    override fun onItemBound(i: Int, o: SeriesState) = updateEpisodeInfo(i, o)

    fun getFeedPageListener(): SeriesRequestCallback? = feedListener

    override fun getLayoutRes() = R.layout.aos_fragment_series_recommend

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // Kept so initData can read the page config; arguments set after initData runs are not
        // applied.
        this.bundle = bundle
    }

    override fun initData() {
        super.initData()
        // Falls back to a default SeriesPageConfig when the bundle or key is missing; the context
        // must be an Activity or the cast throws.
        vm.bindSeriesPageConfig(
            bundle?.getParcelable("arguments_SeriesFeedLayout") ?: SeriesPageConfig(),
            AosSeriesExtConfig.instance.getHostUid(context as Activity, false, null)
        )
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        vm.loadedLiveData.value = deliverHiddenChangedCache
    }

    @CallSuper
    override fun initListeners() {
        super.initListeners()
        handleRefreshFail(vm.getSeriesPageConfigChecked().showBackButton)
        observeListState()
    }

    protected open fun updateEpisodeInfo(i: Int, model: SeriesState) {
        super.onItemBound(i, model)
        // Reads from the view model's list at index i rather than from model; an out-of-range
        // index gives null, so any previously held episode counts as changed.
        val newInfo = vm.dataListLiveData.value?.data?.getOrNull(i)?.episodeInfoPack
        // Example: previous episode id 5, new id 6 calls onPageChanged; rebinding id 6 again does
        // not.
        if (episodeInfoPack?.episodeInfo?.episodeId != newInfo?.episodeInfo?.episodeId) onPageChanged(i, model)
        episodeInfoPack = newInfo
    }

    // Same episode only when insert context, album, episode and a non-blank video id all match.
    open fun isSameEpisode(data: SeriesState, e: ItemHolder<SeriesState>?): Boolean {
        // A null holder makes current null, so the blank-vid check fails and the result is false.
        val current = e?.model
        return data.hasInsertContext() == current?.hasInsertContext() &&
            data.getAlbumId() == current?.getAlbumId() &&
            data.getEpisodeId() == current?.getEpisodeId() &&
            !(current?.episodeInfoPack?.videoInfo?.vid.isNullOrBlank()) &&
            TextUtils.equals(current?.episodeInfoPack?.videoInfo?.vid, data.episodeInfoPack?.videoInfo?.vid)
    }

    override fun onListLoaded(data: List<SeriesState>, isRefresh: Boolean, isNoMore: Boolean) {
        super.onListLoaded(data, isRefresh, isNoMore)
        // The value is asserted non-null here; items are marked and onStart fires only for the
        // initial success state, not for later pages.
        if (vm.dataListLiveData.value!!.state == ListState.State.INITIAL_SUCCESS) {
            data.forEach { it.hostSeriesInsertAdShowed = true }
            feedListener?.onStart()
        }
    }

    override fun onRefreshFailed(isForwardRefresh: Boolean) {
        super.onRefreshFailed(isForwardRefresh)
        // Only forward refreshes report; a null message is passed as an empty string.
        if (isForwardRefresh) feedListener?.onError(
            21002,
            vm.dataListLiveData.value?.message ?: ""
        )
    }

    private fun handleRefreshFail(show: Boolean) {
        val backBtn = findViewById<View>(R.id.feed_back_btn)
        // Visibility follows the config's showBackButton; clicks are debounced before finishing
        // the host Activity.
        if (show) {
            backBtn.show()
            backBtn.setOnClickListener(object : DebounceClickListener() {
                override fun onThrottledClick(v: View?) {
                    if (context is Activity) (context as Activity).finish()
                }
            })
        } else backBtn.hide()
    }

    private fun observeListState() {
        // Registered once from initListeners; the listener only overrides onPlayPrepared.
        vm.getPageStatusController().addStatusListener(object : PlayerListener {
            override fun onPlayPrepared(playerId: String?) {
                super.onPlayPrepared(playerId)
                // Page is not in the foreground when playback becomes ready.
                if (observeCurrentIndex()) vm.getPageStatusController().player.resume()
            }
        })
    }

    /**
     * True for every lifecycle state other than RESUMED.
     */
    private fun observeCurrentIndex() = lifecycle.currentState != Lifecycle.State.RESUMED

    fun setFeedPageListener(listener: SeriesRequestCallback) {
        // Replaces any earlier listener; only one is held.
        feedListener = listener
    }

    /**
     * Called from updateEpisodeInfo before episodeInfoPack is updated, so subclasses still see the
     * previous episode there.
     */
    abstract fun onPageChanged(i: Int, model: SeriesState)
}
