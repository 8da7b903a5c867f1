/*
 * Keeps WeixinSharelet's flow and overrides its two hooks: getScene, read when send builds a
 * request, gives the timeline, and getPlatform, which shareSimple uses to open the app, gives
 * WxTimeline.
 */
package com.evsaria.android.share.impl.weixin;

import android.app.Activity;

import com.evsaria.android.share.impl.utils.SystemShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/** Shares to WeChat Moments (the timeline scene); otherwise as WeixinSharelet. */
public class WeixinMomentSharelet extends WeixinSharelet {
    public WeixinMomentSharelet(Activity activity, String appId) {
        super(activity, appId);
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    protected SystemShareHelper.PLATFORM getPlatform() {
        return SystemShareHelper.PLATFORM.WxTimeline;
    }
}
