/*
 * Turns an ImageLoadRequest into a Fresco load or a prefetch. loadImage picks one image source and
 * copies scale types, placeholders, error images, corners, border, cache and postprocessor
 * settings onto a new ImageRequestConfigurer. It then attaches an ImageLoadListener and only after
 * that calls load. Resizing and corner rounding happen in Fresco postprocessors that draw the
 * decoded bitmap into a new bitmap from the PlatformBitmapFactory, using applyResize, cropCenter,
 * drawRounded, scaleBitmap and roundCorners. prefetchImage goes straight to the image pipeline and
 * hands a downscaled copy of the decoded bitmap to request.extraInfo on the UI thread executor.
 */
package com.bytedance.awemeopen.infra.plugs.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.ImageView;

import com.bytedance.awemeopen.servicesapi.image.AnimatableListener;
import com.bytedance.awemeopen.servicesapi.image.AnimationEventCallback;
import com.bytedance.awemeopen.servicesapi.image.ImageLoadRequest;
import com.bytedance.awemeopen.servicesapi.image.ImageResultCallback;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and a nested listener, and no state is shared between calls, because
 * every loadImage call builds its own configurer and listener.
 */
public class FrescoImageLoader {

  /**
   * Returns early without calling request.listener when the context or the request is null or
   * Fresco is not initialized, so a caller waiting on that callback hears nothing in those cases.
   */
  public static void loadImage(final Context context, final ImageLoadRequest request) {
    if (context == null || request == null) {
      return;
    }
    if (!Fresco.hasBeenInitialized()) {
      FrescoLog.logError("frescoImageLoader", "Fresco has not been initialized!!!");
      return;
    }
    // The configurer receives the application context, not the context passed in.
    ImageRequestConfigurer requestBuilder = new ImageRequestConfigurer(context.getApplicationContext());

    ImageView imageView = null;
    if (request.targetView instanceof ImageView) {
      imageView = (ImageView) request.targetView;
    } else {
      // The exception is thrown and caught at once only so that its stack trace gets logged.
      // Loading still goes on with imageView left null, and the listener and setImageView then
      // receive that null.
      try {
        throw new Exception("There needs an ImageView");
      } catch (Exception e) {
        FrescoLog.logException("frescoImageLoader", e);
      }
    }
    // Exactly one source is used, checked in this order: uri, uris, url, urls, cacheFile,
    // loadingResId. For example, a request with both url and uris set loads only uris. With none
    // of them set, an empty url is used and an error is logged, and load still runs.
    if (request.uri != null) {
      requestBuilder.setUri(request.uri);
    } else if (request.uris != null) {
      requestBuilder.setUris(request.uris);
    } else if (request.url != null) {
      requestBuilder.setUrl(request.url);
    } else if (request.urls != null) {
      requestBuilder.setUrls(request.urls);
    } else if (request.cacheFile != null) {
      requestBuilder.setCacheFile(request.cacheFile);
    } else if (request.loadingResId != 0) {
      requestBuilder.setResId(request.loadingResId);
    } else {
      requestBuilder.setUrl("");
      FrescoLog.logError("frescoImageLoader", "no image to load!");
    }

    // Both limits must be positive. With maxWidth 200 and maxHeight 0 the resize is skipped, and
    // the corner rounding further down can apply instead.
    if (request.maxHeight > 0 && request.maxWidth > 0) {
      applyResize(requestBuilder, request);
    }

    // Only the final image follows the requested scale type; fallback, error and placeholder
    // images are always FIT_CENTER.
    requestBuilder.setActualScaleType(request.scaleType);
    requestBuilder.setFallbackScaleType(ImageView.ScaleType.FIT_CENTER);
    requestBuilder.setErrorScaleType(ImageView.ScaleType.FIT_CENTER);
    requestBuilder.setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER);

    if (request.errorDrawable != null) {
      requestBuilder.setErrorDrawable(request.errorDrawable);
    }

    if (request.fallbackResId != 0) {
      requestBuilder.setFallbackResId(request.fallbackResId);
    }

