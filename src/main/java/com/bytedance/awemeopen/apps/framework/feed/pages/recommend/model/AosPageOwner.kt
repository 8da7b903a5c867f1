/*
 * Groups a page's activity, views and lifecycle and ViewModel owners. The data class copy is
 * shallow, so copies share one mutable map.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

data class AosPageOwner(
    val activity: Activity,
    val rootView: View,
    val viewPager: ViewGroup,
    val lifecycleOwner:LifecycleOwner,
    val viewModelStoreOwner:ViewModelStoreOwner,
    val isMultiTab: Boolean = false,
    val map: MutableMap<String, Any> = mutableMapOf(),
    // 写评论的高度
    val writeCommentHeight:Int = 0,
)
