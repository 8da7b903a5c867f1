package com.evsaria.android.share.impl.qq;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.evsaria.android.share.impl.utils.SystemShareHelper;
import com.evsaria.android.social.base.sharebase.model.EditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;
import com.evsaria.android.social.base.sharebase.sharelet.DataHandlerSharelet;
import com.evsaria.android.social.base.sharebase.sharelet.HandlerSharelet;
import com.evsaria.android.social.base.sharebase.sharelet.SimpleHandlerSharelet;

import java.io.File;

/**
 * Shares to QQ through QQ's own share screen (SystemShareHelper): the text with its link, or a
 * local image. The callback handler gets message 1 when the share starts and message 0 with
 * Boolean.TRUE/FALSE: whether QQ was opened.
 */
public class QQSharelet implements HandlerSharelet, DataHandlerSharelet, SimpleHandlerSharelet {
    protected final Activity activity;
    /** QQ's client id for the app (kept for the QQ SDK; the system share needs none). */
    protected final String clientId;

    public QQSharelet(Activity activity, String clientId) {
        this.activity = activity;
        this.clientId = clientId;
    }

    protected SystemShareHelper.PLATFORM getPlatform() {
        return SystemShareHelper.PLATFORM.QQ;
    }

    @Override
    public boolean shareWithHandler(int callbackType, EditableShareInfo shareInfo, Handler callbackHandler) {
        if (shareInfo == null) {
            return false;
        }
        String text = shareInfo.getShareUrl();
        String url = shareInfo.getPackageName();
        String message = TextUtils.isEmpty(url) ? text : (TextUtils.isEmpty(text) ? url : text + " " + url);
        start(callbackHandler);
        boolean shared;
        // An image share (a screenshot, a gallery picture) carries its local file as the summary.
        if (!TextUtils.isEmpty(text) && new File(text).exists()) {
            shared = SystemShareHelper.shareImage(activity, text, url, getPlatform());
        } else {
            shared = SystemShareHelper.shareText(activity, message, getPlatform());
        }
        result(callbackHandler, shared);
        return shared;
    }

    @Override
    public boolean shareData(int callbackType, ExtendedEditableShareInfo shareInfo, Handler callbackHandler) {
        if (shareInfo == null) {
            return false;
        }
        String text = TextUtils.isEmpty(shareInfo.getFilePath()) ? shareInfo.getImagePath() : shareInfo.getFilePath();
        String imagePath = shareInfo.getImageUrl();
        start(callbackHandler);
        boolean shared;
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            shared = SystemShareHelper.shareImage(activity, imagePath, text, getPlatform());
        } else {
            shared = SystemShareHelper.shareText(activity, text, getPlatform());
        }
        result(callbackHandler, shared);
        return shared;
    }

    /** Only opens QQ. */
    @Override
    public boolean shareSimple(int callbackType, Handler callbackHandler) {
        start(callbackHandler);
        boolean opened = activity != null;
        if (opened) {
            SystemShareHelper.openPlatformApp(activity, getPlatform());
        }
        result(callbackHandler, opened);
        return opened;
    }

    private static void start(Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    private static void result(Handler handler, boolean success) {
        if (handler != null) {
            handler.obtainMessage(0, Boolean.valueOf(success)).sendToTarget();
        }
    }
}
