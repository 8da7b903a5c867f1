/*
 * Serves the two child pages of the profile's view pager. Position 0 is a works fragment and
 * position 1 is a likes fragment, each built by a factory in a SparseArray. FragmentPagerAdapter
 * calls getItem only when no fragment with that position's tag exists, so the enter arguments are
 * read from the current fields at creation time. setEnterParams stores new values for later
 * creations and also pushes them to fragments that already exist.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bytedance.awemeopen.apps.framework.base.factory.FragmentFactory
import com.bytedance.awemeopen.apps.framework.base.factory.FragmentProvider
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.profile.likes.UserProfileLikesFragment
import com.bytedance.awemeopen.apps.framework.profile.works.UserProfileWorksFragment

class UserProfileWorksContainerAdapter(
    private val viewPager: DmtViewPager,
    private val parentFragment: Fragment,
    enterAid: String?,
    enterIsLive: Boolean,
    hideLongPressTab: Boolean,
) : FragmentPagerAdapter(parentFragment.childFragmentManager) {
    private var enterAid: String? = enterAid
    private var enterIsLive: Boolean = enterIsLive
    private var hideLongPressTab: Boolean = hideLongPressTab
    /**
     * Keys are the page positions, and getCount is the number of entries, here 2.
     */
    private val fragmentFactories: SparseArray<FragmentFactory> = SparseArray()

    init {
        fragmentFactories.put(
            0,
            FragmentProvider(
                {
                    UserProfileWorksFragment::class.java
                },
                {
                    val fragment = it.newInstance()
                    fragment.arguments = Bundle().apply {
                        // The two fragments read different bundle keys for the same flag, so each
                        // key must match what its fragment expects.
                        putString("argument_enter_aid", getEnterAid())
                        putBoolean("argument_enter_is_live", isEnterIsLive())
                        putBoolean("argument_hide_long_press_tab", isHideLongPressTab())
                    }
                    fragment
                }
            )
        )

        fragmentFactories.put(
            1,
            FragmentProvider(
                {
                    UserProfileLikesFragment::class.java
                },
                {
                    val fragment = it.newInstance()
                    fragment.arguments = Bundle().apply {
                        putBoolean("hideLongPressTab", isHideLongPressTab())
                    }
                    fragment
                }
            )
        )
    }

    fun getEnterAid(): String? {
        return enterAid
    }

    fun isEnterIsLive(): Boolean {
        return enterIsLive
    }

    fun isHideLongPressTab(): Boolean {
        return hideLongPressTab
    }

    /**
     * hideLongPressTab is not changed here. Fragments not yet created simply return null from
     * getFragmentAt and later pick up the new fields in their bundle.
     */
    fun setEnterParams(enterAid: String?, enterIsLive: Boolean) {
        this.enterIsLive = enterIsLive
        this.enterAid = enterAid
        (getFragmentAt(0) as? UserProfileWorksFragment?)?.applyEnterState(
            enterAid,
            enterIsLive
        )

        (getFragmentAt(1) as? UserProfileLikesFragment?)?.updateProfileTarget(
            enterAid,
            enterIsLive
        )
    }

    fun getFragmentAt(position: Int): Fragment? {
        // With the default item id equal to the position, position 1 on a pager with id 42 gives
        // "android:switcher:42:1". This is the tag FragmentPagerAdapter assigns to the fragment it
        // creates.
        val tag = buildFragmentTag(position.toLong())
        return parentFragment.childFragmentManager.findFragmentByTag(tag)
    }

    override fun getCount(): Int {
        return fragmentFactories.size()
    }

    private fun buildFragmentTag(viewId: Long): String {
        // Uses the id of the pager this adapter was built with, which must be the pager it is
        // attached to or lookups find nothing.
        return "android:switcher:" + this.viewPager.id + ":" + viewId
    }

    override fun getItem(position: Int): Fragment {
        // A position with no registered factory makes SparseArray.get return null.
        return fragmentFactories.get(position).create()
    }
}
