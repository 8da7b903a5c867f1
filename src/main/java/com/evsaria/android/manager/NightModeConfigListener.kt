/*
 * On each configuration change, finds the top activity and, if its decor carries a tagged night
 * overlay, swaps the overlay's layout width and height and brings it to the front.
 * NightModeManager registers it once on the application context, and it ignores low-memory
 * callbacks.
 */
package com.evsaria.android.manager

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import com.evsaria.android.basebusiness.R
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.ContextSupplier

class NightModeConfigListener : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        val top = ContextSupplier.getTopActivity() ?: ActivityStackManager.getTopActivity()
        if (top != null) {
            val decor = top.window.decorView as ViewGroup
            val overlay = decor.getTag(R.id.tag_night_view) as? View
            // swap the overlay's width and height to follow the rotation
            overlay?.let {
                val lp = it.layoutParams
                // When both sides are MATCH_PARENT (-1), the swap leaves the size unchanged.
                val temp = lp.width
                lp.width = lp.height
                lp.height = temp
                it.layoutParams = lp
                it.bringToFront()
            }
        }
    }

    override fun onLowMemory() {}
}
