/*
 * Link attachment holding a web link, a text string read from the "text" key and a list of hashtag
 * schema strings. Gson fills it through the annotated keys, and defaultObject returns a
 * placeholder in which only the web link is set.
 */
package com.evsaria.android.mi.usercenter.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 链接信息
 */
public class LinkInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("link")
    private WebLinkInfo mWebLink;
    /**
     * The JSON key "text" is exposed in Java as the comment content.
     */
    @SerializedName("text")
    private String mCommentContent;
    @SerializedName("hashtag_schema")
    private List<String> mHashTagSchema;

    public WebLinkInfo getWebLink() {
        return mWebLink;
    }

    public void setWebLink(WebLinkInfo mWebLink) {
        this.mWebLink = mWebLink;
    }

    public String getCommentContent() {
        return mCommentContent;
    }

    public void setCommentContent(String mCommentContent) {
        this.mCommentContent = mCommentContent;
    }

    public List<String> getHashTagSchema() {
        return mHashTagSchema;
    }

    public void setHashTagSchema(List<String> mHashTagSchema) {
        this.mHashTagSchema = mHashTagSchema;
    }

    public static LinkInfo defaultObject(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19138);
        if (proxyResult.isSupported) {
            return (LinkInfo) proxyResult.result;
        }
        // The text and the hashtag schema list stay null and only the web link is pre-filled, so
        // callers can use getWebLink on a default object without a null check.
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.setWebLink( WebLinkInfo.defaultObject());
        return linkInfo;
    }
}
