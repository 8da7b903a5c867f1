/*
 * Shows the user's short-play watch history as a vertical list backed by
 * DramaHistoryFeedPresenter, with a select mode for deleting entries. A host toggles select mode
 * through setSelectMode, which puts the presenter in check mode, shows the bottom delete panel and
 * turns off pull-to-refresh. While selecting, onRefreshResult keeps selectedItems in step with the
 * user's checks and dims or lights the delete button. Confirming the delete dialog sends the
 * selected ids to IShortPlayService, then removes those rows from the presenter and tells the host
 * whether any history is left.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.api.FeedRefreshListener
import com.evsaria.android.sp_module.sp_feed.api.FeedVisibilityListener
import com.evsaria.android.sp_module.sp_feed.presenter.FeedErrorUtil
import com.evsaria.android.sp_module.sp_feed.presenter.FeedPresenter
import com.evsaria.android.sp_module.sp_feed.presenter.DramaHistoryFeedPresenter
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.fragment.ui.LinearDividerItemDecoration
import com.evsaria.android.sp_module.sp_feed.widget.CommonLoadingAnimator
import com.evsaria.android.sp_module.utils.DebouncedClickListener

/**
 * Also acts as the FeedRefreshListener whose onRefreshResult reports each item checked or
 * unchecked in select mode.
 */
class HistoryFragment : BaseFeedFragment(), FeedRefreshListener {

    private var selectMode = false
    private var host: FeedVisibilityListener? = null
    private var extraParams: Map<String, Any>? = null
    private var lastSelectMode = false
    private var deleting = false
    /**
     * Items checked in select mode; emptied on every setSelectMode call and read when the delete
     * is confirmed.
     */
    private val selectedItems = ArrayList<ViewItemData>()
    private val loadingAnimator = CommonLoadingAnimator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment with docker() as a dependency.
        docker().addDockerDependency(this)

        // The delete button is debounced so that quick repeated taps do not open several confirm
        // dialogs.
        view.findViewById<TextView>(R.id.feedui_drama_history_tv_delete)
            .setOnClickListener(DebouncedClickListener.create {
                showDeleteDialog()
            })

