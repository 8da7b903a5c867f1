/*
 * Hosts a vertically paged feed of FeedItemState items and keeps its surrounding views in step
 * with the selected item. The page config is read from the arguments given to setArguments, and
 * initData binds it into the view model. Each selection change goes through switchToItem. That
 * method rebinds the item when its aweme changes, rebuilds the right-hand action area from a
 * host-supplied view, sets the music icon's visibility and updates the enter type and source.
 * List-refresh callbacks are forwarded to an optional HomePageListener. A player listener resumes
 * playback after preparation only when canAutoPlay allows it.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.layout

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.PhotoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedVideoViewHolder
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationConfig
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.helper.ViewPagerHelper
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.host.IHandleByHostCallback
import com.bytedance.awemeopen.export.api.host.IHandleBySdkCallback
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HomePageListener
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.apps.framework.feed.layout.AosFeedsHomeLayout
import org.json.JSONObject

abstract class AosFeedPagerListLayout<VM : FeedPagerListViewModel>(context: Context) :
    AosPagerListLayout<FeedItemState, VM>(context) {

    /**
     * Map from view id to found view, used by findCachedView. It is created on first use and never
     * cleared, so each id is looked up through findViewById at most once.
     */
    private var viewCache11: HashMap<Int, View>? = null

    /**
     * An existing holder is updated in place only when it already shows an aweme with the same id
     * as the new data.
     */
    override fun shouldUpdateItem(
        data: FeedItemState,
        holder: ItemHolder<FeedItemState>
    ): Boolean {
        return isSameAweme(data, holder)
    }

    override fun onCurrentItemChanged(position: Int, data: FeedItemState) {
        switchToItem(position, data)
    }

    abstract fun bindItem(
        position: Int,
        data: FeedItemState
    )

    /**
     * Starts true and becomes false the first time a position other than 0 is selected. It is
     * never set back, so returning to position 0 later does not make it true again.
     */
    private var isFirstItem = true

    override fun getLayoutRes(): Int {
        return R.layout.aos_fragment_feed_recommend
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // initData reads the page config from this bundle, so the arguments must arrive before
        // initData runs.
        bundle = args
    }

    override fun initData() {
        super.initData()
        // Falls back to a default FeedPageConfig when the arguments are missing or hold no config
        // under this key.
        val feedPageConfig = bundle?.getParcelable<FeedPageConfig>("FEED_PAGE_CONFIG_CONFIG_KEY") ?: FeedPageConfig()
        vm.bindPageConfig(feedPageConfig)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        vm.loadingLiveData.value = deliverHiddenChangedCache
    }

    @CallSuper
    override fun initListeners() {
        super.initListeners()
        // Despite its name, this call only shows or hides the back button, based on the config's
        // showBackButton flag.
        onRefreshFail(vm.getPageConfig2().showBackButton)
        initInitLoadingViews()
    }

    private var lastModel: FeedItemState? = null
    protected var aweme: Aweme? = null

    /**
     * The aweme compared here comes from the view model's list at the given position, not from the
     * passed model. If the list has no entry there, newAweme is null; when the previous aweme was
     * also null, the ids match and bindItem is skipped. Re-selecting an item with the same id
     * likewise skips rebinding.
     */
    protected open fun switchToItem(position: Int, model: FeedItemState) {
        super.onCurrentItemChanged(position, model)
        val listState = vm.dataListLiveData.value

        val model2 = listState?.data?.getOrNull(position)
        val newAweme = model2?.aweme
        if (aweme?.getId() != newAweme?.getId()) {
            bindItem(position, model)
        }

        // Clears isFlagFour on the previously selected model before it is replaced, so only the
        // current item can keep that flag set.
        lastModel?.run {
            if (isFlagFour) isFlagFour = false
        }
        lastModel = model
        aweme = newAweme

        // Receives the list entry, which may be null, and that entry is also used for event
        // reporting.
        bindRightArea(model2)

        observeListState()

        // Example: selecting 0 leaves the enter type unchanged while the source becomes
        // "next_video". Selecting 1 afterwards also sets the type to "next_video". From then on,
        // every selection sets both values, including a return to 0.
        if (position != 0) isFirstItem = false

        if (!isFirstItem) {
            vm.setEnterType("next_video")
        }
        vm.setEnterSource("next_video")
    }

    /**
     * data.aweme must be non-null, or the !! throws. A null holder, or a holder without an aweme
     * or id, yields false.
     */
    fun isSameAweme(data: FeedItemState, holder: ItemHolder<FeedItemState>?): Boolean {
        val newId = data.aweme!!.getId()
        holder?.data?.aweme?.getId()?.run {
            if (this == newId) {
                return true
            }
        }
        return false
    }


    override fun onListRefreshedWithFlags(list: List<FeedItemState>, preload: Boolean, loadMore: Boolean) {
        super.onListRefreshedWithFlags(list, preload, loadMore)
        // Requires dataListLiveData to already hold a value. Only an INITIAL_SUCCESS state marks
        // the items as coming from the initial load and notifies the listener's onRefresh.
        val listState = vm.dataListLiveData.value!!
        if (listState.state === ListState.State.INITIAL_SUCCESS) {
            list.forEach {
                it.isFromInitialLoad = true
            }

            if (vm.getPageKey() == "homepage_hot") {
                vm.getPageConfig2().enterAid
                ViewPagerHelper.onInitialDataLoaded(context as? Activity)
            }
            feedPageListener?.onRefresh()
        }
    }

    override fun onRefreshFinished(result: Boolean) {
        super.onRefreshFinished(result)
        if (result) {
            feedPageListener?.onError(21002, vm.dataListLiveData.value?.message ?: "")
        }
    }

    /**
     * Hides the music icon for a live aweme, when either music config flag is set, when the follow
     * feed is enabled and the config does not set uselessFollowChannel, or when the series channel
     * is shown. If the layout has no such icon, nothing happens.
     */
    private fun observeListState() {
        val musicIcon =   findViewById<View>(com.bytedance.awemeopen.apps.framework.R.id.aweme_icon)
        musicIcon ?: return
        val hideMusicIcon = (aweme?.isLive() == true) ||
                InformationConfig.disableMusic ||
                InformationConfig.hideMusicMarquee ||
                initDetailTracker() || initStatusView()
        musicIcon.visibility = if (hideMusicIcon) View.GONE else View.VISIBLE
    }

    private fun initDetailTracker(): Boolean {
        return AosExtConfig.followFeedConfig().isEnableFollowFeed &&
                !vm.getPageConfig2().uselessFollowChannel
    }

    private fun initStatusView(): Boolean {
        return vm.getPageConfig2().showSeriesChannel
    }

    private var feedPageListener: HomePageListener? = null
    val audioHelper = AudioFocusDispatcher()

    fun getFeedPageListener(): HomePageListener? = feedPageListener

    fun setFeedPageListener(listener: HomePageListener) {
        feedPageListener = listener
    }

    /**
     * Whether this feed is the page the user sees: a feed of its own always is; inside the home
     * page's tabs only the selected tab's feed is.
     */
    fun isCurrentPage(): Boolean {
        var p = parent
        while (p != null) {
            if (p is AosFeedsHomeLayout) return p.getSelectedFeedLayout() === this
            p = p.parent
        }
        return true
    }

    /**
     * The button names are collected only if createSchemaView calls notifyShowButtonNames before
     * it returns; otherwise nothing is reported. A null view leaves the previous children of the
     * right area in place.
     */
    private fun bindRightArea(feedItemState: FeedItemState?) {
        findViewById<RelativeLayout>(R.id.right_area)?.run {
            var buttonNames: List<String>? = null

            val view = AosExtConfig.instance.createSchemaView(
                this@AosFeedPagerListLayout.context,
                aweme?.toHostModel().orEmpty(),
                vm.rightAreaExtra,
                object : IHandleBySdkCallback {
                    override fun notifyShowButtonNames(buttonList: List<String>) {
                        buttonNames = buttonList
                    }

                    override fun handleBySdk(
                        buttonType: String,
                        extraInfo: JSONObject,
                        handleByHostCallback: IHandleByHostCallback
                    ) {
                        AosEventReporter.reportFunctionEnd(vm, feedItemState, buttonType)
                        // Yields false when there is no aweme, when it is live, or for any button
                        // other than "more", so the host handles those cases. "more" always yields
                        // true, even when the selected index is out of range or no holder is
                        // found.
                        val handled = aweme?.run {
                            if (this.isLive()) return@run false
                            val isMore = TextUtils.equals("more", buttonType)
                            if (isMore) {
                                val listState = vm.dataListLiveData.value!!
                                val list = listState.data
                                val currentIndex = vm.selectedPosition()

                                if (currentIndex in 0 until list.size) {
                                    val holder = adapter.getHolder(list[currentIndex])
                                    holder?.onMoreClick()
                                }
                                true
                            } else false
                        }
                        // Passes an empty JSON object as the extra data, and a null result counts
                        // as not handled.
                        handleByHostCallback.handleByHost(handled ?: false, JSONObject())
                    }
                },
            )

            if (view != null) {
                this.removeAllViews()
                this.addView(view)
                buttonNames?.forEach {
                    AosEventReporter.reportFunctionClick(vm, feedItemState, it)
                }
            }
        }
    }

    /**
     * When shown, the button finishes the activity on a debounced click, but only if the context
     * is an Activity.
     */
    protected fun onRefreshFail(showBack: Boolean) {
        val feedBackBtn = findViewById<View>(R.id.feed_back_btn)
        if (showBack) {
            ViewVisibilityUtils.visible(feedBackBtn)
            feedBackBtn.setOnClickListener(object : DebounceClickListener() {
                override fun onThrottledClick(v: View) {
                    if (context is Activity) {
                        (context as Activity).finish()
                    }
                }
            })
        } else {
            ViewVisibilityUtils.gone(feedBackBtn)
        }
    }

    /**
     * Registers a listener that runs on every prepare event, and after each one the player resumes
     * only if canAutoPlay returns true.
     */
    private fun initInitLoadingViews() {
        vm.getPageStatusController().addStatusListener(object: PlayerListener{
            override fun onPlayPrepared(playId: String?) {
                super.onPlayPrepared(playId)
                if (canAutoPlay()) {
                    vm.getPageStatusController().player.resume()
                }
            }
        })
    }

    /**
     * Returns true when the lifecycle is not RESUMED, when the feed is past its first page, when
     * the selected holder is neither a video nor a photo holder, or when that holder reports
     * isLoading() == false. Example: resumed, on the first page, with a video holder still
     * loading, the result is false and the player is not resumed. An out-of-range index also gives
     * false.
     */
    private fun canAutoPlay(): Boolean {
        if (lifecycle.currentState !== Lifecycle.State.RESUMED) return true
        if (!vm.isAtFirstPage()) return true
        val listState = vm.dataListLiveData.value!!
        val list = listState.data
        val index = vm.selectedPosition()
        if (index >= 0 && index < list.size) {
            val itemHolder = adapter.getHolder(list[index])
            // Only video and photo holders decide on their own
            val ret = itemHolder is VideoFeedVideoViewHolder || itemHolder is PhotoFeedViewHolder

            if (!ret) {
                return true
            } else {
                if (itemHolder != null && itemHolder.isLoading() == false) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * True only when the selected holder is a video or photo holder whose isPlaying() returns
     * true. Every other case, including an out-of-range index, returns false.
     */
    fun observeCurrentIndex(): Boolean {
        val listState = vm.dataListLiveData.value!!
        val list = listState.data
        val index = vm.selectedPosition()
        if (index >= 0 && index < list.size) {
            val itemHolder = adapter.getHolder(list[index])
            val ret = itemHolder is VideoFeedVideoViewHolder || itemHolder is PhotoFeedViewHolder

            if (!ret) {
                return false
            } else {
                if (itemHolder != null && itemHolder.isPlaying() == true) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * The map is created here on first call, so callers never see a null cache.
     */
    override fun findCachedView(id: Int): View? {
        var cachedMap: HashMap<Int, View>? = null
        if (viewCache11 ==null) {
            viewCache11 = hashMapOf()
        }
        cachedMap = viewCache11
        return cachedMap!!.getOrPut(id) {
            findViewById<View>(id)
        }
    }

}
