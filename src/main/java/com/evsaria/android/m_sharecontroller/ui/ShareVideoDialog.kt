/*
 * A modal dialog that offers a copy-link action for the channel held in a ShareTarget.
 * Construction inflates the layout, blocks back-press and outside-touch cancelling, and binds
 * channel-specific art, text and click handlers. show() reports the target to the listener and
 * greys the window. Tapping the copy-link area passes the link to
 * SystemShareHelper.copyLinkAndOpen, relabels the target, reports a result and dismisses. The
 * close button dismisses, reports a close and resumes any playing video.
 */
package com.evsaria.android.m_sharecontroller.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evsaria.android.i_sharecontroller.ShareEventListener
import com.evsaria.android.i_sharecontroller.constants.ShareChannels
import com.evsaria.android.i_sharecontroller.constants.ShareSettings
import com.evsaria.android.i_sharecontroller.model.ShareTarget
import com.evsaria.android.legal.GreyModeManager
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.share.impl.utils.SystemShareHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.uikit.base.dialog.SSDialog
import com.evsaria.android.uikit.widget.FreqLimitClickListener

class ShareVideoDialog(val activity: Activity, private val feedCell: AbsFeedCell?, private val shareInfo: ShareTarget, val listener: ShareEventListener?) : SSDialog(activity, R.style.my_setting_dialog) {

