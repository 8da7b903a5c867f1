/*
 * Contract a scaling strategy implements to apply a computed scale and offset to a video view.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout

import android.view.View
import com.bytedance.awemeopen.bizmodels.feed.Aweme

interface VideoScalingCallback {
    /**
     * Pivots take 0 for top-left anchoring, 1 to keep center; view and aweme may be null.
     */
    fun applyScale(
        scale: Float,
        translationY: Float,
        targetWidth: Int,
        targetHeight: Int,
        screenHeight: Int,
        view: View?, 
        aweme: Aweme?,
        onlyTransY: Boolean,
        scaleVerticalVideo:Boolean,
        fullScreen: Boolean,
        scaleRatio: Float,
        pivotX: Int, //0.表示左上角定位 1.表示keep view center
        pivotY: Int //0.表示左上角定位 1.表示keep view center
                   )
}
