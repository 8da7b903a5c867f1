// Stand-in for the Fresco HEIF decoder (com.bytedance.fresco.heif.HeifBitmapFactoryImpl): decodes
// through the platform's decoder, which reads HEIF on Android 9 and later.
package com.bytedance.fresco.heif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class HeifBitmapFactoryImpl {
    public Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options options) {
        return is == null ? null : BitmapFactory.decodeStream(is, outPadding, options);
    }
}
