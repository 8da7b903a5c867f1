/*
 * Gives the ad SDK image views backed by Fresco. createImageView builds a SimpleDraweeView and
 * keeps it, and setRadius and setUrl then act on that kept view, so they do nothing if
 * createImageView has not run yet. Each instance tracks only the view it created most recently.
 */
package com.evsaria.android.superb.m_ad.initializer

import android.content.Context
import android.net.Uri
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.excitingvideo.IImageLoadListener
import com.ss.android.excitingvideo.ImageLoadCallback

class DraweeImageLoadListener : IImageLoadListener {

    private var imageView : SimpleDraweeView? = null

    override fun createImageView(
        context: Context?,
        radius: Float
    ): View {
        imageView = SimpleDraweeView(context)
        // Rounding is applied only for a positive radius; a radius of zero or less keeps the
        // default hierarchy. context is forced non-null only on this branch.
        if (radius > 0) {
            var roundingParams = RoundingParams.fromCornersRadius(radius)
            var hierarchy = GenericDraweeHierarchyBuilder(context!!.resources)
                .setRoundingParams(roundingParams)
                .build()
            imageView?.hierarchy = hierarchy
        }
        return imageView as SimpleDraweeView
    }

    override fun setRadius(
        context: Context?,
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        imageView?.let {
            it.hierarchy?.roundingParams =
                RoundingParams.fromCornersRadii(
                    topLeft,
                    topRight,
                    bottomRight,
                    bottomLeft
                )
        }
    }

    override fun setUrl(context: Context?, url: String?, width: Int, height: Int, callback: ImageLoadCallback?) {
        // The ratio is width divided by height as a float. For example, 300 by 150 gives 2.0, so
        // the drawee's height follows from its width at half that size.
        imageView?.aspectRatio = width * 1.0f / height
        imageView?.let {
            // The ImageControllerListener turns Fresco's final-image or failure result into
            // onSuccess or onFail on the SDK callback.
            it.controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(ImageControllerListener(callback))
                .setUri(Uri.parse(url))
                .build()
        }
    }
}
