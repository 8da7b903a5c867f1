/*
 * Holds the data of one splash ad: identifiers, jump and landing-page settings, share, canvas and
 * creative info, and native-site and lynx payloads. Most values are set once through
 * SplashAdInfoBuilder, whose createSplashAdInfo copies them into a new instance. The URL info,
 * click info, click type and creative info can also be set afterwards. isValid combines the built
 * ad id and log extra with the URL info set later, so it can only return true after
 * setSplashAdUrlInfo has supplied non-empty URLs.
 */
package com.ss.android.ad.splashapi;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.ad.splashapi.core.model.ShareAdInfo;
import com.ss.android.ad.splashapi.core.model.SplashAdClickInfo;
import com.ss.android.ad.splashapi.core.model.SplashAdUrlInfo;
import com.ss.android.ad.splashapi.core.model.SplashCanvasInfo;

/**
 * 通用的广告信息说明
 */
public class SplashAdInfo {
    private long mAdId;
    private String mLogExtra;
    private boolean mIsForbidJump;
    /**
     * An int set through setInterceptFlag, 0 when never set; this class attaches no meaning to its
     * values.
     */
    private int mInterceptedFlag;
    private int mAdLandingPageStyle;
    private String mWebTitle;
    private int mOrientation;
    private ShareAdInfo mShareAdInfo;
    /* 存放分离后的开屏画布的广告模型 */
    private SplashCanvasInfo mCanvasInfo;
    /* 存放个性化的广告模型 */
    private ICreativeAdInfo mCreativeAdInfo;
    /* 存放多个广告的一些扩展信息 */
    private Bundle mExtraData;

    /* 存放多个点击链接的一些扩展信息 */
    private SplashAdUrlInfo mSplashAdUrlInfo;
    /* 存放多个点击事件的一些扩展信息（目前主要用在点击回调中） */
    private SplashAdClickInfo mSplashAdClickInfo;
    // 用来记录当前的点击区域信息，默认为0
    private int mClickType = 0;

    // nativeSite的配置信息
    @Nullable
    private String mNativeSiteConfig;
    // nativeSite的广告信息
    @Nullable
    private String mNativeSiteAdInfo;
    // lynx的广告信息
    @Nullable
    private String mLynxAppData;

    /**
     * Private, so instances come only from SplashAdInfoBuilder.createSplashAdInfo. The URL info,
     * click info and click type are not copied from the builder; they start as null, null and 0.
     */
    private SplashAdInfo(SplashAdInfoBuilder builder) {
        this.mAdId = builder.adId;
        this.mLogExtra = builder.logExtra;
        this.mIsForbidJump = builder.isForbidJump;
        this.mWebTitle = builder.mWebTitle;
        this.mOrientation = builder.mOrientation;
        this.mInterceptedFlag = builder.mInterceptedFlag;
        this.mAdLandingPageStyle = builder.mAdLandingPageStyle;
        this.mCanvasInfo = builder.mCanvasInfo;
        this.mShareAdInfo = builder.mShareAdInfo;
        this.mCreativeAdInfo = builder.mCreativeAdInfo;
        // The Bundle reference itself is stored, not copied, so later changes to that Bundle are
        // visible through getExtraData.
        this.mExtraData = builder.extraData;
        this.mNativeSiteConfig = builder.nativeSiteConfig;
        this.mNativeSiteAdInfo = builder.nativeSiteAdInfo;
        this.mLynxAppData = builder.lynxAppData;
    }

    /**
     * 获取当前广告ID
     *
     * @return 当前广告ID
     */
    public long getAdId() {
        return mAdId;
    }

    /**
     * 获取当前广告的日志额外信息
     *
     * @return 日志额外信息
     */
    public String getLogExtra() {
        return mLogExtra;
    }


    /**
     * 判断是否禁止跳转
     *
     * @return 是否禁止跳转
     */
    public boolean isForbidJump() {
        return mIsForbidJump;
    }


    /**
     * 获取是否拦截的状态
     *
     * @return 是否拦截的状态
     */
    public int getInterceptedFlag() {
        return mInterceptedFlag;
    }


    /**
     * 获取落地页广告的样式
     *
     * @return 广告落地页的样式
     */
    public int getAdLandingPageStyle() {
        return mAdLandingPageStyle;
    }


    /**
     * 获取网页标题
     *
     * @return 网页标题
     */
    public String getWebTitle() {
        return mWebTitle;
    }


    /**
     * 获取屏幕方向
     */
    public int getOrientation() {
        return mOrientation;
    }


    /**
     * 获取额外参数
     *
     * @return 额外参数
     */
    @Nullable
    public Bundle getExtraData() {
        return mExtraData;
    }


    @Nullable
    public ShareAdInfo getShareAdInfo() {
        return mShareAdInfo;
    }


    @Nullable
    public SplashCanvasInfo getCanvasInfo() {
        return mCanvasInfo;
    }

    public ICreativeAdInfo getCreativeAdInfo() {
        return mCreativeAdInfo;
    }

    /**
     * Overwrites whatever the builder set; this is one of the fields that may change after
     * creation.
     */
    public void setCreativeAdInfo(ICreativeAdInfo creativeAdInfo) {
        this.mCreativeAdInfo = creativeAdInfo;
    }

