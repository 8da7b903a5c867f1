/*
 * Backs a ViewPager of feed category tabs. It keeps the category list, builds a page fragment for
 * each category according to its view type, and tells fragments when they become selected or
 * unselected. updateData merges a new list into the current one, matching items by primaryListId.
 * Because getItemId returns that id, a page's fragment stays cached across updates unless it is
 * removed. If an item's immersive flag flips while its page is showing, the change waits in
 * pendingItem and setPrimaryItem applies it once the user leaves that page.
 */
package com.evsaria.superb.feedui.view.tabv2

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.ies.uikit.base.IPageSelectable
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.ShortFeedConfig
import com.evsaria.android.uikit.base.IPositionSelectable
import com.evsaria.android.uikit.widget.categorytab.CategoryTabColorConfig
import com.evsaria.android.uikit.widget.categorytab.ICategoryTabAdapter
import com.evsaria.android.web.BaseBrowserFragment
import com.evsaria.superb.feedui.bean.CategoryItem
import com.evsaria.superb.feedui.repo.FeedCategoryRepo
import com.evsaria.superb.feedui.view.BaseFeedFragment
import com.evsaria.superb.feedui.view.BaseImmersiveListFragment
import com.evsaria.superb.feedui.view.FeedListFragment
import com.evsaria.superb.feedui.view.FeedWebFragment
import com.evsaria.superb.feedui.view.ImmersiveFeedListFragment

class FeedTabAdapterV2(fm: FragmentManager, private val viewPager: ViewPager) : FragmentPagerAdapter(fm), ICategoryTabAdapter {

    private val fragmentManager = fm
    private var defaultChannel: Int? = null
    private val categoryItemList = ArrayList<CategoryItem>()
    /**
     * Starts at -1, so the first setPrimaryItem call always counts as a page change and finds no
     * previous fragment.
     */
    var currentPosition = -1
        private set
    /**
     * Stays true until the first non-empty list arrives.
     */
    var hasImmersiveItems: Boolean = true
        private set
    var selectListener: FragmentSelectionListener? = null
    /**
     * Holds a replacement item whose page was on screen when it arrived; the old item stays in the
     * list until setPrimaryItem swaps it in.
     */
    private var pendingItem: CategoryItem? = null
    private val fragmentTagsByPosition = SparseArray<String>()
    /**
     * Maps primaryListId to the FragmentManager tag; getFragmentByPosition and updateData use it
     * to reach live fragments.
     */
    private val fragmentTagsByListId = SparseArray<String>()

    override fun getTabViewPager(): ViewPager {
        return viewPager
    }

    fun updateData(dataList: List<CategoryItem>, defaultChannel: Int?) {
        // An empty list is ignored, so the previous tabs and defaultChannel stay as they were.
        if (dataList.isEmpty()) return
        this.defaultChannel = defaultChannel
        this.pendingItem = null
        if (categoryItemList.size == 0) {
            refreshImmersiveFlag(dataList)
            categoryItemList.addAll(dataList)
            notifyDataSetChanged()
        } else {
            // New items not in the old list are simply taken in, and old items missing from it are
            // dropped; getItemPosition then returns POSITION_NONE for their fragments.
            val newList = ArrayList(dataList)
            categoryItemList.forEach {
                val newIndex = newList.indexOfFirst { newItem ->
                    newItem.primaryListId == it.primaryListId
                }
                if (newIndex >= 0) {
                    val newItem = newList[newIndex]
                    val fragment = fragmentTagsByListId.get(it.primaryListId)?.let { tag -> fragmentManager.findFragmentByTag(tag) }
                    // A flipped immersive flag needs a different fragment class.
                    // FragmentPagerAdapter reuses a fragment found under the tag built from the
                    // item id, so the old fragment has to be removed before getItem will run
                    // again.
                    if (it.isImmersive != newItem.isImmersive) {
                        // The page being viewed is not torn down. The old item is kept at the new
                        // index, and the swap is deferred to setPrimaryItem.
                        if (newIndex == viewPager.currentItem) {
                            pendingItem = newItem
                            newList[newIndex] = it
                        } else {
                            if (fragment != null) {
                                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                                // Runs the removal at once, so the fragment is already gone when
                                // notifyDataSetChanged makes the ViewPager instantiate pages
                                // again.
                                fragmentManager.executePendingTransactions()
                            }
                        }
                    } else {
                        // A change only to personalization keeps the fragment and asks it to
                        // reload instead.
                        if (fragment != null && it.isOpenPersonalized != newItem.isOpenPersonalized) {
                            (fragment as? BaseFeedFragment)?.refresh("personalized", false)
                        }
                    }
                }
            }
            refreshImmersiveFlag(newList)
            categoryItemList.clear()
            categoryItemList.addAll(newList)
            notifyDataSetChanged()
        }
    }

