/*
 * Carries the details of one splash ad click from the code that detects it to the code that acts
 * on it: tap area and point, click type, refer, event flags, anti-misclick check value, extra data
 * and jump URL info. Values are gathered on the nested Builder and copied field by field into a
 * new config by build(). The config itself exposes only getters, so its fields cannot be
 * reassigned after construction. Unset fields keep the builder's defaults: area and type 0,
 * send-click-event true, the other booleans false and every reference null.
 */
package com.ss.android.ad.splashapi.core.model;

import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class SplashAdClickConfig {
    /**
     * 开屏广告点击区域点位，默认为0
     */
    private int mClickAdArea;
    /**
     * 点击开屏广告区域点位
     */
    private Point mClickAdAreaPoint;
    /**
     * 点击开屏广告附带额外事件
     */
    private String mClickExtraEventLabel;
    /**
     * 是否发送点击广告附带额外事件
     */
    private boolean mIsSendClickExtraEvent;
    /**
     * 点击开屏广告的refer
     */
    private String mClickRefer;
    /**
     * 点击事件类型
     */
    private int mClickType;
    /**
     * 是否需要发送广告点击事件
     */
    private boolean mShouldSendClickEvent = true;
    /**
     * 保存防误点校验值
     */
    private String fakeClickCheck;
    /**
     * 额外信息
     */
    private Bundle extraData;
    /**
     * 广告额外信息
     */
    private JSONObject adExtraData;
    /**
     * 跳转URL信息
     */
    private SplashAdJumpUrlInfo urlInfo;
    /**
     * 来自非Banner区域点击
     */
    private boolean isFromNonBannerAreaClick;

    /**
     * Copies each builder field by reference, so the Bundle, JSONObject, Point and url info
     * objects are shared with the builder rather than duplicated, and later changes to those
     * objects show through this config's getters. A null builder throws NullPointerException on
     * the first read. The true initializer on mShouldSendClickEvent is always replaced here by the
     * builder's value.
     */
    public SplashAdClickConfig(Builder builder) {
        mClickAdArea = builder.mClickAdArea;
        mClickAdAreaPoint = builder.mClickAdAreaPoint;
        mClickExtraEventLabel = builder.mClickAdExtraEventLabel;
        mIsSendClickExtraEvent = builder.mIsSendClickExtraEvent;
        mClickRefer = builder.mClickRefer;
        mClickType = builder.mClickType;
        mShouldSendClickEvent = builder.mShouldSendClickEvent;
        fakeClickCheck = builder.fakeClickCheck;
        extraData = builder.extraData;
        adExtraData = builder.adExtraData;
        urlInfo = builder.urlInfo;
        isFromNonBannerAreaClick = builder.isFromNonBannerAreaClick;
    }

    public int getClickAdArea() {
        return mClickAdArea;
    }

    public Point getClickAdAreaPoint() {
        return mClickAdAreaPoint;
    }

    public String getClickExtraEventLabel() {
        return mClickExtraEventLabel;
    }

    public boolean isSendClickExtraEvent() {
        return mIsSendClickExtraEvent;
    }

    public String getClickRefer() {
        return mClickRefer;
    }

    public int getClickType() {
        return mClickType;
    }

    /**
     * True unless the builder was told otherwise, because the builder field also starts at true,
     * so callers must opt out explicitly to suppress the click event.
     */
    public boolean shouldSendClickEvent() {
        return mShouldSendClickEvent;
    }

    public String getFakeClickCheck() {
        return fakeClickCheck;
    }

    /**
     * Null when setExtraData was never called or was given null; the result is the instance passed
     * to the builder, not a copy.
     */
    @Nullable
    public Bundle getExtraData() {
        return extraData;
    }

    @Nullable
    public JSONObject getAdExtraData() {
        return adExtraData;
    }

    @Nullable
    public SplashAdJumpUrlInfo getJumpUrlInfo() {
        return urlInfo;
    }

    public boolean getIsFromNonBannerAreaClick() {
        return this.isFromNonBannerAreaClick;
    }

    /**
     * Reusable: build() may be called more than once, and each config takes the builder's field
     * values at that moment while sharing the same object references.
     */
    public static class Builder {
        /**
         * 开屏广告点击区域点位，默认为0
         */
        private int mClickAdArea = 0;
        /**
         * 点击开屏广告区域点位
         */
        private Point mClickAdAreaPoint;
        /**
         * 点击开屏广告附带额外事件
         */
        private String mClickAdExtraEventLabel;
        /**
         * 是否发送点击广告附带额外事件
         */
        private boolean mIsSendClickExtraEvent;
        /**
         * 点击开屏广告的refer
         */
        private String mClickRefer;
        /**
         * 点击事件类型
         */
        private int mClickType = 0;
        /**
         * 是否需要发送广告点击事件
         */
        private boolean mShouldSendClickEvent = true;
        /**
         * 保存防误点校验值
         */
        private String fakeClickCheck;
        /**
         * 额外信息
         */
        private Bundle extraData;
        /**
         * 广告额外信息
         */
        private JSONObject adExtraData;
        /**
         * 跳转URL信息
         */
        private SplashAdJumpUrlInfo urlInfo;
        /**
         * 来自非Banner区域点击
         */
        private boolean isFromNonBannerAreaClick;


        public Builder setClickArea(int clickAdArea) {
            mClickAdArea = clickAdArea;
            return this;
        }

        /**
         * Allocates a new Point on each call, so configs built before a later call keep the
         * earlier Point, while configs built between two calls share one mutable Point instance.
         */
        public Builder setClickAdAreaPoint(int x, int y) {
            mClickAdAreaPoint = new Point(x, y);
            return this;
        }

        public Builder setClickAdExtraEventLabel(String label) {
            mClickAdExtraEventLabel = label;
            return this;
        }

        public Builder setSendClickExtraEvent(boolean sendClickExtraEvent) {
            mIsSendClickExtraEvent = sendClickExtraEvent;
            return this;
        }

        public Builder setClickRefer(String clickRefer) {
            mClickRefer = clickRefer;
            return this;
        }

        public Builder setClickType(int clickType) {
            this.mClickType = clickType;
            return this;
        }

        public Builder setShouldSendClickEvent(boolean shouldSendClickEvent) {
            this.mShouldSendClickEvent = shouldSendClickEvent;
            return this;
        }

        public Builder setFakeClickCheck(String fakeClickCheck) {
            this.fakeClickCheck = fakeClickCheck;
            return this;
        }

        public Builder setExtraData(@Nullable Bundle extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * Returns void, unlike most setters here, so it cannot sit inside a setter chain; call it
         * on the builder as its own statement before build(), or the config gets null.
         */
        public void setAdExtraData(@Nullable JSONObject adExtraData) {
            this.adExtraData = adExtraData;
        }

        /**
         * Also returns void, so like setAdExtraData it must be called separately before build().
         */
        public void setAdJumpUrlInfo(@Nullable SplashAdJumpUrlInfo urlInfo) {
            this.urlInfo = urlInfo;
        }

        /**
         * Performs no validation, so any combination of fields, including all defaults, yields a
         * config.
         */
        public SplashAdClickConfig build() {
            return new SplashAdClickConfig(this);
        }

        public Builder setIsFromNonBannerAreaClick(boolean isFromNonBannerAreaClick) {
            this.isFromNonBannerAreaClick = isFromNonBannerAreaClick;
            return this;
        }
    }
}
