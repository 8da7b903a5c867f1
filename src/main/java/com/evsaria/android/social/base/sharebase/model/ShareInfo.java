/*
 * Read-only share content: title, text, image as URL or bytes, target URL, app details and
 * creation time.
 */
package com.evsaria.android.social.base.sharebase.model;

/**
 * 描述：分享信息
 */
public interface ShareInfo {

    String getTitle();

    String getContent();

    String getImageUrl();

    byte[] getImageData();

    String getTargetUrl();

    String getAppName();

    String getPackageName();

    long getCreateTime();

}
