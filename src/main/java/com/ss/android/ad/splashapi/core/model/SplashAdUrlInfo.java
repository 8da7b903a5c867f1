/*
 * Groups the alternative destinations of a splash ad click into one object: a general open URL,
 * app, mini-program, WeChat mini-program and web URLs, plus a web page title. The constructor is
 * private, so SplashAdUrlInfoBuilder.build() is the only way to create one, and it fixes the URL
 * fields and the isNotEmpty flag once. Only the click area stays settable afterwards, through
 * setClickArea.
 */
package com.ss.android.ad.splashapi.core.model;

public class SplashAdUrlInfo {
    /**
     * 点击区域标志
     */
    private int mClickAdArea;
    /**
     * openUrl
     */
    private SplashAdUrlEntity mOpenUrl;

    /**
     * 小程序打开URL
     */
    private SplashAdUrlEntity mMicroAppOpenUrl;

    /**
     * app打开URL
     */
    private SplashAdUrlEntity mAppOpenUrl;

    /**
     * 微信小程序打开URL
     */
    private SplashAdUrlEntity mWechatMicroUrl;
    /**
     * 网页打开URL
     */
    private SplashAdUrlEntity mWebUrl;
    /**
     * H5网页标题
     */
    private String mWebTitle;

    /**
     * 该对象不为空
     */
    private boolean isNotEmpty=false;

    /**
     * mClickAdArea is not taken from the builder, so every new instance starts with area 0 until
     * setClickArea is called.
     */
    private SplashAdUrlInfo(SplashAdUrlInfoBuilder builder) {
        mOpenUrl = builder.mOpenUrl;
        mAppOpenUrl = builder.mAppOpenUrl;
        mMicroAppOpenUrl = builder.mMicroAppOpenUrl;
        mWebUrl = builder.mWebUrl;
        mWebTitle = builder.mWebTitle;
        mWechatMicroUrl = builder.mWechatMicroUrl;
        // True when at least one of the five URL entities is non-null; the web title does not
        // count. For example, a builder with only setWebTitle called gives false, while one with
        // only setWebUrl gives true.
        isNotEmpty = mOpenUrl!=null||mAppOpenUrl!=null
                ||mMicroAppOpenUrl!=null||mWebUrl!=null
                ||mWechatMicroUrl!=null;
    }

    public SplashAdUrlEntity getOpenUrl() {
        return mOpenUrl;
    }

    public SplashAdUrlEntity getMicroAppOpenUrl() {
        return mMicroAppOpenUrl;
    }

    public SplashAdUrlEntity getWebUrl() {
        return mWebUrl;
    }

    public SplashAdUrlEntity getAppOpenUrl() {
        return mAppOpenUrl;
    }

    public SplashAdUrlEntity getWechatMicroUrl() {
        return mWechatMicroUrl;
    }

    /**
     * The only setter on the built object, so the click area is attached after build(); it does
     * not change isNotEmpty.
     */
    public void setClickArea(int clickArea) {
        mClickAdArea = clickArea;
    }

    public int getClickArea() {
        return mClickAdArea;
    }

    public String getWebTitle(){
        return mWebTitle;
    }

    public boolean isNotEmpty(){
        return isNotEmpty;
    }



    /**
     * Every field starts null, so build() with no setter calls gives an object whose getters
     * return null and whose isNotEmpty is false.
     */
    public static class SplashAdUrlInfoBuilder {


        private SplashAdUrlEntity mOpenUrl;

        private SplashAdUrlEntity mAppOpenUrl;

        private SplashAdUrlEntity mMicroAppOpenUrl;

        private SplashAdUrlEntity mWebUrl;

        private String mWebTitle;

        private SplashAdUrlEntity mWechatMicroUrl;


        public SplashAdUrlInfoBuilder() {

        }

        public SplashAdUrlInfoBuilder setAppOpenUrl(SplashAdUrlEntity appOpenUrl) {
            mAppOpenUrl = appOpenUrl;
            return this;
        }

        public SplashAdUrlInfoBuilder setOpenUrl(SplashAdUrlEntity openUrl) {
            mOpenUrl = openUrl;
            return this;
        }

        public SplashAdUrlInfoBuilder setMicroAppOpenUrl(SplashAdUrlEntity microAppOpenUrl) {
            mMicroAppOpenUrl = microAppOpenUrl;
            return this;
        }

        public SplashAdUrlInfoBuilder setWebUrl(SplashAdUrlEntity webUrl) {
            mWebUrl = webUrl;
            return this;
        }

        public SplashAdUrlInfoBuilder setWebTitle(String webTitle) {
            mWebTitle = webTitle;
            return this;
        }

        public SplashAdUrlInfoBuilder setWechatMicroUrl(SplashAdUrlEntity wechatMicroUrl) {
            mWechatMicroUrl = wechatMicroUrl;
            return this;
        }

        public SplashAdUrlInfo build() {
            return new SplashAdUrlInfo(this);
        }
    }
}
