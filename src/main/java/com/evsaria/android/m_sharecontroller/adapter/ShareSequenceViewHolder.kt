/*
 * Fills one share row: it maps a channel key to an icon and a label, then sets margins so only the
 * first and last rows get outer spacing. bindSharePlatform does both in one pass. sideMargin is
 * worked out from 11 dp once per holder, the first time it is read.
 */
package com.evsaria.android.m_sharecontroller.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.utils.setViewLeftMargin
import com.evsaria.android.utils.setViewRightMargin

class ShareSequenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        // Hotfix redirect hook used by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A `!!` failure here surfaces when the holder is built, not when it is bound.
     */
    private val platformIcon: ImageView = itemView.findViewById(R.id.platform_icon)!!
    private val platformName: TextView = itemView.findViewById(R.id.platform_name)!!

    fun bindSharePlatform(position: Int, count: Int, sharePlatform: String) {
        if (PatchProxy.proxy(arrayOf(position, count, sharePlatform), this, changeQuickRedirect, false, 17237).isSupported) return
        val context = itemView.context
        val platformIconRes: Int
        val platformNameRes: String
        when (sharePlatform) {
            "douyin" -> {
                platformIconRes = R.drawable.video_share_ic_douyin
                platformNameRes = context.resources.getString(R.string.share_douyin)
            }
            "weixin" -> {
                platformIconRes = R.drawable.video_share_ic_wechat_no_borde
                platformNameRes = context.resources.getString(R.string.video_share_wechat_text)
            }
            "qq" -> {
                platformIconRes = R.drawable.video_share_ic_qq_no_borde
                platformNameRes = context.resources.getString(R.string.video_share_qq_text)
            }
            "qzone" -> {
                platformIconRes = R.drawable.video_share_ic_qzone
                platformNameRes = context.resources.getString(R.string.share_qzone_name)
            }
            "weixin_moment" -> {
                platformIconRes = R.drawable.video_share_ic_wechat_moments
                platformNameRes = context.resources.getString(R.string.video_share_friend_moments_text)
            }
            "copyLink" -> {
                platformIconRes = R.drawable.video_share_ic_copy_link
                platformNameRes = context.resources.getString(R.string.share_copy_url)
            }
            else -> {
                // An unknown key gets resource id 0 and an empty label, not an exception.
                platformIconRes = 0
                platformNameRes = ""
            }
        }

        platformName.text = platformNameRes
        platformIcon.setImageResource(platformIconRes)


        // Holders are recycled, so both margins are reset first; otherwise a holder that was once
        // the first row would keep its left margin at a middle position.
        itemView.setViewLeftMargin(0)
        itemView.setViewRightMargin(0)
        // With count 3, position 0 gets a left margin, position 2 a right margin and position 1
        // none. With count 1, position 0 gets only the left margin, because the else-if is
        // skipped.
        if (position == 0) {
            itemView.setViewLeftMargin(sideMargin);
        } else if (position == count - 1) {
            itemView.setViewRightMargin(sideMargin)
        }
    }

    /**
     * Being lazy, it is read only when an edge row is bound, then cached for this holder.
     */
    private val sideMargin by lazy{
        val patchHolder = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17236)
        if (patchHolder.isSupported) return@lazy patchHolder.result as Int
        // At a density of 3.0 this gives 33 px; toInt drops any fraction.
        UIUtils.dip2Px(itemView.context, 11f).toInt()
    }
}
