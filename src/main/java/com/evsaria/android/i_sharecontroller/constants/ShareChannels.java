/*
 * Declares the share channels as single shared ShareChannel2 instances, each built from a string
 * key, and registers most of them with ShareChannel2 under that same key.
 */
package com.evsaria.android.i_sharecontroller.constants;

import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

/**
 * 定义支持的分享Channel
 */
public class ShareChannels {

    /**
     * Code such as ShareTarget.channelToName compares channels with ==, so these exact instances,
     * not new ones built from the same key, must be passed around.
     */
    public static final ShareChannel2 WEIXIN = new ShareChannel2("weixin");
    public static final ShareChannel2 WEIXIN_MOMENT = new ShareChannel2("weixin_moment");
    public static final ShareChannel2 QQ = new ShareChannel2("qq");
    public static final ShareChannel2 QZONE = new ShareChannel2("qzone");
    public static final ShareChannel2 DOUYIN = new ShareChannel2("douyin");
    public static final ShareChannel2 COPY_LINK = new ShareChannel2("copyLink");
    public static final ShareChannel2 DOWNLOAD_VIDEO = new ShareChannel2("downloadVideo");
    public static final ShareChannel2 DOWNLOAD_PIC = new ShareChannel2("download_pic");
    public static final ShareChannel2 NOTE = new ShareChannel2("note");

    static {
        // Runs once, when the class is first initialised, so these registrations exist only after
        // code has touched ShareChannels; each key matches the one its constant was built with.
        ShareChannel2.register("weixin", WEIXIN);
        ShareChannel2.register("weixin_moment", WEIXIN_MOMENT);
        ShareChannel2.register("qq", QQ);
        ShareChannel2.register("qzone", QZONE);
        ShareChannel2.register("douyin", DOUYIN);
        ShareChannel2.register("downloadVideo", DOWNLOAD_VIDEO);
        ShareChannel2.register("download_pic", DOWNLOAD_PIC);
        ShareChannel2.register("note", NOTE);
    }
}
