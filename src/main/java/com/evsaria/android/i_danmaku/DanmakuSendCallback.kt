/*
 * Empty type that IDanmakuService.sendDanmaku receives as its callback.
 */
package com.evsaria.android.i_danmaku

interface DanmakuSendCallback {
}
