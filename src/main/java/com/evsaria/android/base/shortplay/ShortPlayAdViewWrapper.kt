/*
 * Adapts a host ad view to the short-play list's item-holder lifecycle. Each callback maps to
 * exactly one ad-view call: show plays, hide releases, recycle pauses, release opens the dislike
 * dialog, and the active flag becomes item visibility.
 */
package com.evsaria.android.base.shortplay

import android.view.View
import com.evsaria.android.sp_module.shortplay.depend.ItemViewHolder
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdView

class ShortPlayAdViewWrapper(private val adView: IShortPlayAdView) : ItemViewHolder {
    override fun getItemView(): View {
        return adView.getView()
    }
    override fun onShow(){
        adView.play()
    }
    override fun onHide(){
        adView.release()
    }
    override fun onRecycle(){
        adView.pause()
    }
    override fun onRelease(){
        adView.showDislikeDialog()
    }
    override fun setActive(active: Boolean){
        adView.onItemVisibleChanged(active)
    }
}
