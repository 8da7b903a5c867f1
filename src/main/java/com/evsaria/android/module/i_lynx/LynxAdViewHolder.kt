/*
 * Gives access to an ad's image, player and cover views and hides the ad.
 */
package com.evsaria.android.module.i_lynx

import android.view.View
import android.widget.ImageView

interface LynxAdViewHolder {

    fun getImageView(): ImageView? = null

    fun hideAd()

    fun getPlayerView(): View?

    fun getCoverView(): View?
}
