/*
 * Links a feed fragment's RecyclerView scrolling to a FeedVideoPresenter, which it builds from the
 * fragment's activity. Scroll callbacks are forwarded to that presenter. Index changes and
 * visibility changes toggle play permission or auto-play, pause all players through PlayerManager
 * and post a play request. The RecyclerView is looked up from the fragment each time it is needed.
 * If the fragment had no activity at construction, videoPresenter stays null, and every call
 * routed through it does nothing.
 */
package com.evsaria.android.sp_module.sp_feed.presenter.video

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.uikit.base.AbsFragment
import com.evsaria.android.sp_module.player.manager.PlayerManager
import com.evsaria.android.sp_module.sp_feed.api.FeedIndexListener
import com.evsaria.android.sp_module.sp_feed.api.FeedRecyclerProvider

class FeedVideoListPresenter(private val feedFragment: AbsFragment) : RecyclerView.OnScrollListener(),
    FeedIndexListener {
    companion object {
        private val TAG = FeedVideoListPresenter::class.java.simpleName
        private var autoPlayAreaRatio = 1.0
        private var autoPlayAreaRatioLarge = 1.0
        private var playDelayMs = 200
        private var playAreaRatio = 0.8928571428571428
        private var pauseAreaRatio = 0.8928571428571428
    }

    private val videoListProvider: ListAutoPlayVideoPresenter.AutoPlayViewProvider = object :
        ListAutoPlayVideoPresenter.AutoPlayViewProvider {
        // Resolved on each call. It returns null when the fragment does not implement
        // FeedRecyclerProvider or has no recycler view yet.
        override fun getRecyclerView(): RecyclerView? {
            return (feedFragment as? FeedRecyclerProvider)?.recyclerView
        }
    }
    private var videoPresenter: FeedVideoPresenter? = null
    private var isDragging = false
    private var userVisible = false

    init {
        feedFragment.activity?.let {
            videoPresenter = FeedVideoPresenter(it, feedFragment, videoListProvider)
        }
        // Auto-play starts from the fragment's userVisibleHint at construction time.
        videoPresenter?.setAutoPlay(feedFragment.userVisibleHint)
        // userVisible starts true even when the hint is false. Index changes other than 1 and 2
        // restore playEnabled from this value.
        userVisible = true
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The delay is set again on every state change, before the presenter handles the new
        // state.
        videoPresenter?.let { it.delay = playDelayMs }
        videoPresenter?.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        videoPresenter?.onScrolled(recyclerView, dx, dy)
    }

    /**
     * isDragging is cleared on each call and set only for index 2. Index 1 leaves play untouched,
     * and index 2 disables play. Any other index re-enables play per userVisible. Pausing and
     * posting happen only while the fragment is active and visible to the user.
     */
    override fun onIndexChanged(index: Int) {
        isDragging = false
        when (index) {
            1 -> {
            }
            2 -> {
                isDragging = true
                videoPresenter?.playEnabled = false
                if (feedFragment.isActive && feedFragment.userVisibleHint) {
                    feedFragment.activity?.let {
                        PlayerManager.pauseAll(it)
                    }
                }
            }
            else -> {
                videoPresenter?.playEnabled = userVisible
                if (feedFragment.isActive && feedFragment.userVisibleHint) {
                    feedFragment.activity?.let {
                        PlayerManager.pauseAll(it)
                    }
                    // All players are paused first, and then a new play is posted.
                    postPlayVideo()
                }
            }
        }
    }

    fun getVideoPresenter(): FeedVideoPresenter? {
        return videoPresenter
    }

    fun postPlayVideo() {
        // The play call is queued on the RecyclerView's thread, so it runs after work already
        // pending there. Nothing is queued without a presenter, a valid view or a recycler view.
        if (videoPresenter != null && feedFragment.isViewValid) {
            (feedFragment as? FeedRecyclerProvider)?.recyclerView?.post(object : Runnable {
                override fun run() {
                    videoPresenter?.let { p ->
                        p.postPlayVideo()
                    }

                }
            })
        }
    }

    /**
     * Changes only playEnabled, while onUserVisibilityChanged changes auto-play and pauses or
     * plays without touching playEnabled.
     */
    fun setUserVisible(visible: Boolean) {
        userVisible = visible
        videoPresenter?.playEnabled = visible
    }
    fun onUserVisibilityChanged(visible: Boolean){
        videoPresenter?.let { p ->

            if (visible) {
                p.setAutoPlay(true)
                PlayerManager.pauseAll(feedFragment.activity)
                p.postPlayVideo()
            } else {

                p.setAutoPlay(false)
                PlayerManager.pauseAll(feedFragment.activity)
            }
        }
    }
    /**
     * Toggles auto-play only, with no pausing or play request.
     */
    fun setVideoEnabled(value: Boolean) {
        videoPresenter?.setAutoPlay(value)
    }
}
