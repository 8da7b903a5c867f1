/*
 * Declares the messaging service contract: initialisation, named sessions, listener registration,
 * popups anchored to a view, unread-data queries, and per-type websocket listeners. Thread
 * annotations mark which calls belong on the main thread and which on a worker thread.
 */
package com.evsaria.android.i_message;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.bytedance.news.common.service.manager.IService;

public interface IMessageService extends IService {
    /**
     * Annotated for the main thread, as are obtain and requestMessagePopup.
     */
    @MainThread
    void init(Context activity);

    @MainThread
    MessageSession obtain(@NonNull CharSequence name);
    // 注册监听
    void addMessageListener(MessageListener listener);
    // 移除监听
    void removeMessageListener(MessageListener listener);

    void triggerAlertActively();
    // 获取Message的tab
    Class<? extends Fragment> getTab();

    @MainThread
    void requestMessagePopup(View anchorView, MessagePopupListener listener);


    /**
     * Marked for a worker thread, so calling it on the main thread breaks the annotation contract.
     */
    @WorkerThread
    TimeRange queryUnreadMessageData();

    /**
     * Listeners are keyed by messageType, so removal must pass the same type and listener pair.
     */
    void addWsMsgListener(int messageType, MessageSender listener);

    void removeWsMsgListener(int messageType, MessageSender listener);


    void addFollowListener(MessageHandler handler);

    void removeFollowListener(MessageHandler filter);

    void addWardListener(MessageFilter ward);

    void removeWardListener(MessageFilter ward);

    /**
     * 前后台状态变化通知接口
     */
    void notifyBackgroundStateChanged(Context context, boolean isInBackground);

    void notifyActivityOnResume(Activity activity);


    Class getNewPushDialogActivityClass();
}
