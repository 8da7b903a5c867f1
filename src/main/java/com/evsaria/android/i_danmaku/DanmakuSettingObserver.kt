/*
 * Empty observer type, added and removed through IDanmakuService's observer methods.
 */
package com.evsaria.android.i_danmaku

interface DanmakuSettingObserver {
}
