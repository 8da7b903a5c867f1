/*
 * Groups what a photo page is handed: its own default SlidesPhotosConfig, optional touch, gesture,
 * click and long-click listeners, and an optional Aweme feed item, all of them freely
 * reassignable.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.ImageGestureListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.TouchInterceptor
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class PhotoPageCallbacks {
    var config = SlidesPhotosConfig()
    var pageListener: TouchInterceptor? = null
    var itemListener: ImageGestureListener? = null
    var longClickListener: View.OnLongClickListener? = null
    var clickListener: View.OnClickListener? = null
    var feedItem: Aweme? = null
}
