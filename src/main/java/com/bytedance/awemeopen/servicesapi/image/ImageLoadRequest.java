/*
 * Mutable parameter holder for one image load: callers set the public fields directly, then hand
 * the object to AoImageService. The fields cover sources, placeholders, the target view and
 * callbacks, image transforms, size limits, cache flags and a border. Any defaults come only from
 * the field initializers, since the constructor is empty.
 */
package com.bytedance.awemeopen.servicesapi.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import java.io.File;
import java.util.List;

public class ImageLoadRequest {
    // 图片加载基本属性
    public List<String> urls;
    public String url;
    public Uri uri;
    public int width;
    public int height;
    public List<Uri> uris;

    // 图片加载优化属性
    // Placeholder
    public Drawable placeholder;
    public int loadingResId;
    public int errorResId;
    public int fallbackResId;
    public Drawable errorDrawable;
    public ImageView.ScaleType scaleType;

    // 图片加载目标View
    public View targetView;

    // 图片加载回调
    public ImageResultCallback listener;

    //图片处理
    public int radius;
    public boolean circleCrop;
    /** Blur radius the host applies to the decoded image; 0 leaves it sharp. */
    public int blurRadius;
    /** Rotate the decoded image upright by its EXIF orientation. */
    public boolean autoRotate;

    /**
     * A request from the no-arg constructor starts with -1 for both bounds and a size multiplier
     * of 1 unless the caller changes them.
     */
    public int maxWidth = -1;
    public int maxHeight = -1;
    public float sizeMultiplier = 1f;
    /**
     * RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888, so
     * transparent areas cannot be kept.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    /**
     * Memory and disk caching start on and fading starts off, while cacheEnabled below is false by
     * default because it has no initializer.
     */
    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    public boolean fadeEnabled = false;

    public BitmapCallback extraInfo;

    public boolean cacheEnabled;
    public File cacheFile;

    public AnimatableListener observer;

    public int borderWidth;
    @ColorInt
    public int borderColor;
    public AnimationEventCallback processor;

    public ImageLoadRequest() {
    }

}
