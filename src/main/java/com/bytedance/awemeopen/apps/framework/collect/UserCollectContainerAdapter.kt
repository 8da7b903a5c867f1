/*
 * Feeds a ViewPager with a single page, the user's works list, built on demand through a
 * FragmentProvider stored under its position in a SparseArray. The page factory reads the
 * adapter's fields at creation time, so updateUserInfo can change them before the page exists or
 * push them to the live page afterwards. findFragment finds an existing page in the host
 * fragment's child manager by the tag FragmentPagerAdapter gives it.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.bytedance.awemeopen.apps.framework.base.factory.FragmentFactory
import com.bytedance.awemeopen.apps.framework.base.factory.FragmentProvider
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.collect.works.UserCollectWorksFragment

class UserCollectContainerAdapter(
    private val viewPager: DmtViewPager,
    private val fragment: Fragment,
    enterAid: String?,
    enterIsLive: Boolean,
    userOpenId: String,
    hideLongPressTab: Boolean
) : FragmentPagerAdapter(fragment.childFragmentManager) {

    var enterAid: String? = enterAid
        private set
    var enterIsLive: Boolean = enterIsLive
        private set
    var userOpenId: String = userOpenId
        private set
    /**
     * Set only by the constructor; updateUserInfo leaves it unchanged, so every page built gets
     * the original value.
     */
    var hideLongPressTab: Boolean = hideLongPressTab
        private set
    /**
     * Keys are pager positions; getCount and getItem rely on them running from 0 to count minus 1
     * with no gaps.
     */
    private val pageFactories = SparseArray<FragmentFactory>()

    init {
        pageFactories.put(
            0,
            FragmentProvider(
                {
                    UserCollectWorksFragment::class.java
                }, {
                    // Reads the current adapter state, which may have been updated since construction
                    it.newInstance().apply {
                        arguments = Bundle().apply {
                            putString("argument_enter_aid", this@UserCollectContainerAdapter.enterAid)
                            putString("userOpenId", this@UserCollectContainerAdapter.userOpenId)
                            putBoolean("argument_enter_is_live", this@UserCollectContainerAdapter.enterIsLive)
                            putBoolean(
                                "argument_hide_long_press_tab",
                                this@UserCollectContainerAdapter.hideLongPressTab
                            )
                        }
                    }
                }
            )
        )
    }

    /**
     * Stores the aid, live flag and open id for pages created later, and passes them on to the works page
     * if it is already attached.
     */
    fun updateUserInfo(
        aweId: String?,
        isLive: Boolean,
        openId: String
    ) {
        this.enterIsLive = isLive
        this.enterAid = aweId
        this.userOpenId = openId
        (findFragment(0) as? UserCollectWorksFragment)?.loadUserWorks(aweId, isLive, openId)
    }

    override fun getCount(): Int {
        return pageFactories.size()
    }

    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when no fragment with this position's tag is
        // attached, so the factory builds a fresh page each time.
        return pageFactories.get(position).create()
    }

    private fun tagFor(position: Long): String {
        // Matches FragmentPagerAdapter's own tag of view id plus item id, and getItemId defaults
        // to the position, so position 0 on a pager with id 42 gives android:switcher:42:0.
        return "android:switcher:" + viewPager.id + ":" + position
    }

    fun findFragment(position: Int): Fragment? {
        // Returns null until the pager has instantiated that page.
        return fragment.childFragmentManager.findFragmentByTag(tagFor(position.toLong()))
    }

}
