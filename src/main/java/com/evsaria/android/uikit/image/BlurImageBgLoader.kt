/*
 * Fetches the image through Fresco's pipeline with a box-blur postprocessor and sets the blurred
 * bitmap as the target's background. currentUrl belongs to the loader instance and is compared
 * when each result arrives. The callbacks run through the main handler, so the check and the
 * background change happen on the main thread.
 */
package com.evsaria.android.uikit.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.lang.ref.WeakReference

/**
 * Puts a blurred copy of an image behind content (a cover behind a video or image that does not
 * fill its box). The last url asked for a view wins; an earlier load that finishes later is dropped.
 */
class BlurImageBgLoader {
    private var currentUrl: String? = null

    fun loadBlurBackground(url: String, context: Context, target: View) {
        // This is set before the Fresco check, so even a call that cannot load stops an earlier
        // load from applying its result.
        currentUrl = url
        if (!Fresco.hasBeenInitialized()) return
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setPostprocessor(IterativeBoxBlurPostProcessor(BLUR_ITERATIONS, BLUR_RADIUS))
            .build()
        val source = Fresco.getImagePipeline().fetchDecodedImage(request, context)
        // Weak, so a pending load does not keep a detached view alive; a collected view skips the
        // result.
        val targetRef = WeakReference(target)
        source.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                val view = targetRef.get() ?: return
                if (bitmap == null || url != currentUrl) return
                // The subscriber's bitmap may only be used inside this callback, so a copy is
                // kept; a null config falls back to ARGB_8888.
                val copy = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                view.background = BitmapDrawable(view.resources, copy)
            }

            // A failure leaves the current background as it is.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            }
        }) { command -> mainHandler.post(command) }
    }

    companion object {
        /**
         * Three blur passes with radius 25.
         */
        private const val BLUR_ITERATIONS = 3
        private const val BLUR_RADIUS = 25
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
