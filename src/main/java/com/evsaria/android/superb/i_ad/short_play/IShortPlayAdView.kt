/*
 * Controls one ad cell's view: playback, release, visibility changes and a dislike dialog.
 */
package com.evsaria.android.superb.i_ad.short_play

import android.view.View

interface IShortPlayAdView {

    fun getView(): View

    fun play()

    fun pause()

    fun release()

    fun replayVideo()

    fun onItemVisibleChanged(visible: Boolean)

    fun showDislikeDialog()

}
