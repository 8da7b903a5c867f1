/*
 * Groups the types for option actions: OptionActionHandler.onAction receives the chosen
 * OptionActionType together with an OptionActionCallback, through which the handler reports start,
 * error, finish or cancel. OptionActionType lists the known actions, each holding a string key
 * that getKey returns.
 */
package com.evsaria.android.i_sharecontroller.model;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * @description: ActionType用String作为标识，
 * 对于预定义的已知ActionType，用枚举封装
 */

public class OptionAction {
    public interface OptionActionCallback {
        void onStart();

        void onError();

        void onFinish();

        void onCancel();
    }

    public interface OptionActionHandler {
        /**
         * Each handler decides which callback methods it calls and in what order; nothing here
         * enforces that onStart comes before onFinish.
         */
        void onAction(OptionActionCallback callback, OptionActionType type);
    }

    //已知的OptionAction
    public enum OptionActionType {
        /**
         * Constant names and keys differ in form, e.g. ACTION_COLLECTED gives "collect",
         * ACTION_COPY_URL gives "copy_url" and ACTION_LOAING gives "loading", so code keyed on
         * strings must use getKey, not name().
         */
        ACTION_REPORT("report"),
        ACTION_COLLECTED("collect"),
        ACTION_UNCOLLECT("unCollect"),
        ACTION_SAVE("save"),
        ACTION_DISLIKE("dislike"),
        ACTION_COPY_URL("copy_url"),
        ACTION_DELETE("delete"),
        ACTION_LOAING("loading"),
        ACTION_UNLOAING("unLoading"),
        ACTION_GO_ANCESTOR("go_ancestor"),
        ACTION_SAVE_EMOTICON("save_emoticon"),
        ACTION_PI("pi"),
        ACTION_DANMAKU_SETTING("danmaku_setting"),
        ACTION_LIVE_WALLPAPER("live_wallpaper"),
        ACTION_GENERATOR_PIC("generator_pic"),
        ACTION_LONG_PIC_SHARE("long_pic_share"),
        ACTION_TAG_MANAGER("tag_manager"),
        ACTION_TAG_UNFOLLOW("tag_unfollow"),
        ACTION_TAG_FOLLOW("tag_follow");
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        String key;

        OptionActionType(String key) {
            this.key = key;
        }

        public String getKey(){
            return key;
        }


    }
}
