/*
 * Pager adapter for the feed home with two fixed pages: position 0 is AosFeedsChannelFragment and
 * position 1 is AosProfileManagerFragment. Each page is a FragmentProvider whose lambda
 * instantiates the class. It then stores a page config, converted from the view model's
 * pageConfig, in the new fragment's arguments. Pages are managed by the host fragment's
 * childFragmentManager, so they belong to that fragment, not the activity.
 */
package com.bytedance.awemeopen.apps.framework.feed.home

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bytedance.awemeopen.apps.framework.base.factory.FragmentFactory
import com.bytedance.awemeopen.apps.framework.base.factory.FragmentProvider
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.profile.AosProfileManagerFragment
import com.bytedance.awemeopen.export.api.convert.PageConfigConverter

class FeedHomeContainerAdapter(
    fragment: Fragment,
    homeContainerViewModel: FeedHomeContainerViewModel
) : FragmentPagerAdapter(fragment.childFragmentManager) {
    /**
     * Keys are pager positions 0 and 1, so getCount, which is the array size, matches the valid
     * positions.
     */
    private val pages: SparseArray<FragmentFactory> = SparseArray()

    init {
        pages.put(0,
            FragmentProvider({ AosFeedsChannelFragment::class.java },
                {
                    val fragment = it.newInstance().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "FEED_PAGE_CONFIG_CONFIG_KEY",
                                PageConfigConverter.toFeedPageConfig(homeContainerViewModel.pageConfig)
                            )
                        }
                    }
                    return@FragmentProvider fragment
                }
            )
        )
        pages.put(1,
            FragmentProvider({ AosProfileManagerFragment::class.java },
                {
                    val fragment = it.newInstance().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "PROFILE_PAGE_CONFIG_CONFIG_KEY",
                                PageConfigConverter.toProfilePageConfig(homeContainerViewModel.pageConfig)
                            )
                        }
                    }
                    return@FragmentProvider fragment
                }
            )
        )
    }

    override fun getCount(): Int = pages.size()

    override fun getItem(position: Int): Fragment {
        // The pager asks only for positions below getCount, and each of those is a key put in
        // init.
        val fragmentFactory = pages[position]
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so each call here makes a new instance.
        return fragmentFactory.create()
    }
}
