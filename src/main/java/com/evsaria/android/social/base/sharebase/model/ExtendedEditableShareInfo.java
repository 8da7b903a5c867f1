/*
 * Share content that adds settable image and file paths, plus flags for local content and
 * enablement.
 */
package com.evsaria.android.social.base.sharebase.model;

/**
 * 描述：扩展分享内容
 */
public interface ExtendedEditableShareInfo extends ShareInfo {

    void setImagePath(String imagePath);

    String getImagePath();

    void setFilePath(String filePath);

    String getFilePath();

    boolean isLocal();

    boolean isEnabled();

}
