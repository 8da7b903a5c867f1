/*
 * Describes one image load for the splash SDK: the URI plus optional loop count, decrypt key,
 * image type, completion callback, target view and an auto-display flag. The Builder creates a
 * single config in its constructor and writes straight into it. Build therefore returns that same
 * object every time, and any setter called after build still changes the config already handed
 * out.
 */
package com.ss.android.ad.splashapi;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * SDK图片的加载配置
 */
public final class SplashAdImageLoadConfig {

    private Uri mImageUri;
    private int mLoopTimes;
    private String mDecryptKey;
    private int mImageType;
    private SplashAdImageLoadedCallBack mImageLoadedCallBack;
    private ImageView mImageView;
    /**
     * Defaults to true, so a loaded image is shown automatically unless setAutoDisplay(false) is
     * called; every other field defaults to 0 or null.
     */
    private boolean mAutoDisplay = true;

    public Uri getImageUri() {
        return mImageUri;
    }

    public int getLoopTimes() {
        return mLoopTimes;
    }

    public String getDecryptKey() {
        return mDecryptKey;
    }

    public int getImageType() {
        return mImageType;
    }

    public SplashAdImageLoadedCallBack getImageLoadedCallBack() {
        return mImageLoadedCallBack;
    }

    @Nullable
    public ImageView getImageView() {
        return mImageView;
    }

    public boolean isAutoDisplay() {
        return mAutoDisplay;
    }

    public static class Builder {
        private SplashAdImageLoadConfig config;

        /**
         * The URI is the only value the Builder requires, and it is fixed here; no setter replaces
         * it later.
         */
        public Builder(Uri imageUri) {
            config = new SplashAdImageLoadConfig();
            config.mImageUri = imageUri;
        }

        public Builder setLoopTimes(int loopTimes) {
            config.mLoopTimes = loopTimes;
            return this;
        }

        public Builder setDecryptKey(String decryptKey) {
            config.mDecryptKey = decryptKey;
            return this;
        }

        public Builder setImageType(int imageType) {
            config.mImageType = imageType;
            return this;
        }

        public Builder setSplashAdLoadedCallBack(SplashAdImageLoadedCallBack splashAdLoadedCallBack) {
            config.mImageLoadedCallBack = splashAdLoadedCallBack;
            return this;
        }

        public Builder into(ImageView imageView) {
            config.mImageView = imageView;
            return this;
        }

        /**
         * 是否自动显示
         *
         * @param autoDisplay 如果是ture，则加载完毕后自动显示
         */
        public Builder setAutoDisplay(boolean autoDisplay) {
            config.mAutoDisplay = autoDisplay;
            return this;
        }

        /**
         * Returns the live instance, not a copy, so reusing one Builder for two loads makes both
         * loads share one config.
         */
        public SplashAdImageLoadConfig build() {
            return config;
        }
    }
}
