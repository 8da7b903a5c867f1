/*
 * Looks up emoji drawables and the recommended emoji list through EmojiValueRes, behind a lazily
 * created singleton. getEmoji turns away null or empty names. loadEmojiDrawable then turns any
 * exception from the lookup into a logged warning and a null result, so callers only need a null
 * check.
 */
package com.bytedance.awemeopen.apps.framework.utils.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.awemeopen.emoji.model.EmojiItem;
import com.bytedance.awemeopen.emojires.EmojiValueRes;
import com.bytedance.awemeopen.infra.base.log.AoLog;

import java.util.List;

public class EmojiResHelper {
    // 单例对象
    private static EmojiResHelper instance;
    // 私有构造函数，避免外部创建新的对象实例
    private EmojiResHelper(@NonNull Context context) {
    }

    /**
     * 获取单例对象的方法
     *
     * @return instance 单例对象
     */
    public static EmojiResHelper getInstance(@NonNull Context context) {

        // Double-checked locking. The unlocked test skips synchronization once the instance
        // exists, and the second test inside the lock stops two threads that both saw null from
        // building two instances. Only the first call's Context reaches the constructor.
        if (instance == null) {
            synchronized (EmojiResHelper.class) {
                if (instance == null) {
                    instance = new EmojiResHelper(context);
                }
            }
        }
        return instance;
    }

    final String className = "com.bytedance.awemeopen.emojires.EmojiValueRes";

    /**
     * 根据给定的表情标签名称获取对应的Drawable对象
     *
     * @param name 表情标签名称
     * @return Drawable 对象，如果表情标签不存在则返回 null
     */
    public Drawable getEmoji(String name, Resources resources) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return loadEmojiDrawable(name, resources);
    }


    /**
     * 获取常用表情
     */
    public List<EmojiItem> getRecEmojis() {
        return EmojiValueRes.getRecEmojiList();
    }

    private Drawable loadEmojiDrawable(String name, Resources resources) {
        try {
            return EmojiValueRes.getEmoji(name, resources);
        } catch (Exception e) {
            AoLog.warn("EmojiResHelper", e, "Reflection failed to obtain Emoji");
            return null;
        }
    }

}
