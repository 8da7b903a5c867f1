/*
 * Input helper handle that exposes its DanmakuPanelView and whether it is showing.
 */
package com.evsaria.android.i_danmaku

interface DanmakuInputDelegate {

    fun getPanel(): DanmakuPanelView

    fun isShowing(): Boolean
}
