package com.evsaria.android.supvideoview.listener

/** The first frame of a play was drawn. */
interface RenderListener {
    fun onRenderStart()
}
