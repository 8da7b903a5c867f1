/*
 * Holds the data for one share, set through ShareModel2.Builder and a few setters, and turns it
 * into share-info objects. createShareContent and createCopyContent build a new ShareContent on
 * each call, while getDetailContent builds a DetailShareContent once and caches it. These
 * converters place model fields into constructor parameters by position, so a field often surfaces
 * under a differently named getter of the result. Each converter first gives PatchProxy the chance
 * to supply the result.
 */
package com.evsaria.android.i_sharecontroller.model;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.social.base.sharebase.model.EditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;

public class ShareModel2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;//分享的标题
    private String content;//分享的内容
    private String imageUrl;//分享的配图
    private String targetUrl;//分享的视频地址
    private String shareUrl;//分享的webUrl
    private String tag;//分享的标签
    private String subtitle;//分享的副标题
    private boolean showTitle;//显示title
    private boolean showAdd;//是否显示加号
    private String extraText;//额外文案
    private boolean showIcon;//是否显示icon
    private String shareId;
    /**
     * Replaced on every createShareContent or createCopyContent call, so it holds whichever was
     * built last.
     */
    private ShareContent shareContent;
    private byte[] imageData;
    private String copyText;//复制等操作的内容
    private String copyUrl;

    /**
     * Cache used by getDetailContent: null until its first call or a setDetailContent call;
     * setting it to null makes the next call rebuild from the current fields.
     */
    private DetailShareContent detailContent;
    private String thumbUrl;//缩略图
    private String linkText;//链接文案
    private String compositeUrl;
    private boolean video;//内容是视频
    private boolean gif;//内容是动图
    private boolean show2Qq;
    private String localImagePath;//本地图片路径

    public boolean isVideo() {
        return video;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }


    public String getExtraText() {
        return extraText;
    }

    public EditableShareInfo createShareContent(Context context) {
        // A PatchProxy result marked isSupported is returned in place of the body; the same check
        // opens each method in this file that calls PatchProxy.proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11948);
        if (result.isSupported) {
            return (EditableShareInfo) result.result;
        }
        // Maps fields by position: tag becomes the ShareContent title, subtitle its summary and
        // content its url, with extraInfo null and targetUrl as videoUrl. Through ShareContent's
        // getters, with subtitle "S", content "C" and targetUrl "V", the result's getShareUrl
        // gives "S", getPackageName "C" and getAppName "V", while getSource is null.
        shareContent = new ShareContent(context, IBaseShareService.AdditionIconType.NONE, tag, subtitle, content, showIcon, null);
        shareContent.setVideoUrl(targetUrl);
        shareContent.setImageData(imageData);
        return shareContent;
    }

    public EditableShareInfo createCopyContent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11946);
        if (result.isSupported) {
            return (EditableShareInfo) result.result;
        }
        // Only url = shareId, extraInfo = shareUrl and showIcon = false are set; e.g. shareId "7"
        // and shareUrl "U" give getPackageName "7", getSource "U" and isEnabled false, and
        // getShareUrl, getAppName and getImageData return null because summary, videoUrl and
        // imageData stay unset.
        shareContent = new ShareContent(context, IBaseShareService.AdditionIconType.NONE, null, null, shareId, false, shareUrl);
        return shareContent;
    }

    public ExtendedEditableShareInfo getDetailContent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11947);
        if (result.isSupported) {
            return (ExtendedEditableShareInfo) result.result;
        }
        // Built only while detailContent is null, so later calls return the same object and later
        // setTitle, setContent or setImageData calls do not reach it unless setDetailContent
        // replaces or clears it. Arguments go by position: shareUrl becomes its title, title its
        // content, content its imageUrl and imageUrl its targetUrl. So its getFilePath returns
        // shareUrl, getContent returns title and getImageUrl returns content, and after
        // setShareUrl below getAppName returns targetUrl.
        if (detailContent == null) {
            detailContent = new DetailShareContent(shareUrl, title, content, imageUrl, copyUrl, copyText,shareId);
            detailContent.setShareUrl(targetUrl);
            detailContent.setImageData(imageData);
            detailContent.setTag(copyUrl);
            detailContent.setSubtitle(copyText);
        }
        return detailContent;
    }

    public void setDetailContent(DetailShareContent detailContent) {
        this.detailContent = detailContent;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTag() {
        return tag;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowAdd() {
        return showAdd;
    }

    public boolean isShowIcon() {
        return showIcon;
    }


    /**
     * Each with or set method stores one value and returns this for chaining; values never set
     * stay null or false. build copies them into a new ShareModel2 on every call, so one builder
     * can yield several models, and later builder changes leave models already built as they were.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String title;
        private String content;
        private String subtitle;
        private String targetUrl;

        private String shareUrl;
        private String tag;//分享的标签
        private String extraText;//额外文案
        private String imageUrl;//分享的配图
        private boolean showTitle;//显示title
        private boolean showAdd;//是否显示加号
        private boolean showIcon;//是否显示icon
        private String detailContent;
        private String copyText;//复制等操作的内容
        private String copyUrl;
        private String thumbUrl;
        private String linkText;
        private String compositeUrl;
        private boolean video;
        private boolean gif;
        private boolean show2Qq;
        private String localImagePath;

        public ShareModel2 build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11945);
            if (result.isSupported) {
                return (ShareModel2) result.result;
            }
            // imageData, shareContent and detailContent are not copied, so the new model starts
            // with them null; call setImageData on the model before the converters if image bytes
            // are needed.
            ShareModel2 shareModel2 = new ShareModel2();
            shareModel2.title = this.title;
            shareModel2.content = this.content;
            shareModel2.imageUrl = this.imageUrl;
            shareModel2.targetUrl = this.targetUrl;
            shareModel2.shareUrl = this.shareUrl;
            shareModel2.tag = this.tag;
            shareModel2.subtitle = this.subtitle;
            shareModel2.extraText = extraText;
            shareModel2.showTitle = this.showTitle;
            shareModel2.showAdd = this.showAdd;
            shareModel2.showIcon = this.showIcon;
            // The builder's detailContent string is stored as the model's shareId.
            // createCopyContent passes it as the ShareContent url, and getDetailContent passes it
            // as the DetailShareContent shareId.
            shareModel2.shareId = this.detailContent;
            shareModel2.copyUrl = this.copyUrl;
            shareModel2.copyText = this.copyText;
            shareModel2.thumbUrl = this.thumbUrl;
            shareModel2.linkText = this.linkText;
            shareModel2.compositeUrl = this.compositeUrl;
            shareModel2.video = this.video;
            shareModel2.gif = this.gif;
            shareModel2.show2Qq = this.show2Qq;
            shareModel2.localImagePath = this.localImagePath;
            return shareModel2;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withExtraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public Builder withShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder withShowAdd(boolean showAdd) {
            this.showAdd = showAdd;
            return this;
        }

        public Builder withShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public Builder withDetailContent(String detailContent) {
            this.detailContent = detailContent;
            return this;
        }
            public Builder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Builder setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder setCompositeUrl(String compositeUrl) {
            this.compositeUrl = compositeUrl;
            return this;
        }

        public Builder setVideo(boolean video) {
            this.video = video;
            return this;
        }

        public Builder setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        public Builder setShow2Qq(boolean show2Qq) {
            this.show2Qq = show2Qq;
            return this;
        }

        public Builder setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
            return this;
        }
    }
}
