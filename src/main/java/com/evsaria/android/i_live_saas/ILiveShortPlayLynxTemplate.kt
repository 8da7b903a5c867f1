/*
 * Short-play variant of the live template: it has the same views and event sending, but takes
 * non-null data values, an untyped callback, and a nullable URL and model.
 */
package com.evsaria.android.i_live_saas

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView

interface ILiveShortPlayLynxTemplate {
    val templateView: View?
    fun updateData(data: Map<String, Any>)
    fun registerHolderCallback(callback: Any?)
    fun bindData(url: String?, adModel: Any?)
    fun sendLynxEvent(name: String, params: Any)
    val liveCoverView: SimpleDraweeView?
    val bgView: View?
    val dislikeView: View?
    val livePlayerLynxWrapper: ILivePlayerLynxWrapper?
}
