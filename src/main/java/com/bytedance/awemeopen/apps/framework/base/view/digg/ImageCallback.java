/*
 * Callback through which the image cache hands back a loaded animation and its key.
 */
package com.bytedance.awemeopen.apps.framework.base.view.digg;

import androidx.annotation.Nullable;

import com.facebook.keyframes.model.KFImage;

public interface ImageCallback {
    void provider(@Nullable KFImage image, String key);
}
