/*
 * Shows a user's collected works in a three-column grid and keeps that list in step with collect
 * and uncollect actions. initData reads the fragment arguments and passes them to loadUserWorks,
 * which sets the view model's start page token, live flag and open id. setListeners links the
 * fragment to its parent's user info, builds the empty and error views, and registers a global
 * event observer and a collect callback; releaseResources removes both. Each collect change goes
 * through the view model's restore or hide call, and the returned pair decides whether the adapter
 * refreshes and whether the empty view shows.
 */
package com.bytedance.awemeopen.apps.framework.collect.works

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollHelper
import com.bytedance.awemeopen.apps.framework.collect.AmeCollectDecoration
import com.bytedance.awemeopen.apps.framework.collect.AosUserCollectFragment
import com.bytedance.awemeopen.apps.framework.collect.UserCollectViewModel
import com.bytedance.awemeopen.apps.framework.event.CollectFeedSelectedIndexEvent
import com.bytedance.awemeopen.apps.framework.feed.collect.UserCollectFeedStore.ProfileTab
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.profile.event.FragmentCreatedEvent
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.common.collect.CollectCallback
import com.bytedance.awemeopen.common.collect.CollectService
import kotlin.math.roundToInt

class UserCollectWorksFragment
    : AosRecyclerListFragment<FeedItemState, UserCollectWorksFragmentViewModel>(), ScrollHelper.ScrollableChild {

    private val tag2 = "ProfileWorksFragment"
    // Stays null unless the parent is an AosUserCollectFragment; each holder gets whatever value
    // this has when createViewHolder runs.
    private var openIdProvider: (() -> String)? = null

    // Acts only on events for this fragment's open id and the collect tab, and passes the selected
    // index to ScrollPreloadHelper together with this recycler view.
    private val eventObserver = Observer<CollectFeedSelectedIndexEvent> {
        if (it.userOpenId == viewModel.getUserOpenId() && it.profileType == ProfileTab.CollectTab) {
            ScrollPreloadHelper.onScrolled(it.selectedIndex , recyclerView)
        }
    }

    // Called by CollectService for any item id. A true status restores the item and a false status
    // hides it. The first flag of the pair triggers a full adapter refresh and the second flag
    // shows the empty state.
    private val collectListener = object : CollectCallback {
        override fun onCollectChanged(aid: String, collectStatus: Boolean) {
            val hasDataBefore: Pair<Boolean, Boolean> = if (collectStatus) {
                viewModel.restoreItem(aid)
            } else {
                viewModel.hideItem(aid)
            }
            if (hasDataBefore.first) {
                adapter.notifyDataSetChanged()
            }
            if (hasDataBefore.second) {
                statusView?.showEmpty()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without arguments, aid is null, isLive is false and openId is an empty string.
        val aid = arguments?.getString("argument_enter_aid","")
        val isLive = arguments?.getBoolean("argument_enter_is_live",false)?:false
        val openId = arguments?.getString("userOpenId","")?:""
        viewModel.isForbidLongPressArgs = arguments?.getBoolean("argument_hide_long_press_tab") ?: false
        loadUserWorks(aid, isLive, openId)
    }

    /**
     * 加载用户作品
     *
     * @param workId 要进入的作品id
     * @param isLive 要进入的作品是否是直播
     * @param userOpenId 这个用户的openid
     */
    fun loadUserWorks(workId: String?, isLive: Boolean, userOpenId: String) {
        // Without a view model the call returns at once and the values are not kept for a later
        // call.
        if (!hasViewModel()) {
            return
        }
        // The item id to enter becomes the first page token; a null id becomes an empty string.
        viewModel.nextPageToken = workId ?: ""
        viewModel.enterIsLive = isLive
        viewModel.setUserOpenId(userOpenId)
    }

    override fun initViews() {
        super.initViews()
        // Replaces whatever decoration sits at index 0 with a 1dp AmeCollectDecoration, converted
        // with the system display metrics; at density 3.0 that is 3px.
        recyclerView?.removeItemDecorationAt(0)
        recyclerView?.addItemDecoration(AmeCollectDecoration(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).roundToInt()))
    }

    override fun setListeners() {
        super.setListeners()
        EventBus.post(FragmentCreatedEvent(this::class.java.name, 0))
        setNeedRefresh(false)
        (parentFragment as? AosUserCollectFragment)?.apply {
            // The provider reads the parent's open id each time it is called, not once when it is
            // set.
            openIdProvider = { requireViewModel().openId }
            // Every emission from the parent, null included, resets the page size. Only a non-null
            // user replaces the open id.
            requireViewModel().userInfo.observe(this@UserCollectWorksFragment, {
                if (it != null) {
                    viewModel.setUserOpenId(it.openId)
                }
                viewModel.resetPageSize()
            })

            var flag = false
            requireViewModel().pageState.observe(this@UserCollectWorksFragment,
                Observer<Int> {
                    if (it < 0) {
                        return@Observer
                    }
                    if (it == 0) {
                        flag = true
                    } else {
                        if (flag) {
                            flag = false
                        }
                    }
                }
            )
        }
        initStatusView()
        setNeedRefresh(true)
        viewModel.markNewRetry()
        // observeForever is not tied to a lifecycle, so this observer stays active until
        // releaseResources removes it.
        EventBus.getLiveData(CollectFeedSelectedIndexEvent::class.java).observeForever(eventObserver)
        ServiceLocator.getService(CollectService::class.java).registerCollectCallback(collectListener)
    }

    override fun releaseResources() {
        // Removes both registrations made in setListeners; any other teardown order would leave
        // the callbacks active after the fragment is released.
        super.releaseResources()
        EventBus.getLiveData(CollectFeedSelectedIndexEvent::class.java).removeObserver(eventObserver)
        ServiceLocator.getService(CollectService::class.java).unregisterCollectCallback(collectListener)
    }

    override fun onDataLoaded(dataList: List<FeedItemState>, hasMore: Boolean) {
    }

    /**
     * 作品列表获取失败
     */
    override fun onInitialFailed() {
    }

    override fun onRangeInserted(positionStart: Int, itemCount: Int, items: List<FeedItemState>, hasMore: Boolean) {
        // The page size is reset after every inserted page and after a failed load-more, so each
        // later request starts from the default size.
        viewModel.resetPageSize()
    }

    override fun onLoadMoreFailed() {
        viewModel.resetPageSize()
    }

    private fun initStatusView() {
        // The empty view is always set, but the error view is only set when a status view exists.
        val builder = DmtStatusView.Builder.createDefaultBuilder(context)
        builder.setEmptyView(createEmptyView(R.drawable.aos_profile_ic_content_empty,
            R.string.aos_collect_user_no_content,
            R.string.aos_collect_user_publish_prompt))
        if (statusView != null) {
            builder.setErrorView(createErrorView(R.drawable.aos_profile_ic_content_empty,
                R.string.aos_collect_user_net_error,
                R.string.aos_collect_user_net_error_prompt))
        }
        statusView?.setBuilder(builder)
        // Pushes the first status child down by 65dp; at density 2.75 that is 178.75, which rounds
        // to 179px.
        statusView?.getStatusViewAt(0)?.setPadding(0,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, Resources.getSystem().displayMetrics).roundToInt(), 0, 0)
        statusView?.reset()
    }

    private fun createEmptyView(@DrawableRes imageId: Int, @StringRes title: Int, @StringRes content: Int): View {
        // statusView is passed only to supply layout params; because attachToRoot is false, the
        // builder decides where the view is attached.
        val emptyView: View = LayoutInflater.from(getContext())
            .inflate(R.layout.aos_profile_view_baned_or_empty_info, (statusView) as ViewGroup?, false)

        // A 190dp top inset moves the image and text down; at density 2.0 this is 380px.
        emptyView.findViewById<LinearLayout>(R.id.ll_empty_container).setPadding(0,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190f, Resources.getSystem().displayMetrics).roundToInt(), 0, 0)

        emptyView.findViewById<ImageView>(R.id.image_info).setImageResource(imageId)

        emptyView.findViewById<TextView>(R.id.title_info).setText(title)
        emptyView.findViewById<TextView>(R.id.content_info).setText(content)

        return emptyView
    }

    private fun createErrorView(@DrawableRes imageId: Int, @StringRes title: Int, @StringRes content: Int): View {
        // Same steps as createEmptyView, but it inflates the network-error layout.
        val emptyView: View = LayoutInflater.from(getContext())
            .inflate(R.layout.aos_profile_view_net_error_info,
                (statusView) as ViewGroup?, false)

        emptyView.findViewById<LinearLayout>(R.id.ll_empty_container).setPadding(0,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190f, Resources.getSystem().displayMetrics).roundToInt(), 0, 0)

        emptyView.findViewById<ImageView>(R.id.image_info).setImageResource(imageId)

        emptyView.findViewById<TextView>(R.id.title_info).setText(title)
        emptyView.findViewById<TextView>(R.id.content_info).setText(content)

        return emptyView
    }

    override fun getListView(): View? {
        return recyclerView
    }

    override fun getStatusViewHeight(): Int {
        // Returns 0 when there is no status view or it has no current view.
        return statusView?.statusView?.height ?: 0
    }

    override fun getViewModelClass(): Class<UserCollectWorksFragmentViewModel> {
        return UserCollectWorksFragmentViewModel::class.java
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): AosRecyclerItemViewHolder<FeedItemState> {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.aos_profile_item_aweme, parent, false)
        // Every holder wraps a CollectWorksHolder that shares this fragment, the view model, the
        // activity and the open id provider.
        return UserCollectWorkViewHolder(
            CollectWorksHolder(
                view, parent,
                this,
                viewModel, activity,
                openIdProvider
            )
        )
    }

    override fun getItemType(position: Int, item: FeedItemState): Int {
        // Every position uses the same view type, so one holder layout serves the whole list.
        return 1
    }

    override fun getSpanCount(): Int {
        // The grid has three columns.
        return 3
    }

    companion object
}