    /**
     * Stays null if the inflater service is not a LayoutInflater, in which case every binding
     * below is skipped through the safe calls.
     */
    private var contentView: View? = null

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        contentView = layoutInflater?.inflate(R.layout.share_optimize_video_dialog_layout, null)
        // Falls back to an empty View so the dialog always has a content view, even when inflation
        // did not happen.
        setContentView(contentView ?: View(context))
        // Binding runs in the constructor, so all views and click handlers are set before the
        // first show().
        bindShareInfo(shareInfo)
    }

    override fun show() {
        super.show()
        // The listener is told about the target on every show() call, and only after the window
        // has been shown.
        listener?.onShareInfoSelected(shareInfo)
        GreyModeManager.applyGreyToView(window?.decorView)
    }

    /**
     * Always returns true; the result does not reflect whether the window actually appeared.
     */
    fun showDialog(): Boolean {
        show()
        return true
    }

    private fun bindShareInfo(shareInfo: ShareTarget) {
        contentView?.let { view ->
            val copyLinkContainer = view.findViewById<ViewGroup>(R.id.share_optimize_video_copy_link)
            val platformIcon = view.findViewById<ImageView>(R.id.share_optimize_video_platform_icon)
            val shareContent = view.findViewById<TextView>(R.id.share_optimize_video_content)
            val copyLinkDescription = view.findViewById<TextView>(R.id.share_optimize_video_platform_description)
            // Any channel other than QQ, QZONE and WEIXIN, including WEIXIN_MOMENT, gets the
            // moments background, icon and text.
            when (shareInfo.getChannel()) {
                ShareChannels.QQ -> {
                    copyLinkContainer.setBackground(context.getDrawable(R.drawable.share_optimize_video_download_bg_qq))
                    platformIcon.setImageResource(R.drawable.share_ic_simple_qq)
                    copyLinkDescription.setText(context.getString(R.string.share_go_qq_share))
                }
                ShareChannels.QZONE -> {
                    copyLinkContainer.setBackground(context.getDrawable(R.drawable.share_optimize_video_download_bg_qzone))
                    platformIcon.setImageResource(R.drawable.share_ic_simple_qzone)
                    copyLinkDescription.setText(context.getString(R.string.share_go_qzone_share))
                }
                ShareChannels.WEIXIN -> {
                    copyLinkContainer.setBackground(context.getDrawable(R.drawable.share_optimize_video_download_bg_wechat))
                    platformIcon.setImageResource(R.drawable.share_ic_simple_wechat)
                    copyLinkDescription.setText(context.getString(R.string.share_go_wechat_share))
                }
                else -> {
                    copyLinkContainer.setBackground(context.getDrawable(R.drawable.share_optimize_video_download_bg_wechat_moments))
                    platformIcon.setImageResource(R.drawable.share_ic_simple_wechat_moments)
                    copyLinkDescription.setText(context.getString(R.string.share_go_wechat_moments_share))
                }
            }
            // The preview text is built with a null context, while the click handler rebuilds the
            // content with the dialog's context.
            shareContent.setText(resolveShareText(shareInfo.getShareContent(null)?.getImagePath()))
            copyLinkContainer.setOnClickListener(object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    val urlShareModel = shareInfo.getShareContent(context)
                    SystemShareHelper.copyLinkAndOpen(activity, urlShareModel.getImagePath(), platform(shareInfo), null, false)
                    // These changes are made to the shared ShareTarget itself, so the listener
                    // below receives the "copy_code" label and, for QZone, the QQ channel.
                    shareInfo.setLabel("copy_code")
                    // A QZone target continues as a QQ share
                    if (shareInfo.getChannel() == ShareChannels.QZONE) {
                        shareInfo.setChannel(ShareChannels.QQ)
                    }
                    // Reported as a success with code 0 as soon as the link has been handed off.
                    listener?.onShareResult(shareInfo, true, 0)
                    dismiss()
                }
            })
        }
        contentView?.findViewById<TextView>(R.id.share_dialog_content)?.let { dialogContent ->
            val str = when (shareInfo.getChannel()) {
                // QQ and QZONE fill the restriction string's placeholder with "QQ"; every other
                // channel uses the second name.
                ShareChannels.QQ, ShareChannels.QZONE -> String.format(dialogContent.resources.getString(R.string.share_optimize_dialog_restrict), "QQ")
                else -> String.format(dialogContent.resources.getString(R.string.share_optimize_dialog_restrict), "微信")
            }
            dialogContent.setText(str)
        }
        contentView?.findViewById<ImageView>(R.id.share_dialog_close_btn)?.setOnClickListener {
            // Guarded by isShowing, so a tap after dismissal does nothing; the close is reported
            // with false and the video resumes only after dismiss().
            if (isShowing) {
                dismiss()
                listener?.onDialogClose(false, shareInfo)
                VideoPlayerManager.getPlayingVideoView()?.resume()
            }
        }
    }

    // Replaces the text before the first '#' with the configured prefix
    private fun resolveShareText(str: String?): String? {
        if (str == null || str.isEmpty()) {
            return str
        }
        val index = str.indexOf("#")
        // No '#' returns the text unchanged. For "abc#tag" the index is 3, so the result is the
        // prefix followed by "#tag", with the '#' kept.
        if (index < 0 || index > str.length - 1) {
            return str
        }
        val sb = StringBuilder()
        sb.append(getShareSettings())
        sb.append(str.substring(index))
        return sb.toString()
    }

    private fun getShareSettings(): String {
        // Reads the prefix from SettingService, using the key and value constants from
        // ShareSettings.
        return SettingService.getInstance().getValue(ShareSettings.shareDialogPrefixUrlKey, ShareSettings.shareDialogPrefixUrl, ShareSettings.shareSettingsKey)
    }

    private fun platform(shareTarget: ShareTarget): SystemShareHelper.PLATFORM {
        // Unknown channels fall back to WeiXin here, while the layout binding falls back to
        // moments art.
        return when (shareTarget.getChannel()) {
            ShareChannels.QQ -> SystemShareHelper.PLATFORM.QQ
            ShareChannels.QZONE -> SystemShareHelper.PLATFORM.QZone
            ShareChannels.WEIXIN -> SystemShareHelper.PLATFORM.WeiXin
            ShareChannels.WEIXIN_MOMENT -> SystemShareHelper.PLATFORM.WxTimeline
            else -> SystemShareHelper.PLATFORM.WeiXin
        }
    }
}