    if (request.placeholder != null) {
      requestBuilder.setPlaceholder(request.placeholder);
    }

    if (request.errorResId != 0) {
      requestBuilder.setErrorResId(request.errorResId);
    }

    // A bitmapConfig equal to RGB_565 is not forwarded, so the configurer keeps whatever config it
    // already has.
    if (request.bitmapConfig != Bitmap.Config.RGB_565) {
      requestBuilder.setBitmapConfig(request.bitmapConfig);
    }

    if (request.circleCrop) {
      requestBuilder.setCircleCrop(request.circleCrop);
    }
    // request.width is passed as the radius of all four corners here, and it is used again as the
    // rounding radius further down.
    if (request.width != 0) {
      requestBuilder.setCornerRadii(request.width, request.width, request.width, request.width);
    }
    if (request.height != 0) {
      requestBuilder.setHeight(request.height);
    }
    if (request.borderWidth != 0) {
      requestBuilder.setBorderWidth((float) request.borderWidth);
    }
    if (request.borderColor != 0) {
      requestBuilder.setBorderColor(request.borderColor);
    }

    // The same flag later becomes the listener's autoPlay value.
    requestBuilder.setMemoryCacheEnabled(request.memoryCacheEnabled);
    // Corner rounding is set here only when applyResize was not used, because the resize
    // postprocessor draws rounded corners itself. FIT_XY uses the configurer's rounding radius,
    // while other scale types round the pixels in a postprocessor.
    if (request.width != 0 && (request.maxHeight <= 0 || request.maxWidth <= 0)) {
      if (request.scaleType == ImageView.ScaleType.FIT_XY) {
        requestBuilder.setRoundingRadius(request.width);
      } else {
        requestBuilder.setPostprocessor(new BasePostprocessor() {
          @Override
          public void process(Bitmap source, Bitmap bitmap) {
            super.process(source, bitmap);
          }

          @Override
          public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
            // The output has the same size as the source. Fresco gets back the clone, and the
            // finally block closes the local reference, so the bitmap lives on only through the
            // returned reference.
            CloseableReference<Bitmap> bitmapRef =
                bitmapFactory.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            try {
              roundCorners(sourceBitmap, bitmapRef.get(), request.width);
              return CloseableReference.cloneOrNull(bitmapRef);
            } finally {
              CloseableReference.closeSafely(bitmapRef);
            }
          }
        });
      }
    }

    // Set after any resize or rounding postprocessor above, and blurs with one box-blur iteration
    // at request.radius.
    if (request.radius > 0) {
      requestBuilder.setPostprocessor(new IterativeBoxBlurPostProcessor(1, request.radius));
    }
    requestBuilder.setControllerListener(new ImageLoadListener(request.listener, imageView, requestBuilder, request));
    requestBuilder.setImageView(imageView);
    // Must come last, after every setting and the listener are on the configurer.
    requestBuilder.load();
  }

  /**
   * Installs a postprocessor whose output is maxWidth by maxHeight, except for CENTER_INSIDE,
   * which keeps the source's aspect ratio. CENTER_CROP fills the output by cropping, and any other
   * scale type stretches each axis separately in scaleBitmap.
   */
  private static void applyResize(final ImageRequestConfigurer builder, final ImageLoadRequest request) {
    builder.setPostprocessor(new BasePostprocessor() {
      @Override
      public void process(Bitmap source, Bitmap bitmap) {
        super.process(source, bitmap);
      }

      @Override
      public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int reqHeight = request.maxHeight;
        int reqWidth = request.maxWidth;
        // The longer side of the source gets its limit and the other side follows the ratio. A
        // 400x200 source with 100x100 limits has ratio 2.0, so width is 100 and height is 100 /
        // 2.0 = 50. A 200x400 source has ratio 0.5, giving height 100 and width 50. A square
        // source takes the width branch.
        if (request.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
          float ratio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
          reqHeight = sourceBitmap.getHeight() > sourceBitmap.getWidth() ? request.maxHeight : (int) ((float) request.maxWidth / ratio);
          reqWidth = sourceBitmap.getHeight() > sourceBitmap.getWidth() ? (int) ((float) request.maxHeight * ratio) : request.maxWidth;
        }
        final CloseableReference<Bitmap> bitmapRef =
            bitmapFactory.createBitmap(reqWidth, reqHeight);
        try {
          // cropCenter returns a new bitmap of about maxWidth by maxHeight, and drawRounded copies
          // it into the output at the origin.
          if (request.scaleType == ImageView.ScaleType.CENTER_CROP) {
            drawRounded(cropCenter(sourceBitmap, request), bitmapRef.get(), request);
          } else {
            scaleBitmap(sourceBitmap, bitmapRef.get(), reqHeight, reqWidth, request);
          }
          return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
          CloseableReference.closeSafely(bitmapRef);
        }
      }
    });
  }

  /**
   * Copies sourceBitmap into outBitmap at the origin, at its own size. When request.width is
   * non-zero, a rounded rectangle with that radius is painted first and SRC_IN then keeps only the
   * source pixels lying over it. Unlike scaleBitmap, this does not clear outBitmap first, so the
   * corners keep whatever outBitmap held before.
   */
  private static void drawRounded(final Bitmap sourceBitmap, Bitmap outBitmap, final ImageLoadRequest request) {
    final Canvas canvas = new Canvas(outBitmap);
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(0xff424242);
    Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    if (request.width != 0) {
      RectF rectF = new RectF(rect);
      float roundPx = request.width;

      canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
    canvas.drawBitmap(sourceBitmap, rect, rect, paint);
  }

  /**
   * Scales the source until it covers maxWidth by maxHeight, cuts off the excess on one axis, and
   * returns a new bitmap.
   */
  private static Bitmap cropCenter(final Bitmap sourceBitmap, final ImageLoadRequest request) {
    // 这种缩放可以把宽度或者高度某一边撑满，然后另外一边居中裁剪
    float xScale = (float) request.maxWidth / sourceBitmap.getWidth();
    float yScale = (float) request.maxHeight / sourceBitmap.getHeight();
    float scale;
    int dx;
    int dy;
    int forwardWidth = sourceBitmap.getWidth();
    int forwardHeight = sourceBitmap.getHeight();
    Matrix forwardMatrix = new Matrix();
    // Example: a 400x200 source with 100x100 limits gives xScale 0.25 and yScale 0.5, so the else
    // branch runs. There scale is 0.5, forwardWidth is ceil(400 * 0.5) = 200, dx is (400 - 200) /
    // 2 = 100, and xScale becomes 100 / 200 = 0.5. A 200x200 window starting at x 100 is then
    // scaled by 0.5 to 100x100. Equal scales also take the else branch and crop nothing.
    if (xScale > yScale) {
      scale = yScale / xScale;
      forwardHeight = (int) Math.ceil(sourceBitmap.getHeight() * scale);
      dx = 0;
      dy = (sourceBitmap.getHeight() - forwardHeight) / 2;
      yScale = (float) request.maxHeight / forwardHeight;
    } else {
      scale = xScale / yScale;
      forwardWidth = (int) Math.ceil((sourceBitmap.getWidth() * scale));
      dx = (sourceBitmap.getWidth() - forwardWidth) / 2;
      dy = 0;
      xScale = (float) request.maxWidth / forwardWidth;
    }

    // xScale and yScale now map the cropped window onto the limits, so the result comes out at
    // about maxWidth by maxHeight.
    forwardMatrix.preScale(xScale, yScale);
    return Bitmap.createBitmap(sourceBitmap, dx, dy, forwardWidth, forwardHeight, forwardMatrix, true);
  }

  /**
   * Stretches the whole source onto reqWidth by reqHeight with separate x and y scales, so 400x200
   * drawn into 100x100 scales x by 0.25 and y by 0.5. The output is cleared to transparent first,
   * and with a non-zero request.width the rounded mask plus SRC_IN leaves the corners transparent.
   * The return value is the output bitmap itself.
   */
  private static Bitmap scaleBitmap(Bitmap sourceBitmap, Bitmap output, int reqHeight, int reqWidth, ImageLoadRequest request) {
    float xScale = (float) reqWidth / sourceBitmap.getWidth();
    float yScale = (float) reqHeight / sourceBitmap.getHeight();
    Matrix forwardMatrix = new Matrix();
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(0xff424242);
    forwardMatrix.postScale(xScale, yScale);
    if (request.width != 0) {
      Rect rect = new Rect(0, 0, reqWidth, reqHeight);
      RectF rectF = new RectF(rect);
      float roundPx = request.width;

      canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
    canvas.drawBitmap(sourceBitmap, forwardMatrix, paint);
    return output;
  }

  /**
   * Draws the source at the origin at its own size, and any part beyond outBitmap's bounds is
   * clipped. It clears outBitmap to transparent, paints an opaque rounded rectangle over the
   * source's bounds as a mask, then draws the source with SRC_IN. Only pixels inside the rounded
   * shape remain, and the corners stay transparent.
   */
  public static Bitmap roundCorners(Bitmap sourceBitmap, Bitmap outBitmap, int roundPx) {
    final Canvas canvas = new Canvas(outBitmap);
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    final RectF rectF = new RectF(rect);
    final float roundPixels = roundPx;

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(0xff424242);

    canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

    // The mode must be set after the mask is drawn. Set earlier, the mask itself would be drawn
    // with SRC_IN onto the cleared bitmap and leave nothing.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(sourceBitmap, rect, rect, paint);

    return outBitmap;
  }

  /**
   * A non-empty urls list replaces uris, with null entries skipped, so a urls list holding only
   * nulls yields an empty list and nothing is fetched even when uris is set. request and
   * request.extraInfo are used without a null check.
   */
  public static void prefetchImage(Context context, final ImageLoadRequest request) {
    List<Uri> urisList = request.uris;
    if (request.urls != null && !request.urls.isEmpty()) {
      urisList = new ArrayList<>();
      for (int i = 0; i < request.urls.size(); i++) {
        if (request.urls.get(i) != null) {
          urisList.add(Uri.parse(request.urls.get(i)));
        }
      }
    }
    if (urisList == null || urisList.isEmpty()) {
      return;
    }
    // The first URI is the main source, and the full list, first entry included, is passed as
    // backups; progressive rendering is on.
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(urisList.get(0))
        .setBackup(urisList).setProgressiveRenderingEnabled(true);
    if (request.radius > 0) {
      builder.setPostprocessor(new BlurPostProcessor(request.radius, context));
    }
    ImageRequest imageRequest = builder.build();
    DataSource<CloseableReference<CloseableImage>> fetchDecodedImage =
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
    // Both callbacks run on the UI thread through the immediate executor.
    fetchDecodedImage.subscribe(new BaseBitmapDataSubscriber() {
      @Override
      public void onNewResultImpl(Bitmap bitmap) {
        // Downscale the thumbnail so it holds at most 512 * 512 pixels
        int maxPixel = 512 * 512;
        // Width times height is computed in int. Dividing both sides by k = sqrt(pixels /
        // maxPixel) shrinks the area by about k squared. For example, 2048x1024 is 2,097,152
        // pixels, so k = sqrt(8) ≈ 2.83, giving ceil(724.1) = 725 by ceil(362.0) = 363. Bitmaps
        // already within the limit keep their size.
        final int bitmapPixel = bitmap.getWidth() * bitmap.getHeight();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (bitmapPixel > maxPixel) {
          double k = Math.sqrt(bitmapPixel * 1.0f / maxPixel);
          w = (int) Math.ceil(w / k);
          h = (int) Math.ceil(h / k);
        }
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // onBitmapLoaded receives the new scaled bitmap, while a failure reported by the pipeline
        // goes to onBitmapFailed instead.
        request.extraInfo.onBitmapLoaded(thumbBitmap);
      }

      @Override
      public void onFailureImpl(DataSource dataSource) {
        request.extraInfo.onBitmapFailed();
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  /**
   * Relays Fresco controller events to the request's callbacks. The finished flag lets only the
   * first final image or failure reach callback, and any later one is dropped, so one instance
   * serves one load.
   */
  public static class ImageLoadListener extends BaseControllerListener {

    ImageResultCallback callback;
    ImageRequestConfigurer requestBuilder;

    ImageView view = null;
    boolean finished = false;

    AnimationEventCallback animationCallback;
    AnimatableListener drawableCallback;

    boolean autoPlay;

    @Override
    public void onFinalImageSet(
        String id,
        Object imageInfo,
        Animatable animatable) {
      this.applyFinalImage(id,
          (ImageInfo) imageInfo,
          animatable);
    }

    @Override
    public void onIntermediateImageSet(
        String id,
        Object imageInfo) {
      this.applyIntermediateImage(id, (ImageInfo) imageInfo);
    }

    public ImageLoadListener(
        ImageResultCallback callback,
        ImageView imageView,
        ImageRequestConfigurer requestBuilder,
        ImageLoadRequest loadRequest) {
      this.callback = callback;
      this.view = imageView;
      this.requestBuilder = requestBuilder;
      this.animationCallback = loadRequest.processor;
      this.drawableCallback = loadRequest.observer;
      // autoPlay takes the request's memoryCacheEnabled value.
      this.autoPlay = loadRequest.memoryCacheEnabled;
    }

    /**
     * Reports success before any animation wiring. For an AnimatedDrawable2, the observer gets the
     * drawable before the animation listener is installed. Each listener method calls its base
     * version and then forwards the same event to animationCallback when that is non-null.
     */
    public void applyFinalImage(
        String id,
        ImageInfo imageInfo,
        Animatable animatable) {
      if (finished) {
        return;
      }
      finished = true;
      if (callback != null) {
        callback.onSuccess();
      }
      if (animatable != null && animatable instanceof AnimatedDrawable2) {
        AnimatedDrawable2 animatableDrawable = (AnimatedDrawable2) animatable;

        if (drawableCallback != null) {
          drawableCallback.onAnimatableReady(animatableDrawable);
        }
        animatableDrawable.setAnimationListener(new BaseAnimationListener() {

          @Override
          public void onAnimationStart(AnimatedDrawable2 drawable) {
            super.onAnimationStart(drawable);
            if (animationCallback != null) {
              animationCallback.onAnimationStart(drawable);
            }
          }

          @Override
          public void onAnimationStop(AnimatedDrawable2 drawable) {
            super.onAnimationStop(drawable);
            if (animationCallback != null) {
              animationCallback.onAnimationStop(drawable);
            }
          }

          @Override
          public void onAnimationReset(AnimatedDrawable2 drawable) {
            super.onAnimationReset(drawable);
            if (animationCallback != null) {
              animationCallback.onAnimationReset(drawable);
            }
          }

          @Override
          public void onAnimationRepeat(AnimatedDrawable2 drawable) {
            super.onAnimationRepeat(drawable);
            if (animationCallback != null) {
              animationCallback.onAnimationRepeat(drawable);
            }
          }

          @Override
          public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
            super.onAnimationFrame(drawable, frameNumber);
            if (animationCallback != null) {
              animationCallback.onAnimationFrame(drawable, frameNumber);
            }
          }
        });
      }
    }

    /**
     * Only passes the event to the base class, so no request callback hears about intermediate
     * images.
     */
    public void applyIntermediateImage(
        String id,
        ImageInfo imageInfo) {
      super.onIntermediateImageSet(id, imageInfo);
    }

    /**
     * The throwable is wrapped as the cause of a new Exception before being handed to
     * callback.onFailure.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
      if (finished) {
        return;
      }
      finished = true;
      if (callback != null) {
        callback.onFailure(new Exception(throwable));
      }
    }
  }
}
