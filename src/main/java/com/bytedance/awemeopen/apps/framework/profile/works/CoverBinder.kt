/*
 * Chooses and loads the cover image for a works item. bindCover and bindPhotoTag branch on the
 * same FeedActionHandler checks: when canFollow is false and canShare is true, the first album
 * image is loaded and the photo tag is shown; in every other case the video cover is loaded and
 * the tag is hidden. For the video cover, the reset cover is tried first, then the origin cover if
 * flagged, then a dynamic or animated cover on API 23+ unless a static cover is forced, and last
 * the plain cover. Every request uses the default placeholder colour.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.widget.ImageView
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.utils.VideoCoverUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.Video
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2

object CoverBinder {
    fun bindCover(aweme: Aweme, imageView: AoImageView) {
        // canFollow is checked first; canShare decides only when canFollow is false, and the first
        // and last branches do the same thing.
        if (ServiceLocator.getService(FeedActionHandler::class.java).canFollow(aweme)) {
            bindVideoCover(aweme, imageView)
        } else if (ServiceLocator.getService(FeedActionHandler::class.java).canShare(aweme)) {
            bindImageAlbum(aweme, imageView)
        } else {
            bindVideoCover(aweme, imageView)
        }
    }

    /**
     * The branches mirror bindCover, so the tag is shown exactly when the album cover is loaded.
     */
    fun bindPhotoTag(aweme: Aweme, photoTag: ImageView) {
        if (ServiceLocator.getService(FeedActionHandler::class.java).canFollow(aweme)) {
            ViewVisibilityUtils.hide(photoTag)
        } else if (ServiceLocator.getService(FeedActionHandler::class.java).canShare(aweme)) {
            ViewVisibilityUtils.show(photoTag)
        } else {
            ViewVisibilityUtils.hide(photoTag)
        }
    }

    /**
     * 视频封面，有新封面就用新封面，否则按情况选用其他封面；
     * 没有视频时不加载封面。
     */
    private fun bindVideoCover(aweme: Aweme, view: AoImageView) {
        if (aweme.video != null) {
            if (aweme.video?.getResetCover() != null) {
                // 用新封面
                loadCover(VideoCoverUtils.pickResetCover(aweme.video!!), false, view)
            } else {
                if (aweme.isUseOriginCover) {
                    loadCover(aweme.video?.originCover, false, view)
                } else if (shouldUseVideoCover(aweme.video)) {
                    // 优先用动态封面
                    val coverModel = VideoCoverUtils.pickDynamicCover(aweme.video!!)
                    // Uses the dynamic cover when there is one; otherwise it falls back to the
                    // animated cover.
                    val displayCover = coverModel?.let {
                        it
                    } ?: run {
                        VideoCoverUtils.pickAnimatedCover(aweme.video!!)
                    }
                    // Only a dynamic or animated cover is loaded with the cover tag set.
                    if (displayCover != null) {
                        loadCover(displayCover, true, view)
                    } else {
                        loadCover(aweme.video?.cover, false, view)
                    }
                } else {
                    loadCover(aweme.video?.cover, false, view)
                }
            }
        } else {
            // With no video, the request carries an empty URL list.
            loadCover(null, false, view)
        }
    }

    /**
     * 图集封面，用第一张图集封面
     */
    private fun bindImageAlbum(aweme: Aweme, view: AoImageView) {
        // A null or empty image list, or a null URL list on the first image, gives an empty list.
        val list = if (aweme.imageList == null || aweme.imageList!!.size <= 0) {
            ArrayList<String>()
        } else {
            aweme.imageList?.get(0)?.urlList ?: ArrayList()
        }

        val imageRequest = ImageRequest2(list).apply {
            setPlaceholder(R.color.aos_bg_placeholder_default)
            applyDefaults()
        }
        view.loadImage(imageRequest)
    }

    private fun loadCover(imageModel: ImageModel2?, addCoverTag: Boolean, view: AoImageView) {
        // A null model gives an empty URL list rather than skipping the load, so the view still
        // gets a request.
        val list = imageModel?.urlList ?: ArrayList()
        val imageRequest = ImageRequest2(list).apply {
            setPlaceholder(R.color.aos_bg_placeholder_default)
            applyDefaults()
            setAddCoverTag(addCoverTag)
        }
        view.loadImage(imageRequest)
    }

    /**
     * Returns false for a null video, a forced static cover or an API level below 23; e.g. on API
     * 22 the plain cover is always used.
     */
    private fun shouldUseVideoCover(video: Video?): Boolean {
        if (video == null) {
            return false
        }
        if (video.isUseStaticCover()) {
            return false
        }
        return android.os.Build.VERSION.SDK_INT >= 23
    }
}