    /**
     * 设置SplashAdUrlInfo
     */
    public void setSplashAdUrlInfo(SplashAdUrlInfo urlInfo) {
        this.mSplashAdUrlInfo = urlInfo;
    }

    public SplashAdUrlInfo getSplashAdUrlInfo() {
        return this.mSplashAdUrlInfo;
    }

    /**
     * Requires all four conditions: a positive ad id, a log extra that is neither null nor empty,
     * a URL info set after building, and that info reporting content through isNotEmpty. For
     * example, an ad id of 0 or below fails at once. An ad id of 5 with log extra "x" still fails
     * until setSplashAdUrlInfo receives a non-empty info. Evaluation short-circuits left to right,
     * so isNotEmpty is never called on a null info.
     */
    public boolean isValid() {
        return mAdId > 0 && !TextUtils.isEmpty(mLogExtra) && mSplashAdUrlInfo != null && mSplashAdUrlInfo.isNotEmpty();
    }

    /**
     * 设置SplashAdClickInfo
     */
    public void setSplashAdClickInfo(SplashAdClickInfo splashAdClickInfo) {
        this.mSplashAdClickInfo = splashAdClickInfo;
    }

    public SplashAdClickInfo getSplashAdClickInfo() {
        return mSplashAdClickInfo;
    }

    /**
     * 设置表示点击区域信息的mClickType
     */
    public void setClickType(int clickType) {
        // Plain overwrite with no range check; any int is kept until the next call.
        mClickType = clickType;
    }


    public int getClickType() {
        return mClickType;
    }

    @Nullable
    public String getNativeSiteConfig() {
        return mNativeSiteConfig;
    }

    @Nullable
    public String getNativeSiteAdInfo() {
        return mNativeSiteAdInfo;
    }

    @Nullable
    public String getLynxAppData() {
        return mLynxAppData;
    }

    //-------------------SplashAdInfoBuilder方法-------------------
    public static class SplashAdInfoBuilder {
        /**
         * Mirrors the outer fields except URL info, click info and click type, which have no
         * builder setters.
         */
        private long adId;
        private String logExtra;
        private boolean isForbidJump;
        private String mWebTitle;
        private int mOrientation;
        private int mInterceptedFlag;
        private int mAdLandingPageStyle;
        private ShareAdInfo mShareAdInfo;
        private SplashCanvasInfo mCanvasInfo;
        private ICreativeAdInfo mCreativeAdInfo;
        private Bundle extraData;
        private String nativeSiteConfig;
        private String nativeSiteAdInfo;
        private String lynxAppData;

        /**
         * The value becomes getAdId, and isValid later requires it to be above 0.
         */
        public SplashAdInfoBuilder setAdId(long splashId) {
            this.adId = splashId;
            return this;
        }

        /**
         * isValid later rejects a null or empty value here.
         */
        public SplashAdInfoBuilder setLogExtra(String extra) {
            this.logExtra = extra;
            return this;
        }

        public SplashAdInfoBuilder setIsForbidJump(boolean isForbidJump) {
            this.isForbidJump = isForbidJump;
            return this;
        }

        public SplashAdInfoBuilder setWebTitle(String title) {
            this.mWebTitle = title;
            return this;
        }

        public SplashAdInfoBuilder setOrientation(int orientation) {
            this.mOrientation = orientation;
            return this;
        }

        public SplashAdInfoBuilder setInterceptFlag(int flag) {
            this.mInterceptedFlag = flag;
            return this;
        }

        public SplashAdInfoBuilder setAdLandingPageStyle(int style) {
            this.mAdLandingPageStyle = style;
            return this;
        }

        public SplashAdInfoBuilder setShareAdInfo(ShareAdInfo shareAdInfo) {
            this.mShareAdInfo = shareAdInfo;
            return this;
        }

        public SplashAdInfoBuilder setCanvasInfo(SplashCanvasInfo canvasInfo) {
            this.mCanvasInfo = canvasInfo;
            return this;
        }

        public SplashAdInfoBuilder setCreativeInfo(ICreativeAdInfo creativeAdInfo) {
            this.mCreativeAdInfo = creativeAdInfo;
            return this;
        }

        public SplashAdInfoBuilder setExtraData(Bundle extraData) {
            this.extraData = extraData;
            return this;
        }

        public SplashAdInfoBuilder setNativeSiteConfig(String nativeSiteConfig) {
            this.nativeSiteConfig = nativeSiteConfig;
            return this;
        }

        public SplashAdInfoBuilder setNativeSiteAdInfo(@Nullable String nativeSiteAdInfo) {
            this.nativeSiteAdInfo = nativeSiteAdInfo;
            return this;
        }


        // lynx 广告
        public SplashAdInfoBuilder setLynxAppData(@Nullable String lynxAppData) {
            this.lynxAppData = lynxAppData;
            return this;
        }

        /**
         * Each call creates a new SplashAdInfo from the builder's current values. One builder can
         * therefore yield several instances that share its reference-typed values, such as the
         * Bundle.
         */
        public SplashAdInfo createSplashAdInfo() {
            return new SplashAdInfo(this);
        }
    }
}
