/*
 * Keeps the MD5 string of the small-emoji set in a private SharedPreferences file named
 * aweme_emoji, through one process-wide instance. The holder class creates that instance on the
 * first call to getInstance, so ApplicationHolder must already return an application by then.
 */
package com.bytedance.awemeopen.apps.framework.comment.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.awemeopen.infra.base.application.ApplicationHolder;

@SuppressLint("ApplySharedPref")
public final class EmojiCache {

    private SharedPreferences prefs;

    public static synchronized EmojiCache getInstance() {
        return EmojiCache.SingletonHolder.INSTANCE;
    }

    private EmojiCache() {
        Context context = ApplicationHolder.getApplication();
        prefs = context.getSharedPreferences("aweme_emoji", Context.MODE_PRIVATE);
    }

    /**
     * 保存小表情的md5
     */
    public void saveSmallEmojiMd5(String newMD5) {
        // commit writes synchronously, so the value is stored by the time this returns.
        prefs.edit().putString("key_small_emoji_md5", newMD5).commit();
    }

    /**
     * 获取小表情的md5
     */
    public String getSmallEmojiMd5() {
        // An empty string means no MD5 has been saved yet.
        return prefs.getString("key_small_emoji_md5", "");
    }

    private static final class SingletonHolder {
        static final EmojiCache INSTANCE = new EmojiCache();
    }
}
