/*
 * Carries share data as an ExtendedEditableShareInfo, filled by the constructor and setters;
 * ShareModel2.getDetailContent builds and caches one. Several accessors read a field other than
 * the one their name matches: getImagePath returns shareId, getFilePath returns title, getAppName
 * returns shareUrl and getPackageName falls back to imageUrl. getTitle always gives null,
 * getCreateTime gives 0, and isLocal and isEnabled give false.
 */
package com.evsaria.android.i_sharecontroller.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;

public class DetailShareContent implements ExtendedEditableShareInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String imageUrl;
    private String content;
    private String title;
    private String shareUrl;
    private String tag;
    private String subtitle;
    private byte[] imageData;
    private String shareId;
    private String targetUrl;




    /**
     * shareUrl and imageData are not parameters; they stay null, and getAppName and getImageData
     * return null, until setShareUrl and setImageData are called.
     */
    public DetailShareContent(String title, String content, String imageUrl, String targetUrl, String tag, String subtitle, String shareId) {
        this.imageUrl = imageUrl;
        this.content = content;
        this.title = title;
        this.targetUrl = targetUrl;
        this.shareId = shareId;
        this.tag = tag;
        this.subtitle = subtitle;
    }

    @Override
    public long getCreateTime() {
        return 0;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    /**
     * Writes title, so getFilePath returns this path afterwards; setFilePath in turn writes
     * shareId, which getImagePath returns.
     */
    @Override
    public void setImagePath(String imagePath) {
        this.title = imagePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.shareId = filePath;
    }

    @Override
    public String getImagePath() {
        return shareId;
    }

    @Override
    public String getAppName() {
        return shareUrl;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public byte[] getImageData() {
        return imageData;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public String getPackageName() {
        // A PatchProxy result marked isSupported is returned in place of the body; only otherwise
        // does the fallback to getImageUrl run.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11953);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getImageUrl();
    }

    @Override
    public String getFilePath() {
        return title;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }


}
