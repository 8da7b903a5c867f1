/*
 * Returned by createDanmakuConfigView so callers can signal onShow and onHide.
 */
package com.evsaria.android.i_danmaku

interface DanmakuConfigListener {
    fun onShow()
    fun onHide()
}
