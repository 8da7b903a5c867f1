/*
 * Success delivers the loaded Bitmap; failure carries no detail.
 */
package com.bytedance.awemeopen.infra.base.image

import android.graphics.Bitmap

/**
 * 图片加载回调
 *
 */
interface ImageLoadCallback {
    fun onLoadSuccess(bitmap: Bitmap)

    fun onLoadFailed()
}
