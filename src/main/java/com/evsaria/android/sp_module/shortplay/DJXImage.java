/*
 * Plain holder for an image's link, backup link and definition, whose toString prints all three
 * fields. toString first asks PatchProxy through quickRedirect for a replacement result and
 * returns that if one is supported.
 */
package com.evsaria.android.sp_module.shortplay;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class DJXImage {

    /**
     * 图⽚链接
     */
    public String url;
    /**
     * 图⽚备⽤链接
     */
    public String backupUrl;
    /**
     * 图⽚清晰度
     */
    public String definition;
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 20919);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // A null field prints as the text null inside its quotes.
        return "DJXImage{" +
                "url='" + url + '\'' +
                ", backupUrl='" + backupUrl + '\'' +
                ", definition='" + definition + '\'' +
                '}';
    }
}
