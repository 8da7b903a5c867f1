/*
 * Builds a WeChat open SDK message from share info and sends it to the scene getScene picks,
 * reporting to an optional Handler. shareWithHandler makes a webpage or text message and shareData
 * an image or text message, and both end in send, which posts message 1, sends through a freshly
 * registered API object and posts message 0 with the result. shareSimple skips the SDK, only opens
 * the platform app, and posts the same two messages.
 */
package com.evsaria.android.share.impl.weixin;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.evsaria.android.share.impl.utils.SystemShareHelper;
import com.evsaria.android.social.base.sharebase.model.EditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;
import com.evsaria.android.social.base.sharebase.sharelet.DataHandlerSharelet;
import com.evsaria.android.social.base.sharebase.sharelet.HandlerSharelet;
import com.evsaria.android.social.base.sharebase.sharelet.SimpleHandlerSharelet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Shares to a WeChat chat through the WeChat open SDK: a link card (title, text, thumbnail), an
 * image or plain text. The callback handler gets message 1 when the share starts and message 0
 * with Boolean.TRUE/FALSE: whether WeChat took the request.
 */
public class WeixinSharelet implements HandlerSharelet, DataHandlerSharelet, SimpleHandlerSharelet {
    protected final Activity activity;
    protected final String appId;

    public WeixinSharelet(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    /** The chat; the Moments sharelet gives the timeline. */
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    protected SystemShareHelper.PLATFORM getPlatform() {
        return SystemShareHelper.PLATFORM.WeiXin;
    }

    /**
     * A new API object is created and registered with the app id on every send; nothing is cached
     * between calls.
     */
    private IWXAPI createApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        return api;
    }

    @Override
    public boolean shareWithHandler(int callbackType, EditableShareInfo shareInfo, Handler callbackHandler) {
        // A null share info returns false before any handler message is posted, so the caller sees
        // neither start nor result.
        if (shareInfo == null) {
            return false;
        }
        // The link to share is the url the share flow put in (with its short link), the text is
        // the share summary.
        String url = shareInfo.getPackageName();
        String text = shareInfo.getShareUrl();
        WXMediaMessage message;
        // Without a url the message becomes plain text, carrying the same text that also fills the
        // description below.
        if (!TextUtils.isEmpty(url)) {
            WXWebpageObject web = new WXWebpageObject();
            web.webpageUrl = url;
            message = new WXMediaMessage(web);
        } else {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            message = new WXMediaMessage(textObject);
        }
        message.title = TextUtils.isEmpty(shareInfo.getTitle()) ? text : shareInfo.getTitle();
        message.description = text;
        message.thumbData = shareInfo.getImageData();
        return send(message, callbackHandler);
    }

    @Override
    public boolean shareData(int callbackType, ExtendedEditableShareInfo shareInfo, Handler callbackHandler) {
        if (shareInfo == null) {
            return false;
        }
        String imagePath = shareInfo.getImageUrl();
        WXMediaMessage message;
        // An image message is used only when the path names an existing file; otherwise the share
        // falls back to a text message.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            WXImageObject image = new WXImageObject();
            image.imagePath = imagePath;
            message = new WXMediaMessage(image);
        } else {
            WXTextObject textObject = new WXTextObject();
            // The text prefers getFilePath and uses getImagePath only when the file path is empty.
            textObject.text = TextUtils.isEmpty(shareInfo.getFilePath()) ? shareInfo.getImagePath() : shareInfo.getFilePath();
            message = new WXMediaMessage(textObject);
            message.description = textObject.text;
        }
        message.title = shareInfo.getTitle();
        message.thumbData = shareInfo.getImageData();
        return send(message, callbackHandler);
    }

    /** Only opens WeChat. */
    @Override
    public boolean shareSimple(int callbackType, Handler callbackHandler) {
        notifyStart(callbackHandler);
        // Success here only means an activity was present; whether the app actually opened is not
        // checked.
        boolean opened = activity != null;
        if (opened) {
            SystemShareHelper.openPlatformApp(activity, getPlatform());
        }
        notifyResult(callbackHandler, opened);
        return opened;
    }

    private boolean send(WXMediaMessage message, Handler callbackHandler) {
        notifyStart(callbackHandler);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "share" plus the current millis, so requests get distinct tags
        // unless two are built in the same millisecond.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = getScene();
        boolean sent;
        try {
            sent = createApi().sendReq(req);
        } catch (RuntimeException e) {
            // the WeChat SDK could not reach WeChat (not installed or not verifiable)
            sent = false;
        }
        notifyResult(callbackHandler, sent);
        return sent;
    }

    /**
     * Static and package-visible so the sharelets in this package post the same codes; a null
     * handler is skipped.
     */
    static void notifyStart(Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Posts code 0 with a boxed Boolean as obj, so receivers read the result from msg.obj.
     */
    static void notifyResult(Handler handler, boolean success) {
        if (handler != null) {
            handler.obtainMessage(0, Boolean.valueOf(success)).sendToTarget();
        }
    }
}
