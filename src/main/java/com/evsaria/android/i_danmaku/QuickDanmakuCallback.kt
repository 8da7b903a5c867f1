/*
 * Empty callback type, passed to IDanmakuService.requestQuickDanmaku.
 */
package com.evsaria.android.i_danmaku

interface QuickDanmakuCallback {
}
