/*
 * Callbacks around loading and showing a splash image. Every method has an empty default, so
 * implementers override only the stages they need: display, GIF control and progress, or error.
 */
package com.ss.android.ad.splashapi;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * SDK图片的加载和展示的回调
 */
public interface SplashAdImageLoadedCallBack {
    /**
     * 统一接口为图片加载成功后被显示出来的时机
     */
    default void onImageDisplayed(@Nullable Drawable drawable) {
    }

    /**
     * GIF播放的控制
     */
    default void gifPlayController(Animatable gifAnim) {

    }
    default void gifPlayStart (){}
    default void gifPlayRepeat (){}
    default void gifPlayEnd (){}

    default void error() {
    }
}
