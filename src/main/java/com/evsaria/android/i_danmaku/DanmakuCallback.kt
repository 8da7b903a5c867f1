/*
 * Receives dismissal, and a send outcome made of a success flag, a danmaku index and an error
 * hint.
 */
package com.evsaria.android.i_danmaku

interface DanmakuCallback {

    fun onDismiss()

    /**
     * 发送弹幕成功失败
     */
    fun onDanmakuSent(
            success: Boolean,
            danmakuIndex: String,
            errorHint: String)
}
