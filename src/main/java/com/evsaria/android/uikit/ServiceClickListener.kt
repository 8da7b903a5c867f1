/*
 * Forwards each click to the current download controller's click listener, and does nothing when
 * either is null.
 */
package com.evsaria.android.uikit

import android.view.View
import com.evsaria.android.video.VideoDownloadHelper

object ServiceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        VideoDownloadHelper.getDownloadController()?.clickListener?.onClick(v)
    }
}
