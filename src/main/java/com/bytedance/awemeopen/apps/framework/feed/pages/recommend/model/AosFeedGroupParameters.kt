/*
 * Bundles the views, view model, page owner, impression callback and bar state that feed holders
 * and presenters receive. Because bottomMargin is a function, the margin is read each time it is
 * called.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.export.api.impression.ImpressionCallback

data class AosFeedGroupParameters(
    val itemView: View,
    val viewPager: ViewGroup,
    val viewModel: FeedPagerListViewModel,
    val activity: Activity?,
    val pageOwner: AosPageOwner,
    val impression: ImpressionCallback,
    val feedPageConfig: FeedBarState,
    val bottomMargin: () -> Int
)
