/*
 * Bundles the item view, pager, view model, optional activity, lifecycle owner and
 * description-visibility config into one immutable value.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.ui.SeriesDescVisibility

/**
 * bottomMargin is a function, so every read recomputes the margin when it is called.
 */
data class SeriesGroupParameters(
    val itemView: View,
    val viewPager: ViewGroup,
    val viewModel: SeriesFeedFeedViewModel,
    val activity: Activity?,
    val lifecycleOwner: LifecycleOwner,
    val feedPageConfig: SeriesDescVisibility,
    val bottomMargin: () -> Int,
)
