/*
 * Declares the contract for push-related UI. It is set up through init with a debug flag, a
 * Context and a PushDepend. It then receives app settings as JSON and events: the notification
 * permission result, app background switches, the push-opened activity finishing, message tab
 * clicks and notification clicks. It can also show a follow dialog that reports dismiss and OK
 * clicks to the listeners passed in.
 */
package com.evsaria.android.i_push;

import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.news.common.service.manager.IService;
import com.bytedance.push.PushBody;

import org.json.JSONObject;

public interface IPushUIService extends IService {

    /**
     * 初始化
     */
    void init(boolean isDebug, Context context, PushDepend pushDepend);

    void notifyAppSettings(final Context context, final JSONObject settings);

    /**
     * 获取到通知权限结果
     */
    void onAcquireNotificationAuthResult(final Context context);

    void show4GodCommentFollow(DialogInterface.OnDismissListener onDismissListener, DialogInterface.OnClickListener okClickListener);

    void onAppBackgroundSwitch(Boolean isBackground);

    void onPushOpenActivityFinish();

    void onMessageTabClick();

    /**
     * 点击非通透消息通知栏
     *
     * @param pushId  pushId
     */
    void onClickNotPassThroughNotification(Context context, int pushId, PushBody pushBody);

    void clickSwitchOn(Context context, boolean openMainActivity, int pushId, int isPassThrough, int status);
}
