/*
 * Declares a live template that exposes its root view and its cover, background, dislike and
 * player views, takes data by URL and cell, and forwards events and holder callbacks.
 */
package com.evsaria.android.i_live_saas

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView

interface ILiveLynxTemplate {
    val templateView: View?

    fun updateData(data: Map<String, Any?>)
    fun registerHolderCallback(callback: ILiveViewHolderCallback?)
    fun bindData(url: String, cell: Any)
    fun sendLynxEvent(eventName: String, params: Any)
    val liveCoverView: SimpleDraweeView?
    val bgView: View?
    val dislikeView: View?
    val livePlayerLynxWrapper: ILivePlayerLynxWrapper?
}
