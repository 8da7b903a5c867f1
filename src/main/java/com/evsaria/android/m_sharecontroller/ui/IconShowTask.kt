/*
 * A Runnable that unhides an icon and starts its animation set. SharePreview posts it with a 200
 * ms delay so the icon enters after the preview's own reveal has begun.
 */
package com.evsaria.android.m_sharecontroller.ui

import android.view.View
import android.view.animation.AnimationSet
import android.widget.ImageView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class IconShowTask(private val iconView: ImageView, private val animationSet: AnimationSet) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17497).isSupported) {
            return
        }
        // The icon is made visible before the animation starts. It was set INVISIBLE beforehand,
        // and an invisible view would not show the animation.
        iconView.visibility = View.VISIBLE
        iconView.startAnimation(animationSet)
    }
}
