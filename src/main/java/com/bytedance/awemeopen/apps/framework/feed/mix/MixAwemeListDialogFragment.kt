/*
 * Shows a bottom sheet that lists the videos of one mix, marks the current episode, pages more
 * items in at either end, and lets the user collect or uncollect the mix. Lists and flags come
 * from an activity-scoped MixAwemeListDialogViewModel, whose LiveData feeds bindMix, getMixItems
 * and the adapter. Scrolling to an end adds a placeholder row and raises playingLiveData (bottom)
 * or loadingLiveData (top); while either flag is true, episode changes do not resubmit the list.
 * Collecting goes through MixController with the mixId and isCollected that bindMix stored, then
 * reports analytics, toggles a timed reminder view and refreshes the collect bar.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosBottomSheetFragment
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.SchemeRouter
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.mix.MixController
import com.bytedance.awemeopen.domain.mix.MixActions
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.service.ServiceLocator

class MixAwemeListDialogFragment: AosBottomSheetFragment<MixAwemeListDialogViewModel>() {

    companion object {
        /**
         * How long, in milliseconds, the collect reminder stays visible after a successful collect
         * before the handler hides it.
         */
        private const val COLLECT_REMIND_HIDE_DELAY = 3000L
    }

    /**
     * Owns the collect state; every read goes through isMixCollected(mixId, isCollected), so the
     * two fields below must be set by bindMix first.
     */
    private val collectService = ServiceLocator.getService(MixController::class.java)

    /**
     * Stays empty until bindMix runs with a mix; the collect bar click does nothing while it is
     * empty.
     */
    private var mixId: String = ""
    /**
     * True only when the bound mix's status.isCollected equals 1; a null status or any other value
     * gives false.
     */
    private var isCollected: Boolean = false

    /**
     * Runs on the main thread and holds only the pending hide of collectRemind, so clearing all
     * its callbacks cancels just that hide.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val adapter = MixAwemeListAdapter()

    // three quarters of the screen height
    override fun getBottomSheetHeight(): Int {
        // For a 2400 px screen: 2400 * 1.0 / 4 * 3 = 1800.0, truncated to 1800 px.
        return (ScreenUtils2.getScreenHeight(context) * 1.0f / 4 * 3).toInt()
    }

    override fun getLayoutResId(): Int = R.layout.aos_mix_aweme_list_fragment

    override fun getViewModelClass(): Class<MixAwemeListDialogViewModel> = MixAwemeListDialogViewModel::class.java

    /**
     * Each view is looked up once, on first use, so these must not be touched before
     * fragmentRootView exists.
     */
    private val recyclerView by lazy { fragmentRootView.findViewById<RecyclerView>(R.id.recycler_view) }
    private val collectBar by lazy { fragmentRootView.findViewById<View>(R.id.collect_bar) }
    private val mixName by lazy { fragmentRootView.findViewById<TextView>(R.id.mix_name) }
    private val mixNameCenterPoint by lazy { fragmentRootView.findViewById<TextView>(R.id.mix_name_center_point) }
    private val mixUpdatedEpisode by lazy { fragmentRootView.findViewById<TextView>(R.id.mix_updated_episode) }
    private val loadingView by lazy { fragmentRootView.findViewById<DoubleColorBallAnimationView>(R.id.loading_view) }
    private val mixListCollectIcon by lazy { fragmentRootView.findViewById<ImageView>(R.id.mix_list_collect_icon) }
    private val mixListCollectText by lazy { fragmentRootView.findViewById<TextView>(R.id.mix_list_collect_text) }
    private val collectRemind by lazy { fragmentRootView.findViewById<View>(R.id.collect_remind) }
    private val closeBtn by lazy { fragmentRootView.findViewById<View>(R.id.iv_close) }

    /**
     * Scoped to the activity's ViewModelStore, so every consumer that asks the activity for this
     * class shares one instance and its LiveData.
     */
    override fun createViewModel(): MixAwemeListDialogViewModel {
        return ViewModelProvider(
            requireActivity() as ViewModelStoreOwner, ViewModelProviderFactory.getInstance()
        ).get(
            getViewModelClass()
        )
    }

    override fun initViews() {
       with(recyclerView) {

           val linearLayoutManager = LinearLayoutManager(this@MixAwemeListDialogFragment.context)

           layoutManager = linearLayoutManager
           adapter = this@MixAwemeListDialogFragment.adapter

           // Paging is driven from onScrolled: reaching the last item asks for more, and reaching
           // item 0 on the first page asks for earlier items, each guarded so only one request
           // runs at a time.
           addOnScrollListener(object : RecyclerView.OnScrollListener() {
               override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                   // 下滚，加载更多
                   if (viewModel.canLoadMore && viewModel.playingLiveData.value != true && viewModel.loadingLiveData.value != true) {
                       // Acts only when the last item is visible and its holder is not already a
                       // MixAwemeListLoadingViewHolder, so further scrolling does not append a
                       // second placeholder.
                       val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
                       if (lastPosition == linearLayoutManager.itemCount - 1 && recyclerView.findViewHolderForAdapterPosition(lastPosition) !is MixAwemeListLoadingViewHolder ) {
                           // Deferred with post because submitList should not run inside a scroll
                           // callback; the flag is checked again since it may have been raised
                           // between the scroll and the post.
                           recyclerView.post {
                               if (viewModel.playingLiveData.value == true) {
                                   return@post
                               }

                               getMixItems()?.run {
                                   val mixItems = toMutableList()
                                   // Appends an item with no aweme to the end of a list rebuilt by
                                   // getMixItems; a null result (no list state yet) skips the
                                   // whole step.
                                   mixItems.add(MixAwemeListAdapter.ListItem(
                                       null, false, true, false
                                   ))

                                   this@MixAwemeListDialogFragment.adapter.submitList(mixItems)

                                   // Raising this flag stops further bottom requests and makes the
                                   // episode observer skip resubmits that would drop the
                                   // placeholder.
                                   viewModel.playingLiveData.value = true
                               }
                           }
                       }
                   }

                   // only first page can load previous
                   if (viewModel.firstPage && viewModel.playingLiveData.value != true && viewModel.loadingLiveData.value != true) {
                       val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
                       // Same guard at the top: item 0 must be visible and not already a loading
                       // holder.
                       if (firstPosition == 0 && recyclerView.findViewHolderForAdapterPosition(firstPosition) !is MixAwemeListLoadingViewHolder) {
                           recyclerView.post {
                               // The top branch checks loadingLiveData inside the post, while the
                               // bottom branch checks playingLiveData.
                               if (viewModel.loadingLiveData.value == true) {
                                   return@post
                               }

                               getMixItems()?.run {
                                   val mixItems = toMutableList()
                                   // Inserts the item at index 0, which shifts every real item
                                   // down by one until the next list state replaces the list.
                                   mixItems.add(0, MixAwemeListAdapter.ListItem(
                                       null, false, false, true
                                   ))

                                   this@MixAwemeListDialogFragment.adapter.submitList(mixItems)

                                   // Blocks further top requests until the view model clears
                                   // loadingLiveData.
                                   viewModel.loadingLiveData.value = true
                               }
                           }
                       }
                   }
               }
           })
       }

        with(collectBar) {
            setOnClickListener {
                // Nothing to toggle until bindMix has supplied a mix id.
                if (mixId.isEmpty()) return@setOnClickListener

                // The target state is the opposite of what the controller reports now, so repeated
                // taps alternate between collect and uncollect.
                val newStatus = !collectService.isMixCollected(mixId, isCollected)

                // Skipped when the fragment has no activity, because the request and LoginSession
                // both need it.
                activity?.run {
                    collectService.changeCollectState(
                        this, mixId, newStatus, LoginSession(this, LoginTypeMapper.mix), object : MixActions {
                            override fun onDone() {
                                // Each callback can arrive after the fragment is detached; a null
                                // context returns early so no toast or resource lookup runs.
                                if (this@MixAwemeListDialogFragment.context == null) {
                                    return
                                }

                                // The analytics event and the UI follow newStatus captured at tap
                                // time, not a fresh read of the controller.
                                if (newStatus) {
                                    val aweme = adapter.getSelectedItem()
                                    ServiceLocator.getService(AnalyticsService::class.java)
                                        .reportEvent(
                                            "favourite_compilation",
                                            mapOf(
                                                "enter_from" to "compilation_play",
                                                "author_openid" to (aweme?.author?.openId ?: ""),
                                                "group_id" to (aweme?.awemeId ?: ""),
                                                "host_group_id" to (aweme?.sourceInfo?.hostGroupId ?: ""),
                                                "compilation_id" to mixId
                                            ),
                                            null,
                                            null
                                        )

                                    // Clears any earlier pending hide so a second collect within
                                    // 3000 ms keeps the reminder up for a full 3000 ms from now.
                                    this@MixAwemeListDialogFragment.handler.removeCallbacksAndMessages(null)

                                    ViewVisibilityUtils.show(collectRemind)

                                    this@MixAwemeListDialogFragment.handler.postDelayed(
                                        {
                                            ViewVisibilityUtils.hide(collectRemind)
                                        }, COLLECT_REMIND_HIDE_DELAY
                                    )

                                } else {
                                    val aweme = adapter.getSelectedItem()
                                    ServiceLocator.getService(AnalyticsService::class.java)
                                        .reportEvent(
                                            "cancel_favourite_compilation",
                                            mapOf(
                                                "enter_from" to "compilation_play",
                                                "author_openid" to (aweme?.author?.openId ?: ""),
                                                "group_id" to (aweme?.awemeId ?: ""),
                                                "host_group_id" to (aweme?.sourceInfo?.hostGroupId ?: ""),
                                                "compilation_id" to mixId
                                            ),
                                            null,
                                            null
                                        )

                                    // Uncollecting hides the reminder at once and cancels its
                                    // pending hide so it cannot fire later.
                                    ViewVisibilityUtils.hide(collectRemind)
                                    this@MixAwemeListDialogFragment.handler.removeCallbacksAndMessages(null)

                                    AosToast.makeText(this@MixAwemeListDialogFragment.context, R.string.aos_collect_cancel, Toast.LENGTH_SHORT).show()
                                }

                                // Repaints icon, text and color from the controller, which is
                                // expected to hold the new state by now.
                                updateCollectState()
                            }

                            // Only a toast is shown on error; the collect bar is not redrawn, so
                            // it keeps showing the state from before the tap.
                            override fun onError(e: Exception?) {
                                if (this@MixAwemeListDialogFragment.context == null) {
                                    return
                                }

                                if (newStatus) {
                                    AosToast.makeText(this@MixAwemeListDialogFragment.context, R.string.aos_collect_failed, Toast.LENGTH_SHORT).show()
                                } else {
                                    AosToast.makeText(this@MixAwemeListDialogFragment.context, R.string.aos_cancel_collect_failed, Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onFinish() {
                                if (this@MixAwemeListDialogFragment.context == null) {
                                    return
                                }

                                AosToast.makeText(this@MixAwemeListDialogFragment.context, R.string.aos_network_unavailable, Toast.LENGTH_SHORT).show()
                            }
                        })
                }
            }
        }

        with(closeBtn) {
            // Uses the same showSheet(activity) call that a list item click makes.
            setOnClickListener { showSheet(activity) }
        }

        with(collectRemind) {
            // Reports the reminder click with the selected item's ids, each defaulting to an empty
            // string when no item is selected, then opens the fixed scheme.
            setOnClickListener {
                val aweme = adapter.getSelectedItem()
                ServiceLocator.getService(AnalyticsService::class.java)
                    .reportEvent(
                        "favourite_remind_click",
                        mapOf(
                            "enter_from" to "compilation_play",
                            "enter_method" to "favourite_compilation",
                            "author_openid" to (aweme?.author?.openId ?: ""),
                            "group_id" to (aweme?.awemeId ?: ""),
                            "host_group_id" to (aweme?.sourceInfo?.hostGroupId ?: "")
                        ),
                        null,
                        null
                    )

                SchemeRouter.openScheme(
                    requireContext(),
                    "snssdk1128://user/profile/"
                )
            }
        }
    }

    /**
     * Ties the view model's LiveData to this fragment's lifecycle; initViews must already have
     * wired the adapter, since these observers submit lists to it.
     */
    override fun setListeners() {
        // bindMix ignores null, so a cleared mix leaves the previous header and collect state on
        // screen.
        viewModel.mixLiveData.observe(this, Observer {
            bindMix(it)
        })

        viewModel.listStateLiveData.observe(this, Observer {
            // Rebuilding from the new list state drops any placeholder row, which is how a
            // finished page request removes it.
            val items = getMixItems()

            if (items != null) {
                // Stops any ongoing fling before the new list is submitted.
                recyclerView.stopScroll()
                adapter.submitList(items)
            }
        })

        // Scrolls to the new episode position, but only when neither paging flag is raised, so a
        // placeholder row is not lost and the scroll does not fight a page request.
        viewModel.episodeLiveData.observe(this, Observer { pos ->
            if (viewModel.loadingLiveData.value == true) {
                return@Observer
            }

            if (viewModel.playingLiveData.value == true) {
                return@Observer
            }

            // Resubmits so the selected flag moves to the new episode before scrolling to it.
            getMixItems()?.run {
                adapter.submitList(this)
            }

            (recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(pos)
        })

        // True shows the spinner and hides the list; false shows the list and stops the spinner's
        // animation.
        viewModel.hasMoreLiveData.observe(this, Observer {
            if (it) {
                ViewVisibilityUtils.hide(recyclerView)
                ViewVisibilityUtils.show(loadingView)
                loadingView.startAnimate()
            } else {
                ViewVisibilityUtils.show(recyclerView)
                ViewVisibilityUtils.hide(loadingView)
                loadingView.stopAnimate()
            }
        })

        // Reports the selection, publishes the chosen aweme through awemeLiveData for other
        // observers, then calls showSheet.
        adapter.onItemClickListener = {
            val analyticsService = ServiceLocator.getService(AnalyticsService::class.java)
            analyticsService.reportEvent(
                "compilation_select_video_click",
                mapOf(
                    "enter_from" to "compilation_play",
                    "author_openid" to (it.author?.openId ?: ""),
                    "group_id" to it.awemeId,
                    "host_group_id" to (it.sourceInfo.hostGroupId ?: ""),
                    "compilation_id" to mixId
                ),
                null,
                null
            )

            viewModel.awemeLiveData.value = it
            showSheet(activity)
        }
    }

    /**
     * Scrolls back to the adapter's selected position, if it has one, after stopping any fling; a
     * non-linear layout manager makes the cast yield null and skips the scroll.
     */
    override fun checkParameterlessConstructor() {
        adapter.getSelectedPosition()?.run {
            recyclerView.stopScroll()

            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(this)
        }
    }

    /**
     * Builds adapter items from the current list state, marking as selected only the item whose
     * index equals episodeLiveData.
     */
    private fun getMixItems(): List<MixAwemeListAdapter.ListItem>? {
        val listState = viewModel.listStateLiveData.value
        // Returns null when there is no list state or its data is null, and every caller then
        // skips its submit.
        val list = listState?.data ?: return null

        return list.mapIndexed { index, aosAweme ->
            val episode = viewModel.episodeLiveData.value
            // With episode 2 and five awemes, only index 2 is selected; a null episode selects
            // none.
            MixAwemeListAdapter.ListItem(
                aosAweme.aweme, episode?.let { it == index } ?: false
            )
        }
    }

    /**
     * Fills the header and stores mixId and isCollected, which the collect bar and
     * updateCollectState then rely on.
     */
    private fun bindMix(mix: MixStruct?) {
        if (mix == null) {
            return
        }

        mixName.setText(mix.mixName)
        // A missing statis or updatedToEpisode falls back to 1 in the formatted string.
        mixUpdatedEpisode.setText(resources.getString(
            R.string.aos_mix_update_episode,
            mix.statis?.updatedToEpisode ?: 1
        ))

        ViewVisibilityUtils.show(mixNameCenterPoint)

        // A null mixId becomes an empty string, which keeps the collect bar click inert.
        mixId = mix.mixId ?: ""
        isCollected = mix.status?.isCollected == 1
        // Seeds the controller with the server's state before the first read in
        // updateCollectState.
        collectService.initCollectState(mixId, isCollected)

        updateCollectState()
    }

    /**
     * Picks the icon, label and color from the controller's answer for mixId, then makes both
     * views visible whichever state applies.
     */
    private fun updateCollectState() {
        if (collectService.isMixCollected(mixId, isCollected)) {
            mixListCollectIcon.setImageResource(R.drawable.aos_ic_mix_list_collect)
            mixListCollectText.setText(R.string.aos_mix_already_collect)
            mixListCollectText.setTextColor(resources.getColor(R.color.aos_mix_list_collected_bg))
        } else {
            mixListCollectIcon.setImageResource(R.drawable.aos_ic_mix_list_uncollect)
            mixListCollectText.setText(R.string.aos_mix_collect)
            mixListCollectText.setTextColor(resources.getColor(R.color.aos_mix_list_uncollect_bg))
        }

        ViewVisibilityUtils.show(mixListCollectIcon)
        ViewVisibilityUtils.show(mixListCollectText)
    }

    /**
     * Drops the pending reminder hide so it does not run after the fragment releases its
     * resources.
     */
    override fun releaseResources() {
        handler.removeCallbacksAndMessages(null)
    }
}