        errorHelper().setEmptyButtonResId(R.string.sp_feedui_drama_history_empty_btn)
        errorHelper().setEmptyTextResId(R.string.sp_feedui_drama_history_empty_tip)
        // The empty-state button opens the home page, and only does so while the fragment has a
        // context.
        errorHelper().emptyListener = (object : FeedErrorUtil.EmptyActionListener {
            override fun onEmptyAction() {
                context?.let {
                    ShortPlayServiceImpl.depends.routerDepend().openHome(it)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.sp_fragment_history_list
    }

    fun setHost(host: FeedVisibilityListener) {
        this.host = host
    }

    /**
     * The host passed here replaces any host set earlier. The selection is cleared and the delete
     * button dimmed to 0.4 on both entering and leaving select mode, so no checks carry over.
     */
    fun setSelectMode(sel: Boolean, host: FeedVisibilityListener) {
        this.host = host
        this.selectMode = sel

        selectedItems.clear()
        requireView().findViewById<TextView>(R.id.feedui_drama_history_tv_delete).alpha = 0.4f
        (presenter() as DramaHistoryFeedPresenter).setCheckMode(sel)
        requireView().findViewById<CardView>(R.id.feedui_drama_history_btm_panel).visibility =
            if (selectMode) View.VISIBLE else View.GONE
        // Pull-to-refresh is off while selecting, so the list cannot reload under the user's
        // checks.
        refreshView().setEnabled(!selectMode)
        lastSelectMode = selectMode
    }

    override fun onListLoaded(
        list: List<FeedContract.ViewItemWrapper>,
        cacheType: FeedContract.CacheType
    ) {
        super.onListLoaded(list, cacheType)
        // The host is told the list is visible only for a non-empty result; an empty load leaves
        // the host's state unchanged.
        if (list.isNotEmpty()) {
            host?.onVisibilityChanged(true)
        }
    }

    /**
     * A true value adds the item and false removes it; remove drops only the first equal entry.
     * The delete button is at full opacity while at least one item is selected and at 0.4
     * otherwise.
     */
    override fun onRefreshResult(refreshed: Boolean, item: ViewItemData) {
        if (refreshed) {
            selectedItems.add(item)
        } else {
            selectedItems.remove(item)
        }

        if (selectedItems.isEmpty()) {
            requireView().findViewById<TextView>(R.id.feedui_drama_history_tv_delete).alpha = 0.4f
        } else {
            requireView().findViewById<TextView>(R.id.feedui_drama_history_tv_delete).alpha = 1f
        }
    }

    /**
     * Reads lastSelectMode, which setSelectMode sets as its last step, so this stays true until
     * select mode is first entered.
     */
    override fun isNotSelecting(): Boolean {
        return !lastSelectMode
    }

    /**
     * Does nothing with an empty selection or when the fragment has no activity.
     */
    private fun showDeleteDialog() {
        if (selectedItems.isEmpty()) {
            return
        }

        activity?.let {
            HistoryConfirmDialog(it, object : ConfirmCallback {
                override fun onConfirm() {
                    setLoading(true)
                    deleting = true

                    // Only ShortPlayItem entries give an id; items of any other type are skipped,
                    // so the id list can be shorter than the selection.
                    val itemIds = ArrayList<Long>()
                    for (it in selectedItems) {
                        var dramaItem = it.itemData as? ShortPlayItem
                        dramaItem?.let { item ->
                            itemIds.add(item.shortplayId)
                        }
                    }

                    ServiceManager.getService(IShortPlayService::class.java).deleteHistory(itemIds, object: SimpleCallback {
                        override fun onSuccess() {
                            deleting = false
                            // UI updates run only while the activity is neither finishing nor
                            // destroyed, since the callback can arrive after the screen has
                            // closed.
                            activity?.let {
                                if (!it.isFinishing && !it.isDestroyed) {
                                    setLoading(false)

                                    (presenter() as DramaHistoryFeedPresenter).removeItems(selectedItems)
                                    host?.onReset()
                                    // After the rows are removed, the host learns whether any
                                    // history remains, which lets it hide the list once everything
                                    // is deleted.
                                    host?.onVisibilityChanged(!presenter().feedItems.isEmpty())

                                    ShortPlayServiceImpl.depends.toastDepend().showToast(
                                        context!!, context?.getString(R.string.sp_feedui_drama_history_delete_toast) ?: ""
                                    )
                                }
                            }
                            com.bytedance.sdk.djx.core.business.budrama.b.d().b(itemIds)
                        }

                        override fun onFailure(message: String) {
                            deleting = false
                            // Both returns leave onFailure itself, because let is inline: nothing
                            // more happens when the activity is null, finishing or destroyed.
                            activity?.let {
                                if (it.isFinishing || it.isDestroyed) {
                                    return
                                }
                            } ?: return

                            setLoading(false)
                            ShortPlayServiceImpl.depends.toastDepend()
                                .showToast(context!!,
                                    context?.getString(R.string.sp_error_network_unavailable) ?: "")
                        }

                    })
                }

                override fun onCancel() {
                }

            }).show()
        }
    }


    /**
     * Ignored once the fragment is detached or destroyed. Showing also needs a context, and the
     * animation is attached to the view with id root.
     */
    fun setLoading(loading: Boolean) {
        if (!isAdded || isDestroyed) {
            return
        }

        if (!loading) {
            loadingAnimator.hide()
        } else {
            context?.let {
                loadingAnimator.show(
                    it,
                    view?.findViewById<RelativeLayout>(R.id.root),
                    CommonLoadingAnimator.AnimType.ANIM_DARK
                )
            }
        }
    }


    override fun createPresenter(): FeedPresenter {
        return DramaHistoryFeedPresenter()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return LinearDividerItemDecoration()
    }

    /**
     * Without extraParams, a new map is built on every call. For example, with an enter_from
     * argument of "home" the result is {event_page=all_history, enter_from=home}; with no such
     * argument only event_page is set.
     */
    override fun getReportParams(): Map<String, Any> {
        return extraParams ?: HashMap<String, Any>().also {
            it["event_page"] = "all_history"
            arguments?.getString("enter_from")?.let { from ->
                it["enter_from"] = from
            }
        }
    }

    /**
     * Only ShortPlayItem rows open the detail page, which receives the item's id, its locally
     * stored history, the "all_history" source, its subType and the item's fields as log params.
     */
    override fun onItemClick(item: ViewItemData) {
        super.onItemClick(item)
        activity?.let {activity ->
            val dramaItem = item.itemData as? ShortPlayItem
            dramaItem?.let {
                ShortPlayServiceImpl.getInst().openDramaDetail(
                    activity,
                    ShortDetailConfig(
                        it.shortplayId,
                        ShortPlayServiceImpl.getInst().queryLocalHistory(it.shortplayId),
                        "all_history",
                        it.subType,
                        logParams = it.toMap())
                )
            }
        }
    }

    override fun isItemSelectable(item: ShortPlayItem): Boolean {
        return false
    }

    override fun getPageType(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
