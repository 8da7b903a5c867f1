/*
 * Keeps the soft keyboard height across sessions in shared preferences, so a panel can be sized
 * before the keyboard is measured again.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.utils

import android.content.SharedPreferences
import com.bytedance.awemeopen.infra.base.b.SharedPrefs

/**
 * 软键盘高度持久化
 */
object KeyboardHeightStore {

    // 软键盘高度SP
    val spStore : SharedPreferences by lazy { SharedPrefs.getPreferences(name = "KeyBoardHeightSp")}

    //存储软键盘大小
    fun saveHeight(height: Int) {
        if (height <= 0) {
            //软键盘高度可能为0，过滤掉
            return
        }
        spStore.edit().putInt("height", height).apply()
    }

    //获取存储的软键盘大小
    fun getHeight(): Int {
        // Returns 800 until a positive height has been saved.
        return spStore.getInt("height", 800)
    }
}
