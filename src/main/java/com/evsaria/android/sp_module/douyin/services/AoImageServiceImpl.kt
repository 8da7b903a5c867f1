package com.evsaria.android.sp_module.douyin.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import com.bytedance.awemeopen.servicesapi.image.ImageLoadRequest
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * The host's image service for the embedded video SDK, over the app's Fresco pipeline:
 * createMapView loads a request into its target ImageView (placeholder first, then the image,
 * rounded or circled as asked, or the error image), previewImage only fetches the bitmap for the
 * request's bitmap callback (blurred when asked). Both report to the request's listener and bitmap
 * callback; with Fresco not started, or no URL, the request fails.
 */
@BdpServiceImpl(services = [AoImageService::class])
class AoImageServiceImpl : AoImageService {

    override fun createMapView(context: Context, request: ImageLoadRequest) {
        val target = request.targetView as? ImageView
        target?.let { view ->
            request.scaleType?.let { view.scaleType = it }
            when {
                request.placeholder != null -> view.setImageDrawable(request.placeholder)
                request.loadingResId != 0 -> view.setImageResource(request.loadingResId)
            }
        }
        fetch(context, request, { bitmap ->
            target?.setImageDrawable(shape(context, request, bitmap))
            request.listener?.onSuccess()
            request.extraInfo?.onBitmapReady(bitmap)
        }, { error ->
            target?.let { view ->
                when {
                    request.errorDrawable != null -> view.setImageDrawable(request.errorDrawable)
                    request.errorResId != 0 -> view.setImageResource(request.errorResId)
                }
            }
            request.listener?.onFailure(error)
            request.extraInfo?.onFailure()
        })
    }

    override fun previewImage(context: Context, request: ImageLoadRequest) {
        fetch(context, request, { bitmap ->
            request.extraInfo?.onBitmapReady(blur(bitmap, request.blurRadius))
            request.listener?.onSuccess()
        }, { error ->
            request.extraInfo?.onFailure()
            request.listener?.onFailure(error)
        })
    }

    private fun fetch(context: Context, request: ImageLoadRequest, onBitmap: (Bitmap) -> Unit, onError: (Exception) -> Unit) {
        val source = request.uri ?: request.uris?.firstOrNull()
            ?: (request.url ?: request.urls?.firstOrNull { !it.isNullOrEmpty() })?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        if (source == null) {
            onError(IllegalArgumentException("no image to load"))
            return
        }
        if (!Fresco.hasBeenInitialized()) {
            onError(IllegalStateException("Fresco is not initialized"))
            return
        }
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(source).build()
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context).subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // the pipeline recycles its bitmap after this call: keep a copy
                val copy = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                if (copy == null) onError(IllegalStateException("no bitmap")) else onBitmap(copy)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                onError(dataSource.failureCause as? Exception ?: Exception(dataSource.failureCause))
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    private fun shape(context: Context, request: ImageLoadRequest, bitmap: Bitmap): Drawable {
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        if (request.circleCrop) {
            drawable.isCircular = true
        } else if (request.radius > 0) {
            drawable.cornerRadius = request.radius.toFloat()
        }
        return drawable
    }

    /** A cheap blur: scaled down by the radius and back up, so each output pixel mixes its neighbours. */
    private fun blur(bitmap: Bitmap, radius: Int): Bitmap {
        if (radius <= 1) return bitmap
        val w = (bitmap.width / radius).coerceAtLeast(1)
        val h = (bitmap.height / radius).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, w, h, true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }
}
