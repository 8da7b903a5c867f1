/*
 * A tile that shows one share channel as an icon above a label. The constructor inflates the item
 * layout into the view itself and caches the icon and name children. bind then maps the given
 * channel to a drawable and string resource pair. A channel with no mapping hides the tile
 * entirely, so the same view class can be bound to any channel and unsupported ones drop out of
 * the row.
 */
package com.evsaria.android.m_sharecontroller.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_sharecontroller.constants.ShareChannels
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.social.base.sharebase.model.ShareChannel2

/**
 * JvmOverloads creates Java constructors with and without defStyle. A null defStyle is passed to
 * FrameLayout as 0.
 */
@SuppressLint("ViewConstructor")
class SharePlatformItemView @JvmOverloads constructor(context: Context, attr: AttributeSet?, defStyle: Int? = 0) :
    FrameLayout(context, attr, defStyle ?: 0) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var iconView: ImageView? = null
    private var nameView: TextView? = null

    init {
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.share_generator_pic_item_layout, this)
        iconView = findViewById(R.id.generator_pic_share_platform_item_icon)
        nameView = findViewById(R.id.generator_pic_share_platform_item_name)
    }

    fun bind(share: ShareChannel2) {
        if (PatchProxy.proxy(arrayOf(share), this, changeQuickRedirect, false, 17421).isSupported) {
            return
        }
        // Zero stands for "no resource", because Android resource ids are never 0.
        var iconResId = 0
        var nameResId = 0
        // Each branch compares the channel with a ShareChannels constant by equality. A channel
        // that matches none of the eight branches leaves both ids at 0.
        when (share) {
            ShareChannels.WEIXIN -> {
                iconResId = R.drawable.video_share_ic_wechat_no_borde
                nameResId = R.string.video_share_wechat_text
            }
            ShareChannels.WEIXIN_MOMENT -> {
                iconResId = R.drawable.video_share_ic_wechat_moments
                nameResId = R.string.video_share_friend_moments_text
            }
            ShareChannels.QQ -> {
                iconResId = R.drawable.video_share_ic_qq_no_borde
                nameResId = R.string.video_share_qq_text
            }
            ShareChannels.QZONE -> {
                iconResId = R.drawable.video_share_ic_qzone
                nameResId = R.string.video_share_qq_zone_text
            }
            ShareChannels.DOUYIN -> {
                iconResId = R.drawable.video_share_ic_douyin
                nameResId = R.string.share_douyin
            }
            ShareChannels.DOWNLOAD_PIC -> {
                iconResId = R.drawable.video_share_ic_download_video
                nameResId = R.string.share_generator_pic_platforms_download_pic
            }
            ShareChannels.COPY_LINK -> {
                iconResId = R.drawable.video_share_ic_copy_link
                nameResId = R.string.share_copy_url
            }
            ShareChannels.NOTE -> {
                iconResId = R.drawable.video_share_ic_note_edit
                nameResId = R.string.video_share_note_edit
            }
        }
        // For example, a channel outside the list turns the tile GONE, so it takes no space in its
        // parent.
        if (iconResId == 0 || nameResId == 0) {
            this.visibility = View.GONE
            return
        }

        // Visibility is set back to VISIBLE so that a tile hidden by an earlier bind shows again
        // when it is rebound to a supported channel.
        this.visibility = View.VISIBLE
        iconView?.setImageResource(iconResId)
        nameView?.text = context?.resources?.getString(nameResId)
    }
}
