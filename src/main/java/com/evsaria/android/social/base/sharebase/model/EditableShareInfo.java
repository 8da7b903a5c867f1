/*
 * Share content with a replaceable share URL, an enabled flag and a source.
 */
package com.evsaria.android.social.base.sharebase.model;

/**
 * 描述：自定义分享内容
 */
public interface EditableShareInfo extends ShareInfo {

    void setShareUrl(String url);

    String getShareUrl();

    boolean isEnabled();

    String getSource();

}
