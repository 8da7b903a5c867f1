/*
 * Carries the context of one ad resource download to download listeners: ad identity and log
 * extra, file type, canvas info, top-view flags, URL, cache path and start time. Values are staged
 * on DownloadExtrasBuilder and copied field by field into the instance by the constructor. Builder
 * calls made after build therefore do not affect an already built object. After construction only
 * the top-view flag can still change, through setIsTopViewAd.
 */
package com.ss.android.ad.splashapi;

import androidx.annotation.Nullable;

import com.ss.android.ad.splashapi.core.model.SplashCanvasInfo;

/**
 * 下载Listener里面的的一些字段
 */
public final class DownloadExtras {
    private long mAdId;
    private String mLogExtra;
    private int mFileType;
    private SplashCanvasInfo mCanvasInfo;
    private boolean mIsTopViewAd;
    private boolean mIsTopViewVideoAd;

    private String mDownloadUrl;
    private String mDownloadCachePath;

    /**
     * Holds whatever setDisplayStart received, 0 if it was never called; no unit is checked here.
     */
    private long mDisplayStart;

    public long getAdId() {
        return mAdId;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    @Nullable
    public SplashCanvasInfo getCanvasInfo() {
        return mCanvasInfo;
    }

    public int getFileType() {
        return mFileType;
    }

    /**
     * Unlike the other fields, this flag can change after build through setIsTopViewAd;
     * isTopViewVideoAd has no setter and keeps its built value.
     */
    public boolean getIsTopViewAd() {
        return mIsTopViewAd;
    }

    public void setIsTopViewAd(boolean isTopViewAd) {
        this.mIsTopViewAd = isTopViewAd;
    }

    public boolean isTopViewVideoAd() {
        return mIsTopViewVideoAd;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getDownloadCachePath() {
        return mDownloadCachePath;
    }

    public long getDisplayStart() {
        return mDisplayStart;
    }

    /**
     * Copies each builder field once, so builder and instance share no state afterwards. Reference
     * fields such as the canvas info still point to the same object the builder held.
     */
    public DownloadExtras(DownloadExtrasBuilder builder) {
        this.mAdId = builder.mAdId;
        this.mLogExtra = builder.mLogExtra;
        this.mFileType = builder.mFileType;
        this.mCanvasInfo = builder.mCanvasInfo;
        this.mIsTopViewAd = builder.mIsTopViewAd;
        this.mIsTopViewVideoAd = builder.mIsTopViewVideoAd;
        this.mDownloadUrl = builder.mDownloadUrl;
        this.mDownloadCachePath = builder.mDownloadCachePath;
        this.mDisplayStart = builder.mDisplayStart;
    }

    /**
     * Every field starts at its Java default (0, false or null), and each setter returns the
     * builder for chaining. Build may be called repeatedly, and each call yields an independent
     * instance from the current values.
     */
    public static class DownloadExtrasBuilder {
        private long mAdId;
        private String mLogExtra;
        private int mFileType;
        private SplashCanvasInfo mCanvasInfo;
        private boolean mIsTopViewAd;
        private boolean mIsTopViewVideoAd;

        private String mDownloadUrl;
        private String mDownloadCachePath;
        private long mDisplayStart;

        public DownloadExtrasBuilder setAdId(long adId) {
            this.mAdId = adId;
            return this;
        }

        public DownloadExtrasBuilder setLogExtra(String logExtra) {
            this.mLogExtra = logExtra;
            return this;
        }

        public DownloadExtrasBuilder setCanvasInfo(SplashCanvasInfo canvasInfo) {
            this.mCanvasInfo = canvasInfo;
            return this;
        }

        public DownloadExtrasBuilder setTopViewAd(boolean isTopViewAd) {
            this.mIsTopViewAd = isTopViewAd;
            return this;
        }

        public DownloadExtrasBuilder setTopViewVideoAd(boolean isTopViewVideoAd) {
            this.mIsTopViewVideoAd = isTopViewVideoAd;
            return this;
        }

        public DownloadExtrasBuilder setFileType(int fileType) {
            this.mFileType = fileType;
            return this;
        }


        // 下载的链接
        public DownloadExtrasBuilder setDownloadUrl(String downloadUrl) {
            this.mDownloadUrl = downloadUrl;
            return this;
        }

        // 下载文件的存储地址
        public DownloadExtrasBuilder setDownloadCachePath(String downloadCachePath) {
            this.mDownloadCachePath = downloadCachePath;
            return this;
        }

        // 下载开始时间
        public DownloadExtrasBuilder setDisplayStart(long displayStart) {
            this.mDisplayStart = displayStart;
            return this;
        }

        public DownloadExtras build() {
            return new DownloadExtras(this);
        }
    }
}
