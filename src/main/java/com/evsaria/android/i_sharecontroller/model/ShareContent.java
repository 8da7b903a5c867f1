/*
 * Implements EditableShareInfo from values given to the constructor plus setVideoUrl and
 * setImageData. Getters read fields other than their names suggest: getShareUrl returns summary,
 * getPackageName url, getAppName videoUrl, getSource extraInfo and isEnabled showIcon. getTitle,
 * getContent, getImageUrl and getTargetUrl return null, and getCreateTime returns 0. ShareModel2
 * builds these for both normal and copy shares.
 */
package com.evsaria.android.i_sharecontroller.model;

import android.content.Context;

import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.social.base.sharebase.model.EditableShareInfo;

/**
 * App内的分享内容定义
 */
public class ShareContent implements EditableShareInfo {
    private String title;
    private String summary;
    private String url;
    private String videoUrl;
    private boolean showIcon;
    private byte[] imageData;
    private IBaseShareService.AdditionIconType iconType;
    private final Context appContext;
    private String extraInfo;

    public ShareContent(Context context, IBaseShareService.AdditionIconType additionIconType, String title, String summary, String url, boolean showIcon, String extraInfo) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // object; a null context fails here with NullPointerException.
        this.appContext = context.getApplicationContext();
        this.title = title;
        this.summary = summary;
        this.iconType = additionIconType;
        this.url = url;
        this.showIcon = showIcon;
        this.extraInfo = extraInfo;

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public long getCreateTime() {
        return 0;
    }

    @Override
    public String getShareUrl() {
        return summary;
    }

    @Override
    public boolean isEnabled() {
        return showIcon;
    }

    @Override
    public byte[] getImageData() {
        return imageData;
    }

    @Override
    public String getAppName() {
        return videoUrl;
    }

    @Override
    public String getTargetUrl() {
        return null;
    }

    @Override
    public String getPackageName() {
        return url;
    }

    /**
     * Replaces url, which getPackageName returns; getShareUrl still returns summary.
     */
    @Override
    public void setShareUrl(String url) {
        this.url = url;
    }

    @Override
    public String getSource() {
        return extraInfo;
    }

    /**
     * videoUrl and imageData are set only through these setters and stay null otherwise;
     * getAppName returns videoUrl.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }
}
