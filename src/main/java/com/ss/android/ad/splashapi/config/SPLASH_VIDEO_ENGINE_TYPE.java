package com.ss.android.ad.splashapi.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which player the SDK uses for splash videos.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SPLASH_VIDEO_ENGINE_TYPE {
    int SYSTEM_PLAYER = 0;
    int TT_VIDEO_ENGINE = 1;
}
