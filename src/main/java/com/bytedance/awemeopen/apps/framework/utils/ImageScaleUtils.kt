package com.bytedance.awemeopen.apps.framework.utils

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.ScaleType
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * Sizes a slide photo's view inside the photo page (BasePhotoViewHolder.fitView).
 */
object ImageScaleUtils {

    /** Height over width of the aweme's first photo; 0 when it has none or its size is unknown. */
    @JvmStatic
    fun aspectRatio(aweme: Aweme?): Float {
        val first = aweme?.images?.firstOrNull() ?: return 0f
        return if (first.width > 0 && first.height > 0) first.height.toFloat() / first.width else 0f
    }

    /**
     * Lays [view] out for an imageWidth x imageHeight photo on a page of longSide (height) by
     * shortSide (width), less [offset] at the bottom; in landscape the sides are swapped. When the
     * photo's size is unknown, [ratio] (height / width) stands in for it. FIT_CENTER shows the
     * whole photo; AUTO_MODE fills the page width and crops a photo taller than the page.
     * Returns true when the photo is cropped.
     */
    @JvmStatic
    @JvmOverloads
    fun fitImage(
        view: View,
        longSide: Int,
        shortSide: Int,
        imageHeight: Int,
        imageWidth: Int,
        offset: Int,
        ratio: Float,
        scaleType: ScaleType,
        orientation: Int = Configuration.ORIENTATION_PORTRAIT
    ): Boolean {
        var pageHeight = longSide
        var pageWidth = shortSide
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && pageHeight > pageWidth) {
            pageHeight = shortSide
            pageWidth = longSide
        }
        pageHeight -= offset
        val imageRatio = if (imageWidth > 0 && imageHeight > 0) {
            imageHeight.toFloat() / imageWidth
        } else {
            ratio
        }
        val lp = view.layoutParams ?: return false
        if (pageWidth <= 0 || pageHeight <= 0 || imageRatio <= 0f) {
            // Nothing to measure against: the view fills the page.
            lp.width = if (pageWidth > 0) pageWidth else lp.width
            lp.height = if (pageHeight > 0) pageHeight else lp.height
            view.layoutParams = lp
            (view as? ImageView)?.scaleType = ImageView.ScaleType.FIT_CENTER
            return false
        }
        val pageRatio = pageHeight.toFloat() / pageWidth
        var cropped = false
        if (scaleType == ScaleType.FIT_CENTER || imageRatio <= pageRatio) {
            // The whole photo fits: as wide as the page, or as tall when it is the taller one.
            if (imageRatio <= pageRatio) {
                lp.width = pageWidth
                lp.height = (pageWidth * imageRatio).toInt()
            } else {
                lp.height = pageHeight
                lp.width = (pageHeight / imageRatio).toInt()
            }
            (view as? ImageView)?.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            // AUTO_MODE with a photo taller than the page: full width, cropped to the page height.
            lp.width = pageWidth
            lp.height = pageHeight
            (view as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_CROP
            cropped = true
        }
        view.layoutParams = lp
        return cropped
    }
}
