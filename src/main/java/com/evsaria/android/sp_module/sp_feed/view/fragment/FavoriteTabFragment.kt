/*
 * Shows the user's watch history and favorite dramas as one vertical list on top of
 * BaseFeedFragment, with the two list parts in `tabs` handed to a HistoryFavoritePresenter.
 * User-info changes from UserConfigStore and favorite or history events from onEvent reload the
 * list at once when the page is visible. Otherwise they set `needsRefresh`, and
 * onVisibilityChanged turns that into a refresh the next time the page is shown. The
 * UserConfigStore listener is added in onViewCreated and removed in onDestroyView. Clicks on drama
 * cards open the detail page, and login requests go to the login dependency.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.UserInfo2
import com.evsaria.android.sp_module.shortplay.UserInfoListener
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry
import com.evsaria.android.sp_module.shortplay.event.HistoryStatusChangeEvent
import com.evsaria.android.sp_module.shortplay.user.UserConfigStore
import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.model.DramaItemChangeEvent
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.presenter.FeedPresenter
import com.evsaria.android.sp_module.sp_feed.presenter.HistoryFavoritePresenter
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.fragment.ui.LinearDividerItemDecoration
import com.evsaria.android.sp_module.utils.ViewMarginUtils

class FavoriteTabFragment : BaseFeedFragment(), UserInfoListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Set when the list changed while the page was hidden; refreshed on next show.
    private var needsRefresh: Boolean = false
    /**
     * Built on the first getEventParams call and then cached, so every later call returns the same
     * map holding only event_page = "collect".
     */
    private var eventParams: MutableMap<String, Any>? = null

    /**
     * History comes first and favorites second. HistoryFavoritePresenter receives the parts in
     * this order.
     */
    private val tabs: List<FeedContract.ListPart> = ArrayList<FeedContract.ListPart>().apply {
        add(FeedContract.ListPart(false, "rec_history"))
        add(FeedContract.ListPart(true, "drama_favorite"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the proxy reports isSupported, the method returns here and skips its whole body,
        // including the super call and the listener registration. The same early exit, or early
        // return of the proxy's result, opens most overrides in this class.
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                21536
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Paired with removeListener in onDestroyView, so a recreated view registers again after
        // the old one has removed itself.
        UserConfigStore.addListener(this)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 21543).isSupported) {
            return
        }
        super.onDestroyView()
        UserConfigStore.removeListener(this)
    }

    override fun onUserInfoChanged(currentUser: UserInfo2) {
        if (PatchProxy.proxy(
                arrayOf(currentUser),
                this,
                changeQuickRedirect,
                false,
                21534
            ).isSupported
        ) {
            return
        }
        // A reload is started only while the page is visible. A hidden page just records that it
        // is stale, so repeated changes while hidden lead to a single refresh later.
        if (isPageVisible()) {
            reloadData()
        } else {
            needsRefresh = true
        }
    }

    override fun getTopOffset(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21537
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The offset is a fixed 55 dp converted to pixels, with no status-bar part, unlike the
        // feed tab.
        return ViewMarginUtils.dipToPx(55f).toInt()
    }

    override fun createPresenter(): FeedPresenter {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21540
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as FeedPresenter
        }
        // The presenter is given the shared `tabs` list, so both list parts come from one
        // presenter.
        return HistoryFavoritePresenter(tabs)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21539
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecyclerView.LayoutManager
        }
        // Vertical and not reversed: history and favorites scroll top to bottom in presenter
        // order.
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21538
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecyclerView.ItemDecoration
        }
        return LinearDividerItemDecoration()
    }

    override fun getPreloadCount(): Int {
        // Returns 60 directly, with no proxy check, so this value cannot be replaced through the
        // proxy.
        return 60
    }

    override fun getEventParams(): Map<String, Any> {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21532
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Map<String, Any>
        }
        // Lazy init: a null cache means the map has not been built yet, and it is stored so the
        // next call reuses it.
        var map = eventParams
        if (map == null) {
            map = HashMap()
            map["event_page"] = "collect"
            eventParams = map
        }
        return map
    }

    override fun onVisibilityChanged(z: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (z) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                21535
            ).isSupported
        ) {
            return
        }
        super.onVisibilityChanged(z)
        // The refresh runs only when the page becomes visible and a change was recorded while
        // hidden. Clearing the flag afterwards stops later shows from refreshing again. This path
        // uses refresh(BY_USER), while visible changes use reloadData.
        if (z && needsRefresh) {
            getPresenter().refresh(FeedContract.RefreshType.BY_USER)
            needsRefresh = false
        }
    }

    override fun onEvent(event: QueueEntry) {
        if (PatchProxy.proxy(
                arrayOf(event),
                this,
                changeQuickRedirect,
                false,
                21542
            ).isSupported
        ) {
            return
        }
        super.onEvent(event)
        // These events reload at once when the page is visible. Otherwise they only set the flag
        // and the reload happens at the next show.
        if ((event is DramaItemChangeEvent && event.type == "favorite") || event is HistoryStatusChangeEvent) {
            if (isPageVisible()) {
                reloadData()
            } else {
                needsRefresh = true
            }
        }
    }

    override fun onItemClick(item: ViewItemData) {
        if (PatchProxy.proxy(
                arrayOf(item),
                this,
                changeQuickRedirect,
                false,
                21544
            ).isSupported
        ) {
            return
        }
        super.onItemClick(item)
        val activity = getActivity()
        // A detached fragment has no activity, so the click does nothing. Items whose data is not
        // a ShortPlayItem are also ignored. cellType 3 gives source "follow", and any other type,
        // for example 1, gives "history". Local history is looked up on each click.
        if (activity != null) {
            (item.itemData as? ShortPlayItem)?.let { shortPlayItem ->
                ShortPlayServiceImpl.getInst().openDramaDetail(
                    activity as Activity,
                    ShortDetailConfig(
                        shortPlayItem.shortplayId,
                        ShortPlayServiceImpl.getInst().queryLocalHistory(shortPlayItem.shortplayId),
                        if (item.cellType != 3) "history" else "follow",
                        shortPlayItem.subType,
                        shortPlayItem.toMap()
                    )
                )
            }
        }
    }

    override fun onRequireLogin() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                21545
            ).isSupported
        ) {
            return
        }
        super.onRequireLogin()
        val activity = getActivity()
        // Login is requested only while an activity is attached. Otherwise the request is dropped.
        if (activity != null) {
            ShortPlayServiceImpl.depends.getLoginDepend().login(activity)
        }
    }
}
