/*
 * Picks a placeholder color resource for a video by hashing its URL into a fixed list of four
 * colors, and applies it to a Fresco view. The same URL always gets the same color.
 */
package com.evsaria.android.sp_module.video.m_video

import androidx.annotation.ColorRes

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.sp_module.shortplay.R

import java.util.Random

import kotlin.math.abs

object PlaceholderColors {

    private val random = Random(System.currentTimeMillis())

    private var placeholderColors = listOf(
        R.color.sp_placeholder_c1,
        R.color.sp_placeholder_c2,
        R.color.sp_placeholder_c3,
        R.color.sp_placeholder_c4
    )

    @ColorRes
    fun getPlaceholderColor(videoUrl: String?): Int {
        // A null URL hashes to 0 and so gets the first color.
        return placeholderColors[abs(videoUrl.hashCode()) % placeholderColors.size]
    }

    fun setPlaceholder(view: SimpleDraweeView?, url: String?) {
        view?.hierarchy?.setPlaceholderImage(getPlaceholderColor(url))
    }

    @JvmStatic
    private var patchRedirect: ChangeQuickRedirect? = null
}
