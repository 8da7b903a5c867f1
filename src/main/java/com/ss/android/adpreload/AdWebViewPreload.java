/*
 * Read-only preload result handed to the app. The package-private Builder copies its fields into a
 * new instance on build. getResponse adjusts the headers before returning the response.
 */
package com.ss.android.adpreload;

import android.os.Build;
import android.webkit.WebResourceResponse;

/**
 * 提供给App的Webview预加载相关数据接口
 */
public final class AdWebViewPreload {
    private long mTotalSize;
    private int mTotalCount;
    private long mSize;
    private WebResourceResponse mResponse;

    private AdWebViewPreload(){

    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public long getSize() {
        return mSize;
    }

    public WebResourceResponse getResponse() {
        // setResponseHeaders exists from API 21, so older devices get the response unchanged. On
        // newer ones, the stored response's headers are overwritten on every call.
        if(mResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            AdPreloadManager.adjustResponseHeaders(mResponse);
        }
        return mResponse;
    }



    static class Builder{
        private long totalSize;
        private int totalCount;
        private long size;
        private WebResourceResponse response;

        Builder setTotalSize(long totalSize){
            this.totalSize = totalSize;
            return this;
        }

        Builder setTotalCount(int totalCount){
            this.totalCount = totalCount;
            return this;
        }

        /**
         * Accepts an int that widens into the long field.
         */
        Builder setSize(int size){
            this.size = size;
            return this;
        }

        Builder setResponse(WebResourceResponse response){
            this.response = response;
            return this;
        }

        /**
         * Fields never set stay 0 or null.
         */
        public AdWebViewPreload build(){
            AdWebViewPreload res = new AdWebViewPreload();
            res.mTotalSize = totalSize;
            res.mTotalCount = totalCount;
            res.mSize = size;
            res.mResponse = response;
            return res;
        }
    }
}
