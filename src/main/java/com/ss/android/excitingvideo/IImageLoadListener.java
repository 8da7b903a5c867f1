package com.ss.android.excitingvideo;

import android.content.Context;
import android.view.View;

/**
 * One host image view the exciting-video SDK draws ad pictures with: created once, then given
 * corner radii and a URL.
 */
public interface IImageLoadListener {
    View createImageView(Context context, float radius);

    void setRadius(Context context, float topLeft, float topRight, float bottomRight, float bottomLeft);

    void setUrl(Context context, String url, int width, int height, ImageLoadCallback callback);
}
