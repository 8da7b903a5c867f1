/*
 * Chooses which cover image of a video to load. A cover counts as usable only when its URL list is
 * non-empty and its first URL is non-empty. Optimized, blur and reset variants fall back to the
 * plain cover, while the animated and dynamic variants return null instead. Every pick method
 * needs a non-null video.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.awemeopen.bizmodels.feed.Video;
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2;
import com.bytedance.awemeopen.apps.framework.utils.CollectionUtils2;

public class VideoCoverUtils {
    public VideoCoverUtils() {
    }

    public static boolean isValidCover(@Nullable ImageModel2 cover) {
        if (cover == null) {
            return false;
        } else {
            // Only the first URL is checked, so a list whose first entry is an empty string is
            // invalid even if later entries are set.
            return CollectionUtils2.isEmpty(cover.getUrlList()) ? false : !TextUtils.isEmpty((CharSequence)cover.getUrlList().get(0));
        }
    }

    public static ImageModel2 pickOptimizedCover(Video video) {
        // The plain cover is returned without the validity check.
        return isValidCover(video.getOptimizedCover()) ? video.getOptimizedCover() : video.getCover();
    }

    public static ImageModel2 pickBlurCover(Video video) {
        return isValidCover(video.blurCover) ? video.blurCover : video.getCover();
    }

    public static ImageModel2 pickResetCover(Video video) {
        return isValidCover(video.getResetCover()) ? video.getResetCover() : video.getCover();
    }

    public static ImageModel2 pickAnimatedCover(Video video) {
        return isValidCover(video.getAnimatedCover()) ? video.getAnimatedCover() : null;
    }

    public static ImageModel2 pickDynamicCover(Video video) {
        return isValidCover(video.getDynamicCover()) ? video.getDynamicCover() : null;
    }
}
