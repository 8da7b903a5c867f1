/*
 * Builds a full-screen video cell from an inflated layout: a video view, a cover image sized to
 * match it, and an optional blurred background with thin faded strips above and below the video.
 * updateLayout picks a Resizer and lets the video view compute its size and scale model. It then
 * calls updateBackground and sizes the cover to the video's layout params. The background appears
 * only when the screen is narrow enough, the model is FIT and static gaussian is enabled. On load,
 * the blurred image is cropped into the two EdgeTransparentView strips. The background load reads
 * urls, which only the list overload of setForegroundUrl assigns.
 */
package com.bytedance.awemeopen.apps.framework.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.player.config.FullScreenAdaptConfig
import com.bytedance.awemeopen.apps.framework.player.scale.VideoScaleStrategy
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.bizmodels.feed.AspectRatioInfo
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.image.ImageLoadCallback
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.resize.FitResizer
import com.bytedance.awemeopen.infra.base.player.resize.Resizer
import com.bytedance.awemeopen.infra.base.player.resize.VideoScaleModel
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import kotlin.math.abs
import kotlin.math.roundToInt

class FullVideoView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * Left unchanged by the options overload, so updateBackground then uses whatever list was set
     * before.
     */
    var urls: List<String>? = null

    var videoView: AoVideoView
    var foregroundImageView: AoImageView
    var backgroundImageView: AoImageView

    var videoViewWrapper: FrameLayout

    // 上下渐透明
    var topMask: EdgeTransparentView
    var bottomMask: EdgeTransparentView

    init {
        // With this view as root, inflate attaches the layout and returns this view, so the
        // lookups find its children.
        val root = inflate(context, R.layout.aos_view_fullvideo, this)
        videoView = root.findViewById(R.id.fullvideo_videoview)
        foregroundImageView = root.findViewById(R.id.fullvideo_play_foreground)
        backgroundImageView = root.findViewById(R.id.fullvideo_play_background)
        videoViewWrapper = root.findViewById(R.id.fullvideo_videoview_wrapper)
        topMask = root.findViewById(R.id.videoview_top_mask)
        bottomMask = root.findViewById(R.id.videoview_bottom_mask)
    }

    fun setForegroundUrl(urls: List<String>) {
        this.urls = urls
        foregroundImageView.loadImage(urls)
    }

    fun setForegroundUrl(options: AoLoadImageOptions) {
        foregroundImageView.loadImage(options)
    }

    fun updateLayout(
        screenWidth: Int,
        screenHeight: Int,
        reconcileScaleSize: Boolean,
        context: Context,
        aspectInfo: AspectRatioInfo?,
        useFitResizer: Boolean
    ) {
        val sizeCalculator: Resizer = if (useFitResizer) {
            FitResizer()
        } else {
            VideoScaleStrategy(
                reconcileScaleSize,
                context,
                aspectInfo
            )
        }
        // The calculator must be set before applyScaleSize, whose result supplies the size, scale
        // model and cover scale type used below.
        videoView.setSizeCalculator(sizeCalculator)
        val scaleInfo = videoView.applyScaleSize(screenWidth, screenHeight)
        val newSize = scaleInfo.size
        val videoViewScaleModel = scaleInfo.videoScaleModel
        val videoViewScaleType = scaleInfo.coverScaleType

        // Depends only on newSize and the model, not on the cover sizing that follows.
        updateBackground(screenWidth, screenHeight, newSize, videoViewScaleModel)

        // Copies the video view's current layout width and height so the cover sits centred over
        // the same box.
        foregroundImageView.layoutParams = FrameLayout.LayoutParams(
            videoView.layoutParams.width,
            videoView.layoutParams.height
        ).apply {
            gravity = Gravity.CENTER
        }
        foregroundImageView.scaleType = videoViewScaleType

        // 固定视频wrapper大小
        videoViewWrapper.layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            }
    }

    val playerType: String
        get() {
            // Returns the custom player's current vid, or "Unknown" when either the player or the
            // vid is null.
            return videoView.customPlayer?.getCurrentVid() ?: "Unknown"
        }

    private fun updateBackground(
        screenWidth: Int,
        screenHeight: Int,
        newSize: Size,
        scaleModel: VideoScaleModel
    ) {

        // Width over height; for example, 1080x2400 gives 0.45, which passes when the configured
        // ratio is at least 0.45.
        val ratio = screenWidth * 1.0 / screenHeight

        // 宽高比不超过配置值时才展示
        if (ratio <= FullScreenAdaptConfig.getWidthToHeightRatio()
            &&
            scaleModel == VideoScaleModel.FIT
            && FullScreenAdaptConfig.useStaticGaussian()
        ) {
            // 顶部和底部展示内容蒙层
            val maskHeight = (newSize.height * 0.02).toInt()
            // Each strip is 2% of the video height, truncated: 1920 gives 38.
            topMask.layoutParams.height = maskHeight
            bottomMask.layoutParams.height = maskHeight

            // 背景模糊
            ServiceUtils.getService<AoImageService>().previewImage(
                context,
                AoLoadImageOptions(urls).blur(20).target(backgroundImageView)
                    .callback(object : ImageLoadCallback {
                        override fun onLoadSuccess(result: Bitmap) {
                            backgroundImageView.setImageBitmap(result)
                            // The screen size is read again because this callback's locals shadow
                            // the method parameters.
                            val screenWidth = ScreenUtils2.getScreenWidth(context)
                            val screenHeight = ScreenUtils2.getScreenHeight(context)
                            try {
                                //顶部需要下部渐透明
                                topMask.bottomEdgeTransparent = true

                                // The branch below compares aspect ratios by cross-multiplying,
                                // then scales the bitmap to cover the screen. It matches the
                                // height when the image is relatively wider and the width
                                // otherwise, with the overflow split evenly between the two sides.
                                var dx = 0f
                                var dy = 0f
                                var bitmapScale = 1f
                                val matrix = Matrix()
                                // 剪切图片
                                if (result.width * screenHeight > screenWidth * result.height) {
                                    // 图片更宽
                                    bitmapScale = screenHeight * 1.0f / result.height
                                    dx = (screenWidth - result.width * bitmapScale) * 0.5f
                                } else {
                                    // 图片更高
                                    bitmapScale = screenWidth * 1.0f / result.width
                                    dy = (screenHeight - result.height * bitmapScale) * 0.5f
                                }
                                // Offsets are converted to source pixels because createBitmap
                                // crops in bitmap coordinates. For example, a 1000x1000 blur on a
                                // 1080x2400 screen gives scale 2.4 and dx = (1080 - 2400) / 2 =
                                // -660, which becomes 275.
                                dx = abs(dx) / bitmapScale
                                dy = abs(dy) / bitmapScale

                                matrix.postScale(bitmapScale, bitmapScale)
                                // The top strip starts at the video's top edge on screen,
                                // ((screenHeight - newSize.height) / 2), converted to source
                                // pixels plus dy. It is maskHeight tall in source pixels, runs
                                // from dx to the bitmap's right edge, and is scaled back to screen
                                // size by the matrix. The bottom strip uses the same crop starting
                                // maskHeight above the video's bottom edge, one source pixel
                                // taller.
                                topMask.realDrawBitmap =
                                    Bitmap.createBitmap(
                                        result,
                                        dx.toInt(),
                                        (dy + ((screenHeight - newSize.height) / 2.0f) / bitmapScale).toInt(),
                                        result.width - dx.toInt(),
                                        (maskHeight / bitmapScale).roundToInt(),
                                        matrix,
                                        true
                                    );

                                // bitmap底部元素截屏
                                bottomMask.realDrawBitmap =
                                    Bitmap.createBitmap(
                                        result,
                                        dx.toInt(),
                                        (dy + ((screenHeight - newSize.height) / 2.0f + newSize.height - maskHeight) / bitmapScale).toInt(),
                                        result.width - dx.toInt(),
                                        (maskHeight / bitmapScale).roundToInt() + 1,
                                        matrix,
                                        true
                                    )
                            } catch (t: Throwable) {
                                // createBitmap throws when the crop leaves the bitmap; the error
                                // is logged, and any strip not yet assigned keeps its previous
                                // bitmap.
                                AoLog.error(
                                    "FullVideoView",
                                    "tryShowBackground error, " + Log.getStackTraceString(t)
                                )
                            }
                        }

                        override fun onLoadFailed() {
                            // Loads straight into the background view with a lighter blur and
                            // centre crop; the strips are not updated on this path.
                            backgroundImageView.loadImage(
                                AoLoadImageOptions(urls).blur(10).centerCrop()
                            )
                        }
                    }).build()
            )
            // Shown right after the request is made, whether or not the load has completed.
            ViewVisibilityUtils.show(topMask)
            ViewVisibilityUtils.show(bottomMask)
            ViewVisibilityUtils.show(backgroundImageView)
        } else {
            // When any condition fails, all three are hidden, so no background or strips show.
            ViewVisibilityUtils.hide(topMask)
            ViewVisibilityUtils.hide(bottomMask)
            ViewVisibilityUtils.hide(backgroundImageView)
        }
    }
}