    private fun refreshImmersiveFlag(list: List<CategoryItem>) {
        if (list.isEmpty()) {
            hasImmersiveItems = false
        } else {
            // Reads _isImmersive, not isImmersive, on each item.
            hasImmersiveItems = list.any { it._isImmersive }
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        val lastPosition = currentPosition
        // The ViewPager calls this method repeatedly for the same page, so work is done only when
        // the position actually changes.
        if (lastPosition != position) {
            currentPosition = position
            // Looked up before any removal below, so the unselect callbacks further down still
            // reach this fragment.
            val lastFragment = getFragmentByPosition(lastPosition)

            pendingItem?.let { newItem ->
                if (newItem.primaryListId.toLong() == getItemId(lastPosition)) {
                    pendingItem = null
                    categoryItemList[lastPosition] = newItem
                    refreshImmersiveFlag(categoryItemList)
                    if (lastFragment != null) {
                        fragmentManager.beginTransaction().remove(lastFragment).commitAllowingStateLoss()
                        fragmentManager.executePendingTransactions()
                        // Called only when a fragment was removed, so getItem builds the
                        // replacement with the new immersive type.
                        notifyDataSetChanged()
                    }
                }
            }

            // 更新 Fragment 选中状态
            val lastSelectableFragment = lastFragment as? IPositionSelectable
            lastSelectableFragment?.onUnselected(lastPosition) // 将上一个 Fragment 置为未选中
            val currentSelectableFragment = obj as? IPositionSelectable
            currentSelectableFragment?.onSelected(position) // 将当前 Fragment 置为选中

            (lastFragment as? IPageSelectable)?.onPageUnselected()
            (obj as? IPageSelectable)?.onPageSelected()

            // Passes null when the primary object is not a Fragment.
            selectListener?.onFragmentSelected(position, obj as? Fragment)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)

        // 存储 Fragment Tag（仅用于 Fragment 查找）
        if (fragment is Fragment) {
            fragment.tag?.let {
                // Written here but not read by any code in this class.
                fragmentTagsByPosition.put(position, it)
            }
        }

        getCategoryItem(position)?.let { item ->
            if (fragment is Fragment) {
                fragment.tag?.let {
                    fragmentTagsByListId.put(item.primaryListId, it)
                }
            }
        }
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        if (position < 0 || position >= categoryItemList.size) {
            // An out-of-range position gets a blank fragment instead of throwing.
            return Fragment()
        }
        val item = categoryItemList[position]
        return createFragment(item)
    }

    fun getCategoryItem(index: Int): CategoryItem? {
        return if (index >= 0 && index < categoryItemList.size) {
            categoryItemList[index]
        } else {
            null
        }
    }

    private fun createFragment(item: CategoryItem): Fragment {
        // Every fragment type gets these arguments. getItemPosition later reads
        // bundle_primary_list_id to find the page again.
        val bundle = Bundle().apply {
            putInt("bundle_primary_list_id", item.primaryListId)
            putInt("bundle_parent_channel", item.parentChannel)
            putString("bundle_list_name", item.listName)
            putString("bundle_event_type", item.eventName)
            putBoolean("is_immersive", item.isImmersive)
            putString("bundle_channel_extra", org.eclipse.jetty.util.a.a.a(item.channelExtra) ?: "")
            // The default channel is added only when set, so only fragments created after
            // updateData passes one receive it.
            defaultChannel?.let {
                putInt("bundle_default_channel", it)
            }
        }
        if (item.viewType == 5) {
            val fragment =
                ServiceManager.getService(IShortPlayService::class.java).createFeedFragment(
                    ShortFeedConfig(
                        item.primaryListId.toString(),
                        item.eventName ?: "",
                        ShortPlayCallbackAdapter(item.primaryListId.toString())
                    )
                )
            // The bundle is merged into the service fragment's existing arguments; if it has none,
            // the keys are not added, and getItemPosition then returns POSITION_NONE for it.
            fragment.arguments?.apply {
                putAll(bundle)
            }
            return fragment
        }
        if (item.viewType == 0) {
            if (item.isImmersive) {
                // Among immersive items, only the list id equal to CellTypeIds.typeTenThousandFour
                // gets ImmersiveFeedListFragment.
                return if (item.primaryListId == CellTypeIds.typeTenThousandFour) {
                    ImmersiveFeedListFragment().apply {
                        arguments = bundle
                    }
                } else {
                    BaseImmersiveListFragment().apply {
                        arguments = bundle
                    }
                }
            }
            return FeedListFragment().apply {
                arguments = bundle
            }
        }
        if (item.viewType == CategoryItem.VIEW_TYPE_WEB) {
            return FeedWebFragment().apply {
                arguments = bundle.apply {
                    // The URL is stored even when webViewData is null, in which case it is null.
                    putString(BaseBrowserFragment.EXTRA_URL, item.webViewData?.url)
                }
            }
        }
        // Any other viewType gets an empty placeholder page.
        return Fragment()
    }

    override fun getCount(): Int {
        return categoryItemList.size
    }

    override fun getItemId(position: Int): Long {
        // Positions out of range return 0L, which setPrimaryItem relies on when currentPosition is
        // still -1.
        return if (position in 0..categoryItemList.size - 1) {
            categoryItemList[position].primaryListId.toLong()
        } else {
            0L
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categoryItemList[position].listName
    }

    override fun getItemPosition(obj: Any): Int {
        val fragment = obj as? Fragment
        // Fragments without the id, such as blank placeholders, get -1 and so POSITION_NONE, which
        // makes the ViewPager destroy them on the next notify.
        val primaryListId = fragment?.arguments?.getInt("bundle_primary_list_id", -1) ?: -1
        if (primaryListId >= 0) {
            // Example: the list goes from ids [10, 20, 30] to [20, 10]. The fragment for 10
            // returns 1, and the fragment for 30 returns POSITION_NONE.
            val existingIndex = categoryItemList.indexOfFirst { it.primaryListId == primaryListId }
            return if (existingIndex >= 0) {
                existingIndex
            } else {
                POSITION_NONE
            }
        }
        return POSITION_NONE
    }

    override fun getTabColorConfig(index: Int): CategoryTabColorConfig? {
        // Any failure, including an index out of range, gives null instead of a color config.
        return try {
            CategoryItem.toCategoryTab(categoryItemList[index])
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns null when the page has never been instantiated or its fragment was removed.
     */
    fun getFragmentByPosition(i: Int): Fragment? {
        return getCategoryItem(i)?.let { item ->
            fragmentTagsByListId.get(item.primaryListId)?.let { tag ->
                fragmentManager.findFragmentByTag(tag)
            }
        }
    }

    fun findPositionByListId(listId: Int): Int {
        var index = 0
        categoryItemList.forEach {
            if (it.primaryListId == listId) {
                return index
            }
            // Also matches child channels. Example: if channel 7 is listed under the parent at
            // index 2, findPositionByListId(7) returns 2.
            val temp = FeedCategoryRepo.getChannelsByParent(it.primaryListId)?.firstOrNull {
                it.primaryListId == listId
            }
            if (temp != null) {
                return index
            }
            index++
        }
        // -1 means neither a tab nor any of its child channels has this id.
        return -1
    }
}
