/*
 * Bundles the item view, slim container, page owner, lifecycle owner and optional player options
 * into one value that series-light presenters take as a whole.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.model

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.export.api.series.controller.PlayerOptions

data class SeriesLightParameters(
    val itemView: View,
    val slimView: ViewGroup,
    val vm: SeriesLightPagerOwner,
    val lifecycleOwner: LifecycleOwner,
    val config: PlayerOptions?,
)
